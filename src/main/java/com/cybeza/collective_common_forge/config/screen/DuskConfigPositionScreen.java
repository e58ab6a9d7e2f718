/*
 * Lets the user type a position as whole numbers: X, Y and Z for a single point, or minimum and
 * maximum X and Z for bounds, where an empty field means no limit. The entry text is split into
 * parts and mapped to per-field values, and typed edits keep those values and the field colours in
 * step. Done joins the values back into text and hands it to onDone. The static helpers build the
 * short text a collapsed row shows for the same entry.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.objects.IdBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Custom editor for a position entry — three fields for single positions, four for position bounds.
 */
public class DuskConfigPositionScreen extends DuskConfigBaseScreen {

    private static final int fieldWidth = 100;

    // Maps each bounds field (X min, X max, Z min, Z max) to its part index in the entry text.
    private static final int[] boundsFieldOrder = new int[]{0, 2, 1, 3};

    private final Screen parent;
    private final boolean bounds;
    private final String initialText;
    private final Consumer<String> onDone;
    private final List<Component> labels = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private final List<EditBox> fields = new ArrayList<>();
    private Button doneButton;

    public DuskConfigPositionScreen(Screen parent, Component title, boolean bounds, String positionText, Consumer<String> onDone) {
        super(title);
        this.parent = parent;
        this.bounds = bounds;
        this.onDone = onDone;

        if (this.bounds) {
            this.labels.add(getBoundsLabel("X", "collective.collective.gui.min"));
            this.labels.add(getBoundsLabel("X", "collective.collective.gui.max"));
            this.labels.add(getBoundsLabel("Z", "collective.collective.gui.min"));
            this.labels.add(getBoundsLabel("Z", "collective.collective.gui.max"));
        } else {
            this.labels.add(Component.literal("X"));
            this.labels.add(Component.literal("Y"));
            this.labels.add(Component.literal("Z"));
        }

        // initialText is built from the parsed values, so the baseline is normalised text: spacing
        // or extra parts in the stored text do not count as a change.
        this.values.addAll(this.getFieldValues(positionText));
        this.initialText = this.getPositionText();
    }

    /** The value shown on the collapsed position row, with its lines joined in one line. */
    public static Component getPositionLabel(boolean bounds, String positionText) {
        return Component.literal(String.join(", ", getPositionLines(bounds, positionText)));
    }

    /** The position as lines: one for a single position, one per axis for bounds. */
    public static List<String> getPositionLines(boolean bounds, String positionText) {
        if (!bounds) {
            // A single position is shown as its parts.
            return List.of(String.join(", ", IdBounds.splitParts(positionText)));
        }
        IdBounds idBounds = new IdBounds(positionText);
        return List.of(
                "X " + getRangeText(idBounds.minX, idBounds.maxX),
                "Z " + getRangeText(idBounds.minZ, idBounds.maxZ));
    }

    private static String getRangeText(Integer min, Integer max) {
        // When both edges are open the range reads as the translated no-limit text; otherwise both
        // edges go through getEdgeText and are joined by two dots.
        if (min == null && max == null) {
            return Component.translatable("collective.collective.gui.nolimit").getString();
        }
        return IdBounds.getEdgeText(min) + ".." + IdBounds.getEdgeText(max);
    }

    private static Component getBoundsLabel(String axis, String edgeKey) {
        return Component.literal(axis + " ").append(Component.translatable(edgeKey));
    }

    private List<String> getFieldValues(String positionText) {
        String[] parts = IdBounds.splitParts(positionText);
        List<String> fieldValues = new ArrayList<>();

        for (int i = 0; i < this.labels.size(); i++) {
            int partIndex = this.getPartIndex(i);
            // Text with too few parts leaves the missing fields empty instead of failing.
            String part = partIndex < parts.length ? parts[partIndex].strip() : "";
            // A * keeps the edge open, so the field shows nothing and uses its hint instead.
            fieldValues.add(part.equals(IdBounds.noLimit) ? "" : part);
        }

        return fieldValues;
    }

    private int getPartIndex(int fieldIndex) {
        // For bounds, fields X min, X max, Z min and Z max read parts 0, 2, 1 and 3, so the text
        // holds min X, min Z, max X, max Z.
        return this.bounds ? boundsFieldOrder[fieldIndex] : fieldIndex;
    }

