// Stand-in for Minecraft's Language: the texts the game shows, looked up by translation key; the client's language is the instance.
package net.minecraft.locale;

import net.minecraft.client.resources.language.ClientLanguage;

public abstract class Language {
    private static Language instance;

    public static synchronized Language getInstance() {
        if (instance == null)
            instance = ClientLanguage.loadFrom();
        return instance;
    }

    public abstract String getOrDefault(String key);

    public abstract boolean has(String key);
}
