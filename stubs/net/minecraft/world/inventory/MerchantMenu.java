// Stand-in for Minecraft's MerchantMenu: the trading menu, holding its trader (widened to public, as the loader's access widener does).
package net.minecraft.world.inventory;

import net.minecraft.world.item.trading.Merchant;

public class MerchantMenu {
    public final Merchant trader;

    public MerchantMenu(Merchant trader) {
        this.trader = trader;
    }
}
