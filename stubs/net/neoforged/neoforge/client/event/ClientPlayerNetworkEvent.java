// Stand-in for NeoForge's ClientPlayerNetworkEvent: events of the client's connection; LoggingOut is posted as the
// client leaves the server.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
