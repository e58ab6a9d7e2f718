// Stand-in for Forge's mod loading: constructs each mod's @Mod class, then posts client setup to every mod.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import standin.loader.ModFiles;

public final class ModLoader {
    private ModLoader() {
    }

    public static void loadMods() throws ReflectiveOperationException {
        List<BusGroup> groups = new ArrayList<>();
        for (Class<?> modClass : ModFiles.findAnnotatedClasses(Mod.class)) {
            String modId = modClass.getAnnotation(Mod.class).value();
            ModList.get().getModContainerById(modId)
                    .orElseThrow(() -> new IllegalStateException("No META-INF/mods.toml entry for " + modId));
            BusGroup group = new BusGroup();
            groups.add(group);
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(group));
        }
        // Only client setup is posted here; Forge also posts common setup and other lifecycle
        // events to each mod.
        groups.forEach(group -> FMLClientSetupEvent.getBus(group).post(new FMLClientSetupEvent()));
    }
}
