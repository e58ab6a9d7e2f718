/*
 * Checks that getSignText flattens a sign into eight strings, the four front lines and then the
 * four back lines, for standing and hanging signs alike, and gives an empty list for any other
 * block entity.
 */
package com.cybeza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;

import org.junit.jupiter.api.Test;

class SignFunctionsTest {

    private static <T extends SignBlockEntity> T write(T sign) {
        sign.setText(SignTextSlot.FRONT, new SignText().setMessage(0, Component.literal("Home")).setMessage(2, Component.literal("Farm")));
        sign.setText(SignTextSlot.BACK, new SignText().setMessage(3, Component.literal("Back")));
        return sign;
    }

    @Test
    void signTextListsFrontLinesThenBackLines() {
        List<String> expected = List.of("Home", "", "Farm", "", "", "", "", "Back");
        // The cast makes the call go through a BlockEntity-typed parameter, so the sign kind must
        // be recognised from the object itself.
        assertEquals(expected, SignFunctions.getSignText((BlockEntity) write(new SignBlockEntity())));
        assertEquals(expected, SignFunctions.getSignText((BlockEntity) write(new HangingSignBlockEntity())));
        assertEquals(List.of(), SignFunctions.getSignText(new BlockEntity()));
    }
}
