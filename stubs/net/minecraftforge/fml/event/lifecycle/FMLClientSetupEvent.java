// Stand-in for Forge's FMLClientSetupEvent: posted to each mod once all mods are constructed, on the client.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class FMLClientSetupEvent {
    public static EventBus<FMLClientSetupEvent> getBus(BusGroup modBusGroup) {
        return modBusGroup.getBus(FMLClientSetupEvent.class);
    }
}
