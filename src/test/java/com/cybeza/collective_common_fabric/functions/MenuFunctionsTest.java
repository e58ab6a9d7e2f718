/*
 * Checks that getTraderFromMerchantMenu hands back the very Merchant a MerchantMenu was built
 * with.
 */
package com.cybeza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;

import org.junit.jupiter.api.Test;

class MenuFunctionsTest {

    @Test
    void merchantMenuGivesItsTrader() {
        // An empty anonymous Merchant is enough, since only identity is compared.
        Merchant trader = new Merchant() {
        };
        assertSame(trader, MenuFunctions.getTraderFromMerchantMenu(new MerchantMenu(trader)));
    }
}
