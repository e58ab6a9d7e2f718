// Stand-in for Forge's FMLJavaModLoadingContext: what the loader hands a mod's start class.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;

public record FMLJavaModLoadingContext(BusGroup getModBusGroup) {
}
