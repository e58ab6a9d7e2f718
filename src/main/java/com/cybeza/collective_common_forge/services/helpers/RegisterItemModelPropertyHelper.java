/*
 * Declares one registration step that binds a conditional item model property's map codec to an
 * Identifier key.
 */
package com.cybeza.collective_common_forge.services.helpers;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.resources.Identifier;

/**
 * The wildcard codec type accepts a codec for any ConditionalItemModelProperty subtype.
 */
public interface RegisterItemModelPropertyHelper {
    /**
     * Registers the given item model property's map codec with the given registry key.
     *
     * @param key   Conditional item model property's registry key
     * @param codec Conditional item model property's map codec
     */
    void registerConditionalItemModelProperty(Identifier key, MapCodec<? extends ConditionalItemModelProperty> codec);
}
