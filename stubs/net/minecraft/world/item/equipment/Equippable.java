// Stand-in for Minecraft's Equippable: the data component of an item worn in an equipment slot.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot) {
}
