/*
 * A server's config as the editor shows it: the values a server sends for a mod are put into the
 * mod's entries while the server's config is edited, and each changed entry goes back to the
 * server in the JSON form its file holds.
 */
package com.cybeza.collective_common_fabric.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DuskConfigServerConfig {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Reads each setting the server sent into the mod's entry of that name; a value that
     * DuskConfigFile.readValue rejects leaves the entry as it was.
     */
    public static void useServerSettings(DuskConfigMod mod, JsonObject settings) {
        for (DuskConfigEntry entry : mod.entries) {
            JsonElement value = settings.get(entry.getName());

            if (value != null) {
                DuskConfigFile.readValue(entry, value);
            }
        }
    }

    public static JsonElement getJsonValue(DuskConfigEntry entry) {
        return gson.toJsonTree(entry.getValue());
    }
}
