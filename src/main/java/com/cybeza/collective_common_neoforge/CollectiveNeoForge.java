/*
 * The start that NeoForge calls: connects the common code to the game.
 */
package com.cybeza.collective_common_neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("collective")
public class CollectiveNeoForge {
    public CollectiveNeoForge(IEventBus modEventBus, ModContainer modContainer) {
    }
}
