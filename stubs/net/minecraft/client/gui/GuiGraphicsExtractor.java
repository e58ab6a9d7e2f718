// Stand-in for Minecraft's GuiGraphicsExtractor: draws nothing, but keeps every text drawn and the tooltip set, so a run can read what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final int mouseX;
    private final int mouseY;
    private final Pose pose = new Pose();
    /** Every text drawn, in drawing order. */
    public final List<String> texts = new ArrayList<>();
    /** The lines of the tooltip set for this frame, empty when none. */
    public final List<String> tooltip = new ArrayList<>();

    public GuiGraphicsExtractor(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public int mouseX() {
        return mouseX;
    }

    public int mouseY() {
        return mouseY;
    }

    public Pose pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        texts.add(text.text());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void fill(int left, int top, int right, int bottom, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void blit(GuiPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void blitSprite(GuiPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int x, int y) {
        tooltip.clear();
        lines.forEach(line -> tooltip.add(line.text()));
    }

    /** The 2D transform stack; drawing nothing, it keeps no matrices. */
    public static class Pose {
        public void pushMatrix() {
        }

        public void popMatrix() {
        }

        public void translate(float x, float y) {
        }

        public void scale(float x, float y) {
        }
    }
}
