/*
 * The entrypoints that Fabric calls: connect the common code to the game.
 */
package com.cybeza.collective_common_fabric;

import com.cybeza.collective_common_fabric.functions.ConfigFunctions;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class CollectiveFabric implements ModInitializer, ClientModInitializer {
    @Override
    public void onInitialize() {
        // Values staged on the Create World screen go into the new world's file before its worlds load.
        ServerLifecycleEvents.SERVER_STARTING.register(ConfigFunctions::saveWorldCreationValues);
    }

    @Override
    public void onInitializeClient() {
    }
}
