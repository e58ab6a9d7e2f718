// Stand-in for Minecraft's PlayerList: the players connected to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import standin.loader.StandInLoader;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Adds a player who joined; once the player is in the world, the loader's login hooks run. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        StandInLoader.firePlayerLoggedIn(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}
