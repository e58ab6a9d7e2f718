/*
 * The loader's helpers, each found with java.util.ServiceLoader from META-INF/services.
 */
package com.cybeza.collective_common_fabric.services;

import com.cybeza.collective_common_fabric.services.helpers.BlockTagsHelper;
import com.cybeza.collective_common_fabric.services.helpers.ModLoaderHelper;
import com.cybeza.collective_common_fabric.services.helpers.ToolFunctionsHelper;

import java.util.ServiceLoader;

public class Services {
    /**
     * The fields are filled in declaration order when the class is first used; a helper with no
     * implementation throws there, so that first use fails.
     */
    public static final ModLoaderHelper MODLOADER = load(ModLoaderHelper.class);
    public static final ToolFunctionsHelper TOOLFUNCTIONS = load(ToolFunctionsHelper.class);
    public static final BlockTagsHelper BLOCKTAGS = load(BlockTagsHelper.class);

    private static <T> T load(Class<T> clazz) {
        // Searches with this class's loader; when several implementations are listed, findFirst
        // keeps the first and ignores the rest.
        return ServiceLoader.load(clazz, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + clazz.getName()));
    }
}
