/*
 * A mod's way into the config. It declares its settings as static fields marked @Entry in a class
 * of its own and hands that class to init, which builds an entry per field (before any file is
 * read, so each field's declared value is its default) and the mod's "Enable <name>" entry,
 * registers the mod and loads cybeza/<modid>.json of the config folder, creating or repairing it.
 * write saves the values the mod or the editor changed.
 */
package com.cybeza.collective_common_forge.config;

import com.cybeza.collective_common_forge.functions.DataFunctions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.List;

public class DuskConfig {

    /**
     * Marks a static field as a setting; the field's type decides its kind (boolean, int, float,
     * double, String, List, enum).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Entry {
        /**
         * The lines that describe the setting, shown in the file's comment and the editor.
         */
        String[] description() default {};

        /**
         * Double.MIN_NORMAL means the number has no range.
         */
        double min() default Double.MIN_NORMAL;

        double max() default Double.MAX_VALUE;

        String registry() default "";

        String filter() default "";

        boolean single() default false;

        boolean amounts() default false;

        boolean weights() default false;

        /**
         * The value a server sends takes this setting's place while the player is connected.
         */
        boolean sync() default false;

        boolean bounds() default false;

        boolean coordinates() default false;

        boolean rgb() default false;

        String[] options() default {};

        String[] order() default {};

        boolean fixed() default false;
    }

    /**
     * Registers a mod's config class. A mod whose enable value is off stays disabled until the next
     * start: it reads only that value and keeps every other setting at its default.
     */
    public static void init(String name, String modid, Class<?> configClass) {
        DuskConfigMod mod = new DuskConfigMod(modid, name, DataFunctions.getConfigDirectoryPath().resolve(modid + ".json"));

        for (Field field : configClass.getDeclaredFields()) {
            Entry annotation = field.getAnnotation(Entry.class);

            if (annotation != null) {
                mod.entries.add(new DuskConfigEntry(field, List.of(annotation.description())));
            }
        }
        DuskConfigMod.configMods.put(modid, mod);

        // The enable value is read first and alone, from an old file moved into place if there is
        // one; only an enabled mod then reads the rest, and a moved file is written anew.
        boolean imported = DuskConfigMigration.importOldConfigFiles(mod);
        mod.isDisabled = true;
        DuskConfigFile.load(mod);
        mod.isDisabled = !(boolean) mod.enableEntry.getValue();

        if (!mod.isDisabled) {
            DuskConfigFile.load(mod);
        }
        if (imported) {
            DuskConfigFile.write(mod);
        }
    }

    /**
     * Saves a registered mod's values: a list-only mod's enable value goes into the toggle list,
     * any other mod's values into its file.
     */
    public static void write(String modid) {
        DuskConfigMod mod = DuskConfigMod.configMods.get(modid);

        if (mod.isListOnly) {
            DuskConfigModToggles.setEnabledInList(DataFunctions.getGameConfigDirectoryPath(), modid, (boolean) mod.enableEntry.getValue());
            return;
        }
        DuskConfigFile.write(mod);
    }
}
