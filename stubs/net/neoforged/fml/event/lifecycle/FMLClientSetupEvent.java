// Stand-in for NeoForge's FMLClientSetupEvent: posted on each mod's bus once all mods are constructed, on the client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
