// Stand-in for Minecraft's EquipmentSlot: the slots an item is worn in (those the bootstrap uses).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    HEAD
}
