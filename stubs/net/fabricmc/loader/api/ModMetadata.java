// Stand-in for Fabric Loader's ModMetadata: the id, name and icon that a fabric.mod.json declares.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import java.util.Optional;

public final class ModMetadata {
    private final JsonObject json;

    ModMetadata(JsonObject json) {
        this.json = json;
    }

    public String getId() {
        return json.get("id").getAsString();
    }

    public String getName() {
        return json.has("name") ? json.get("name").getAsString() : getId();
    }

    public Optional<String> getIconPath(int size) {
        return json.has("icon") ? Optional.of(json.get("icon").getAsString()) : Optional.empty();
    }

    public JsonObject getJson() {
        return json;
    }
}
