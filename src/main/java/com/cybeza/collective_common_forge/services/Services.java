/*
 * The loader's helpers, each found with java.util.ServiceLoader from META-INF/services.
 */
package com.cybeza.collective_common_forge.services;

import com.cybeza.collective_common_forge.services.helpers.ModLoaderHelper;

import java.util.ServiceLoader;

/**
 * Finds each loader helper once, when the class is first used, through java.util.ServiceLoader.
 * The first implementation found is used. With none, loading the class throws an
 * IllegalStateException naming the interface.
 */
public class Services {
    public static final ModLoaderHelper MODLOADER = load(ModLoaderHelper.class);

    private static <T> T load(Class<T> clazz) {
        return ServiceLoader.load(clazz, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + clazz.getName()));
    }
}
