package com.cybeza.collective_common_forge.config.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/* The "mod" registry, whose ids and names come from this loader's mod list. */
class DuskConfigRegistryIdsTest {

    @Test
    void modRegistryListsTheLoadedModsByName() {
        assertTrue(DuskConfigRegistryIds.getIds("mod").containsAll(List.of("collective", "examplemod")));
        assertEquals("Example Mod", DuskConfigRegistryIds.getName("mod", "examplemod"));
    }
}
