/*
 * Exposes the trader held by a MerchantMenu.
 */
package com.cybeza.collective_common_fabric.functions;

import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;

public class MenuFunctions {

    /**
     * Retrieves the {@link Merchant} from the menu.
     * @param menu the menu.
     * @return the {@link Merchant} trader instance held by the menu.
     */
    public static Merchant getTraderFromMerchantMenu(final MerchantMenu menu) {

        return menu.trader;
    }
}
