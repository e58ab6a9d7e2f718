/*
 * The start that Forge calls: connects the common code to the game. At client setup each mod that
 * has a config gets the config editor as the screen its Config button in the mod list opens. The
 * config packets go over the library's channel; a player who joins gets the server's synced
 * values, and the client gets its own back when it leaves.
 */
package com.cybeza.collective_common_forge;

import com.cybeza.collective_common_forge.config.DuskConfigModToggles;
import com.cybeza.collective_common_forge.config.screen.DuskConfigEditScreen;
import com.cybeza.collective_common_forge.networking.packets.ConfigChangesPayload;
import com.cybeza.collective_common_forge.networking.packets.ConfigReplyPayload;
import com.cybeza.collective_common_forge.networking.packets.ConfigRequestPayload;
import com.cybeza.collective_common_forge.networking.packets.ConfigServerClientHandler;
import com.cybeza.collective_common_forge.networking.packets.ConfigServerHandler;
import com.cybeza.collective_common_forge.networking.packets.ConfigSyncClientHandler;
import com.cybeza.collective_common_forge.networking.packets.ConfigSyncPayload;

import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

@Mod("collective")
public class CollectiveForge {
    /**
     * All four config payloads travel over this one channel, each added by addMessage in the
     * constructor.
     */
    private static final SimpleChannel channel = ChannelBuilder.named(Identifier.fromNamespaceAndPath("collective", "config")).simpleChannel();

    public CollectiveForge(FMLJavaModLoadingContext context) {
        // Client setup fires only on the client, so the editor screens are hooked up there and not
        // on a dedicated server.
        FMLClientSetupEvent.getBus(context.getModBusGroup()).addListener(event -> registerConfigScreens());

        // Each message pairs a payload class with the direction it may travel, its codec and its
        // handler; the handlers run on the game's main thread, where they may change config values
        // and open screens.
        addMessage(ConfigSyncPayload.class, NetworkDirection.PLAY_TO_CLIENT, ConfigSyncPayload.STREAM_CODEC, (payload, ctx) -> ConfigSyncClientHandler.receiveSyncedValues(payload));
        // The context's sender is the player who sent the request, so the permission check in
        // receiveRequest applies to that player.
        addMessage(ConfigRequestPayload.class, NetworkDirection.PLAY_TO_SERVER, ConfigRequestPayload.STREAM_CODEC, (payload, ctx) -> ConfigServerHandler.receiveRequest(ctx.getSender(), payload));
        addMessage(ConfigReplyPayload.class, NetworkDirection.PLAY_TO_CLIENT, ConfigReplyPayload.STREAM_CODEC, (payload, ctx) -> ConfigServerClientHandler.receiveServerConfig(payload));
        addMessage(ConfigChangesPayload.class, NetworkDirection.PLAY_TO_SERVER, ConfigChangesPayload.STREAM_CODEC, (payload, ctx) -> ConfigServerHandler.receiveChanges(ctx.getSender(), payload));
        // The shared handlers send only through these two fields, so they are set here, in the
        // constructor.
        ConfigServerClientHandler.sendToServer = payload -> channel.send(payload, PacketDistributor.SERVER.noArg());
        // Targets one player; receiveChanges loops over every player itself to resync a changed
        // mod.
        ConfigServerHandler.sendToPlayer = (player, payload) -> channel.send(payload, PacketDistributor.PLAYER.with(player));

        // The entity is cast because sendSyncedValues needs the server's player object to address
        // the reply.
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> ConfigServerHandler.sendSyncedValues((ServerPlayer) event.getEntity()));
        // When leaving a server, the client's own values are put back in place of the synced ones.
        ClientPlayerNetworkEvent.LoggingOut.BUS.addListener(event -> ConfigSyncClientHandler.leaveServer());
    }

    /**
     * Adapts a StreamCodec to the channel's builder; the builder's encoder takes the payload first
     * and the codec takes the buffer first, so the lambda swaps them.
     */
    private static <T> void addMessage(Class<T> type, NetworkDirection direction, StreamCodec<FriendlyByteBuf, T> codec, BiConsumer<T, CustomPayloadEvent.Context> handler) {
        channel.messageBuilder(type, direction).encoder((payload, buf) -> codec.encode(buf, payload)).decoder(codec::decode).consumerMainThread(handler).add();
    }

    private static void registerConfigScreens() {
        for (IModInfo modInfo : ModList.get().getMods()) {
            String modid = modInfo.getModId();
            // A mod for which the toggle helper reports no config screen is skipped, and its
            // Config button keeps the loader's default behaviour.
            if (!DuskConfigModToggles.hasConfigScreen(modid)) {
                continue;
            }

            // The factory builds a new editor each time the Config button is pressed, with the mod
            // list as its parent; an id with no container is skipped.
            ModList.get().getModContainerById(modid).ifPresent(container -> container.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> DuskConfigEditScreen.getScreen(parent, modid))));
        }
    }
}
