// Stand-in for Forge's SimpleChannel: a mod's channel of messages, each with its class, direction, encoder, decoder and handler.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Client and server run in the same process: a message sent goes through its encoder and decoder to the other side's
 * handler, on that side's main thread.
 */
public class SimpleChannel {
    private final Identifier name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(Identifier name) {
        this.name = name;
    }

    /**
     * This stub ignores the direction argument, so a message can be sent either way; Forge's
     * channel uses the registered direction to limit which way the message may travel.
     */
    public <MSG> MessageBuilder<MSG> messageBuilder(Class<MSG> type, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    @SuppressWarnings("unchecked")
    public void send(Object message, PacketDistributor.PacketTarget target) {
        MessageBuilder<Object> registered = (MessageBuilder<Object>) messages.get(message.getClass());
        if (registered == null)
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.encoder.accept(message, buffer);
        Object received = registered.decoder.apply(buffer);

        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (target.player() == null) {
            if (connection == null)
                throw new IllegalStateException("Not connected to a server");
            ServerPlayer sender = connection.serverPlayer();
            sender.level().getServer().execute(() -> registered.handler.accept(received, new CustomPayloadEvent.Context(sender)));
        } else if (connection != null && connection.serverPlayer() == target.player()) {
            registered.handler.accept(received, new CustomPayloadEvent.Context(null));
        }
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, CustomPayloadEvent.Context> handler;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread of the side that receives the message. */
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, CustomPayloadEvent.Context> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            channel.messages.put(type, this);
        }
    }
}
