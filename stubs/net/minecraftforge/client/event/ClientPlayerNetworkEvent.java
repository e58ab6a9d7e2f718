// Stand-in for Forge's ClientPlayerNetworkEvent: events of the client's connection; LoggingOut is posted on its BUS as
// the client leaves the server.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public static final EventBus<LoggingOut> BUS = new EventBus<>();
    }
}
