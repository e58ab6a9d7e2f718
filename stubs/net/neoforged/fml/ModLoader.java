// Stand-in for NeoForge's mod loading: constructs each mod's @Mod class, then posts payload registration and client setup.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import standin.loader.ModFiles;

/**
 * Each mod class gets its event bus and container; the events are posted on every mod's bus.
 */
public final class ModLoader {
    private ModLoader() {
    }

    public static void loadMods() throws ReflectiveOperationException {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> modClass : ModFiles.findAnnotatedClasses(Mod.class)) {
            String modId = modClass.getAnnotation(Mod.class).value();
            ModContainer container = ModList.get().getModContainerById(modId)
                    .orElseThrow(() -> new IllegalStateException("No META-INF/neoforge.mods.toml entry for " + modId));
            IEventBus bus = BusBuilder.builder().build();
            buses.add(bus);
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
        }
        buses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
        buses.forEach(bus -> bus.post(new FMLClientSetupEvent()));
    }
}
