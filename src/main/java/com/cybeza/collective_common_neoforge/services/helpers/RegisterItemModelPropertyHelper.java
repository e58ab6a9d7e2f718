/*
 * Declares one call that registers a ConditionalItemModelProperty codec under an Identifier, so
 * shared code can add conditional item model properties.
 */
package com.cybeza.collective_common_neoforge.services.helpers;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.resources.Identifier;

public interface RegisterItemModelPropertyHelper {

    void registerConditionalItemModelProperty(Identifier key, MapCodec<? extends ConditionalItemModelProperty> codec);
}
