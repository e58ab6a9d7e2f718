// Stand-in for Forge's NetworkDirection: the way a message travels while playing.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT,
    PLAY_TO_SERVER
}
