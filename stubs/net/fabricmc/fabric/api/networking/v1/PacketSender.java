// Stand-in for Fabric API's PacketSender: sends payloads to the other end of one connection.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
