/*
 * The start that Forge calls: connects the common code to the game.
 */
package com.cybeza.collective_common_forge;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("collective")
public class CollectiveForge {
    public CollectiveForge(FMLJavaModLoadingContext context) {
    }
}
