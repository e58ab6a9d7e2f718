/*
 * Edits either a single X, Y, Z position or X/Z bounds, stored as text that IdBounds splits into
 * parts and joins back. values holds one trimmed string per field in display order. getPartIndex
 * maps each field to its stored part, so the fields read min X, max X, min Z, max Z while the
 * parts are min X, min Z, max X, max Z. Each keystroke updates values and checks every field
 * again; Done is enabled only when all are valid, and it passes the rebuilt text to onDone.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.cybeza.collective_common_fabric.objects.IdBounds;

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

public class DuskConfigPositionScreen extends DuskConfigBaseScreen {

	private static final int fieldWidth = 100;
	/**
	 * Swaps only indices 1 and 2, so the same table maps fields to parts and parts back to fields.
	 */
	private static final int[] boundsFieldOrder = { 0, 2, 1, 3 };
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
		if (bounds) {
			labels.add(getBoundsLabel("X", "collective.collective.gui.min"));
			labels.add(getBoundsLabel("X", "collective.collective.gui.max"));
			labels.add(getBoundsLabel("Z", "collective.collective.gui.min"));
			labels.add(getBoundsLabel("Z", "collective.collective.gui.max"));
		} else {
			labels.add(Component.literal("X"));
			labels.add(Component.literal("Y"));
			labels.add(Component.literal("Z"));
		}
		values.addAll(getFieldValues(positionText));
		// Built from the parsed values rather than the raw text, so spacing or "*" against empty
		// differences in the input do not count as unsaved changes.
		this.initialText = getPositionText();
	}

	public static Component getPositionLabel(boolean bounds, String positionText) {
		return Component.literal(String.join(", ", getPositionLines(bounds, positionText)));
	}

	/**
	 * A position gives one line like "1, 64, -3". Bounds give two lines, "X ..." and "Z ...".
	 */
	public static List<String> getPositionLines(boolean bounds, String positionText) {
		if (!bounds) {
			return List.of(String.join(", ", IdBounds.splitParts(positionText)));
		}

		IdBounds idBounds = new IdBounds(positionText);
		return List.of("X " + getRangeText(idBounds.minX, idBounds.maxX), "Z " + getRangeText(idBounds.minZ, idBounds.maxZ));
	}

	/**
	 * When both edges are null, shows the translated no-limit text instead of a range; otherwise
	 * the two edges are joined with "..".
	 */
	private static String getRangeText(Integer lowest, Integer highest) {
		if (lowest == null && highest == null) {
			return Component.translatable("collective.collective.gui.nolimit").getString();
		}

		return IdBounds.getEdgeText(lowest) + ".." + IdBounds.getEdgeText(highest);
	}

	private static Component getBoundsLabel(String axis, String edgeKey) {
		return Component.literal(axis + " ").append(Component.translatable(edgeKey));
	}

	private List<String> getFieldValues(String positionText) {
		String[] parts = IdBounds.splitParts(positionText);
		List<String> fieldValues = new ArrayList<>();
		for (int i = 0; i < labels.size(); i++) {
			int partIndex = getPartIndex(i);
			String part = "";
			if (partIndex < parts.length) {
				part = parts[partIndex].strip();
			}

			// "*" marks an open bound in the stored text and is shown as an empty field. Missing
			// parts also become empty.
			if (part.equals(IdBounds.noLimit)) {
				part = "";
			}

			fieldValues.add(part);
		}

		return fieldValues;
	}

	private int getPartIndex(int fieldIndex) {
		if (bounds) {
			return boundsFieldOrder[fieldIndex];
		}

		return fieldIndex;
	}

	private String getPositionText() {
		List<String> parts = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(getPartIndex(i)).strip();
			// An empty bound is written back as "*", which getFieldValues turns back into an empty
			// field.
			if (bounds && value.isEmpty()) {
				value = IdBounds.noLimit;
			}

			parts.add(value);
		}

		return IdBounds.joinParts(parts);
	}

	@Override
	protected void init() {
		super.init();
		// Cleared because init can run again on the same screen. values is kept, so typed text
		// survives the rebuild.
		fields.clear();
		int fieldX = width / 2 + 5;
		for (int i = 0; i < labels.size(); i++) {
			int fieldIndex = i;
			EditBox field = addRenderableWidget(new EditBox(font, fieldX, getRowY(i), fieldWidth, 20, labels.get(i)));
			// The responder is attached after setValue, so filling in the stored value does not go
			// through onFieldChanged.
			field.setValue(values.get(i));
			if (bounds) {
				field.setHint(Component.translatable("collective.collective.gui.nolimit").withStyle(ChatFormatting.DARK_GRAY));
			}

			field.setResponder(text -> onFieldChanged(fieldIndex, text));
			fields.add(field);
		}

		if (!bounds) {
			Button useMyPositionButton = addRenderableWidget(Button.builder(Component.translatable("collective.collective.gui.usemyposition"), button -> useMyPosition()).pos(fieldX, getRowY(labels.size())).size(fieldWidth, 20).build());
			useMyPositionButton.active = minecraft.player != null;
		}

		addCancelButton(width / 2 - 154, height - 28);
		doneButton = addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
			onDone.accept(getPositionText());
			onClose();
		}).pos(width / 2 + 4, height - 28).size(150, 20).build());
		// Must run after doneButton is created, since it sets that button's active state.
		updateFields();
	}

	private int getRowY(int row) {
		// Rows are 24 pixels apart from y = 40; the use-my-position button takes the row after the
		// last field.
		return 40 + row * 24;
	}

	private void onFieldChanged(int fieldIndex, String text) {
		values.set(fieldIndex, text.strip());
		updateFields();
	}

	private void updateFields() {
		boolean allValid = true;
		for (int i = 0; i < fields.size(); i++) {
			if (isValidFieldText(values.get(i))) {
				fields.get(i).setTextColor(0xFFE0E0E0);
			} else {
				fields.get(i).setTextColor(0xffFF0000);
				allValid = false;
			}
		}

		doneButton.active = allValid;
	}

	private boolean isValidFieldText(String text) {
		if (bounds && text.isEmpty()) {
			return true;
		}

		// An optional minus sign and one to nine digits, so any valid value fits in an int:
		// "-123456789" passes, "1234567890" fails. Only bounds fields may be empty, meaning no
		// limit.
		return text.matches("-?\\d{1,9}");
	}

	/**
	 * Only reachable in position mode, where fields 0 to 2 are X, Y and Z. setValue fires each
	 * field's responder, so values and validation update as well.
	 */
	private void useMyPosition() {
		if (minecraft.player == null) {
			return;
		}

		BlockPos playerPos = minecraft.player.blockPosition();
		fields.get(0).setValue(String.valueOf(playerPos.getX()));
		fields.get(1).setValue(String.valueOf(playerPos.getY()));
		fields.get(2).setValue(String.valueOf(playerPos.getZ()));
	}

	@Override
	protected boolean hasUnsavedChanges() {
		return !getPositionText().equals(initialText);
	}

	@Override
	public void onClose() {
		minecraft.gui.setScreen(parent);
	}

	@Override
	public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
		super.extractRenderState(guiGraphics);
		guiGraphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);
		for (int i = 0; i < labels.size(); i++) {
			Component label = labels.get(i);
			// Labels are right-aligned to end 5 pixels left of centre, facing the fields that
			// start 5 pixels right of it.
			guiGraphics.text(font, label, width / 2 - 5 - font.width(label), getRowY(i) + 6, 0xFFA0A0A0);
		}
	}

}
