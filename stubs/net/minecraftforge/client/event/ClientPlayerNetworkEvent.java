// Stand-in for Forge's ClientPlayerNetworkEvent: the client's connection events; LoggingOut is posted on its BUS as it leaves.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public static final EventBus<LoggingOut> BUS = new EventBus<>();
    }
}
