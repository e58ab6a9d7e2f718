/*
 * Collects the plain-text lines of a sign's front face and then its back face into one list,
 * dispatching on the block entity type; any other block entity gives an empty list.
 */
package com.cybeza.collective_common_fabric.functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HangingSignBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;

/**
 * <p>Different functions for handling sign block or those with similarities.</p>
 */
public class SignFunctions {

    public static List<String> getSignText(BlockEntity blockEntity) {

        // HangingSignBlockEntity is tested before SignBlockEntity, and both branches read the
        // front and back slots in the same way.
        if (blockEntity instanceof HangingSignBlockEntity) {

            return getSignText((HangingSignBlockEntity) blockEntity);
        } else

        if (blockEntity instanceof SignBlockEntity) {

            return getSignText((SignBlockEntity) blockEntity);
        }

        return new ArrayList<>();
    }

    public static List<String> getSignText(SignBlockEntity signBlockEntity) {

        return getSignText(Arrays.asList(signBlockEntity.getText(SignTextSlot.FRONT), signBlockEntity.getText(SignTextSlot.BACK)));
    }

    public static List<String> getSignText(HangingSignBlockEntity hangingSignBlockEntity) {

        return getSignText(Arrays.asList(hangingSignBlockEntity.getText(SignTextSlot.FRONT), hangingSignBlockEntity.getText(SignTextSlot.BACK)));
    }

    public static List<String> getSignText(List<SignText> signTextList) {

        List<String> lines = new ArrayList<>();

        for (SignText signText : signTextList) {

            // getMessages(false) supplies each face's lines in order, so the front lines come
            // first and the back lines follow.
            for (Component line : signText.getMessages(false)) {

                // A line equal to Component.EMPTY is stored as "", and every other line is stored
                // as its getString text.
                if (line.equals(Component.EMPTY)) {

                    lines.add("");
                } else {

                    lines.add(line.getString());
                }
            }
        }

        return lines;
    }
}
