/*
 * The start that NeoForge calls: connects the common code to the game. At client setup each mod
 * that has a config gets the config editor as the screen its Config button in the mod list opens.
 * The config packets are registered with their handlers; a player who joins gets the server's
 * synced values, and the client gets its own back when it leaves.
 */
package com.cybeza.collective_common_neoforge;

import com.cybeza.collective_common_neoforge.config.DuskConfigModToggles;
import com.cybeza.collective_common_neoforge.config.screen.DuskConfigEditScreen;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigChangesPayload;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigReplyPayload;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigRequestPayload;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigServerClientHandler;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigServerHandler;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigSyncClientHandler;
import com.cybeza.collective_common_neoforge.networking.packets.ConfigSyncPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * NeoForge builds this class with the mod's event bus and the mod's container. The constructor
 * adds listeners on two buses: the mod bus drives the screen and payload registration, and the
 * game bus drives the join sync and the leave reset. It also fills the two send hooks that the
 * packet handlers call, before any payload can arrive.
 */
@Mod("collective")
public class CollectiveNeoForge {
    public CollectiveNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(FMLClientSetupEvent.class, event -> registerConfigScreens());
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, CollectiveNeoForge::registerPayloads);
        // The handlers send only through these hooks, so the hooks are bound to NeoForge's
        // distributors here, once, at construction.
        ConfigServerClientHandler.sendToServer = ClientPacketDistributor::sendToServer;
        ConfigServerHandler.sendToPlayer = PacketDistributor::sendToPlayer;

        // PlayerLoggedInEvent fires on the server, where the entity is always a ServerPlayer, so
        // the cast holds.
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> ConfigServerHandler.sendSyncedValues((ServerPlayer) event.getEntity()));
        // Fires on the client as it disconnects, so the next world starts from the player's own
        // values rather than the last server's.
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, event -> ConfigSyncClientHandler.leaveServer());
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All four payloads share the registrar's version "1", which client and server must agree
        // on. In the playToServer handlers, context.player() is the sender, the player whose
        // permission the server checks.
        event.registrar("1")
                .playToClient(ConfigSyncPayload.TYPE, ConfigSyncPayload.STREAM_CODEC, (payload, context) -> ConfigSyncClientHandler.receiveSyncedValues(payload))
                .playToServer(ConfigRequestPayload.TYPE, ConfigRequestPayload.STREAM_CODEC, (payload, context) -> ConfigServerHandler.receiveRequest((ServerPlayer) context.player(), payload))
                .playToClient(ConfigReplyPayload.TYPE, ConfigReplyPayload.STREAM_CODEC, (payload, context) -> ConfigServerClientHandler.receiveServerConfig(payload))
                .playToServer(ConfigChangesPayload.TYPE, ConfigChangesPayload.STREAM_CODEC, (payload, context) -> ConfigServerHandler.receiveChanges((ServerPlayer) context.player(), payload));
    }

    private static void registerConfigScreens() {
        for (IModInfo modInfo : ModList.get().getMods()) {
            String modid = modInfo.getModId();
            // Mods without a config editor keep NeoForge's own handling of their Config button.
            if (!DuskConfigModToggles.hasConfigScreen(modid)) {
                continue;
            }

            // A mod missing from the container lookup is skipped. Otherwise the factory builds a
            // new editor each time the button is pressed, with the screen it was opened from as
            // its parent.
            ModList.get().getModContainerById(modid).ifPresent(container -> container.registerExtensionPoint(IConfigScreenFactory.class,
                    (modContainer, parent) -> DuskConfigEditScreen.getScreen(parent, modid)));
        }
    }
}