    private String getPositionText() {
        List<String> parts = new ArrayList<>();

        for (int i = 0; i < this.values.size(); i++) {
            // This loop runs over parts and looks up the field for each one; the bounds order only
            // swaps 1 and 2, so the same array also maps part to field.
            String value = this.values.get(this.getPartIndex(i)).strip();
            if (this.bounds && value.isEmpty()) {
                // An empty bounds field is written as * to keep that edge open.
                value = IdBounds.noLimit;
            }
            parts.add(value);
        }

        return IdBounds.joinParts(parts);
    }

    @Override
    protected void init() {
        super.init();
        // init can run again on resize, so old field references are dropped, while the values list
        // keeps what was typed.
        this.fields.clear();

        int fieldX = this.width / 2 + 5;

        for (int i = 0; i < this.labels.size(); i++) {
            final int fieldIndex = i;
            EditBox field = this.addRenderableWidget(new EditBox(this.font, fieldX, this.getRowY(i), fieldWidth, 20, this.labels.get(i)));
            // Set before the responder is attached, so it does not reach onFieldChanged before
            // doneButton exists.
            field.setValue(this.values.get(i));
            if (this.bounds) {
                field.setHint(Component.translatable("collective.collective.gui.nolimit").withStyle(ChatFormatting.DARK_GRAY));
            }
            field.setResponder(text -> this.onFieldChanged(fieldIndex, text));
            this.fields.add(field);
        }

        if (!this.bounds) {
            Button useMyPositionButton = this.addRenderableWidget(Button.builder(Component.translatable("collective.collective.gui.usemyposition"), button -> this.useMyPosition())
                    .pos(fieldX, this.getRowY(this.labels.size())).size(fieldWidth, 20).build());
            useMyPositionButton.active = this.minecraft.player != null;
        }

        this.addCancelButton(this.width / 2 - 154, this.height - 28);
        this.doneButton = this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            this.onDone.accept(this.getPositionText());
            this.onClose();
        }).pos(this.width / 2 + 4, this.height - 28).size(150, 20).build());

        // Runs once doneButton is built, to colour the fields and set Done from the starting
        // values.
        this.updateFields();
    }

    private int getRowY(int row) {
        // Rows start at 40 and are 24 pixels apart; the use-my-position button takes the row after
        // the last field, at y = 112.
        return 40 + row * 24;
    }

    private void onFieldChanged(int fieldIndex, String text) {
        // Stored stripped, so surrounding spaces never affect validation or the saved text.
        this.values.set(fieldIndex, text.strip());
        this.updateFields();
    }

    private void updateFields() {
        boolean allValid = true;
        for (int i = 0; i < this.fields.size(); i++) {
            if (this.isValidFieldText(this.values.get(i))) {
                this.fields.get(i).setTextColor(0xFFE0E0E0);
            } else {
                this.fields.get(i).setTextColor(0xFFFF0000);
                allValid = false;
            }
        }
        // Done stays disabled while any field fails, including an empty field for a single
        // position.
        this.doneButton.active = allValid;
    }

    private boolean isValidFieldText(String text) {
        if (this.bounds && text.isEmpty()) {
            return true;
        }
        // Accepts an optional minus sign and one to nine digits, so the number always fits in an
        // int; "12a" and "1234567890" are rejected.
        return text.matches("-?\\d{1,9}");
    }

    private void useMyPosition() {
        if (this.minecraft.player == null) return;
        BlockPos playerPos = this.minecraft.player.blockPosition();
        // setValue fires each field's responder, so the values and validation update as if the
        // numbers were typed.
        this.fields.get(0).setValue(String.valueOf(playerPos.getX()));
        this.fields.get(1).setValue(String.valueOf(playerPos.getY()));
        this.fields.get(2).setValue(String.valueOf(playerPos.getZ()));
    }

    @Override
    protected boolean hasUnsavedChanges() {
        return !this.getPositionText().equals(this.initialText);
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        super.extractRenderState(guiGraphics);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);

        for (int i = 0; i < this.labels.size(); i++) {
            Component label = this.labels.get(i);
            // Labels are right-aligned to end 5 pixels left of the centre, facing the fields that
            // start 5 pixels right of it.
            guiGraphics.text(this.font, label, this.width / 2 - 5 - this.font.width(label), this.getRowY(i) + 6, 0xFFA0A0A0);
        }
    }

}
