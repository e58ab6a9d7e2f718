// Stand-in for Minecraft's SignText: the four lines on one face of a sign, changed by copying.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] {Component.EMPTY, Component.EMPTY, Component.EMPTY, Component.EMPTY});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText setMessage(int line, Component message) {
        Component[] copy = messages.clone();
        copy[line] = message;
        return new SignText(copy);
    }

    /** The stand-in filters nothing, so the filtered lines are the lines as written. */
    public Component[] getMessages(boolean filtered) {
        return messages;
    }
}
