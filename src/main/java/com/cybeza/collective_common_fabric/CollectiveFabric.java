/*
 * The entrypoints that Fabric calls: connect the common code to the game.
 */
package com.cybeza.collective_common_fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public class CollectiveFabric implements ModInitializer, ClientModInitializer {
    @Override
    public void onInitialize() {
    }

    @Override
    public void onInitializeClient() {
    }
}
