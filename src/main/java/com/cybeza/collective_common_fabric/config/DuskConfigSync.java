/*
 * Keeps a server's values apart from the player's own. While the player is connected, each entry
 * marked sync holds the value the server sent, and the player's own value is kept here, so the
 * file (written through getValueToSave) always holds the player's own. The networking hands a
 * server's values over with setServerValues and drops them with clearServerValues on leaving;
 * DuskConfigFile.reload runs restoreOwnValues before it loads and applyServerValues after.
 */
package com.cybeza.collective_common_fabric.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DuskConfigSync {

    /**
     * The values each server-connected mod got, by modid, then entry name, in the form its file holds.
     */
    private static final Map<String, JsonObject> serverValues = new ConcurrentHashMap<>();
    /**
     * The entries that hold a server's value, with the player's own value and the value applied.
     */
    private static final Map<DuskConfigEntry, HeldValue> heldValues = new ConcurrentHashMap<>();

    private record HeldValue(Object ownValue, Object serverValue) {
    }

    /**
     * Takes the values a server sent for a mod and, if the mod is registered, reloads it so its
     * sync entries hold them.
     */
    public static void setServerValues(String modid, JsonObject values) {
        serverValues.put(modid, values);
        DuskConfigMod mod = DuskConfigMod.configMods.get(modid);

        if (mod != null) {
            DuskConfigFile.reload(mod);
        }
    }

    /**
     * Forgets every server's values and puts the player's own values back, as on leaving a server.
     */
    public static void clearServerValues() {
        serverValues.clear();

        for (DuskConfigMod mod : DuskConfigMod.configMods.values()) {
            restoreOwnValues(mod);
        }
    }

    /**
     * A server value that DuskConfigFile.readValue rejects leaves the player's own in place.
     */
    public static void applyServerValues(DuskConfigMod mod) {
        JsonObject values = serverValues.get(mod.modid);

        if (values == null) {
            return;
        }

        for (DuskConfigEntry entry : mod.entries) {
            JsonElement value = values.get(entry.getName());

            if (!entry.sync || value == null) {
                continue;
            }

            HeldValue held = heldValues.get(entry);
            Object ownValue = held != null ? held.ownValue() : copyValue(entry.getValue());

            if (DuskConfigFile.readValue(entry, value)) {
                heldValues.put(entry, new HeldValue(ownValue, copyValue(entry.getValue())));
            }
        }
    }

    public static void restoreOwnValues(DuskConfigMod mod) {
        for (DuskConfigEntry entry : mod.entries) {
            HeldValue held = heldValues.remove(entry);

            if (held != null) {
                entry.setValue(copyValue(held.ownValue()));
            }
        }
    }

    /**
     * Runs before a write: an entry whose value is no longer the server's was changed by the player
     * meanwhile, and that change becomes the player's own value.
     */
    public static void keepEditedValuesAsOwn(DuskConfigMod mod) {
        for (DuskConfigEntry entry : mod.entries) {
            HeldValue held = heldValues.get(entry);

            if (held != null && !Objects.equals(entry.getValue(), held.serverValue())) {
                heldValues.put(entry, new HeldValue(copyValue(entry.getValue()), held.serverValue()));
            }
        }
    }

    public static Object getValueToSave(DuskConfigEntry entry) {
        HeldValue held = heldValues.get(entry);

        if (held != null) {
            return held.ownValue();
        }
        return entry.getValue();
    }

    /**
     * A list is copied, so later changes made in place reach neither the kept nor the live value.
     */
    private static Object copyValue(Object value) {
        if (value instanceof List<?> list) {
            return new ArrayList<>(list);
        }
        return value;
    }
}
