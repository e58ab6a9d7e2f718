// Stand-in for Minecraft's Merchant: whoever offers trades in a merchant menu.
package net.minecraft.world.item.trading;

public interface Merchant {
}
