// Stand-in for Minecraft's SignBlockEntity: a sign holding a text on each face.
package net.minecraft.world.level.block.entity;

import java.util.EnumMap;
import java.util.Map;

public class SignBlockEntity extends BlockEntity {
    private final Map<SignTextSlot, SignText> texts = new EnumMap<>(SignTextSlot.class);

    public SignText getText(SignTextSlot slot) {
        return texts.computeIfAbsent(slot, s -> new SignText());
    }

    public void setText(SignTextSlot slot, SignText text) {
        texts.put(slot, text);
    }
}
