/*
 * Edits an entry's order list. Each row shows its position and label, an on/off toggle, and up and
 * down buttons. Every toggle or move changes orderList and then rebuilds all rows, because each
 * row's buttons hold the index that row was built for. Done writes orderList back with
 * setOrderList. Unsaved changes are found by comparing orderList with the entry's current list.
 */
package com.cybeza.collective_common_fabric.config.screen;

import com.cybeza.collective_common_fabric.config.DuskConfigEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class DuskConfigOrderScreen extends DuskConfigBaseScreen {

	private final Screen parent;
	private final DuskConfigEntry entry;
	private final List<String> orderList;
	private List<FormattedCharSequence> descriptionLines = new ArrayList<>();
	private DuskConfigList list;

	public DuskConfigOrderScreen(Screen parent, DuskConfigEntry entry) {
		super(Component.literal(entry.getDisplayName()));
		this.parent = parent;
		this.entry = entry;
		this.orderList = entry.getOrderList();
	}

	@Override
	protected void init() {
		super.init();
		// The description is wrapped to the screen width minus 24, and the list starts 10 pixels
		// lower for each wrapped line. For example, two lines give listTop 54 and a list height of
		// height - 94.
		descriptionLines = font.split(FormattedText.of(String.join(" ", entry.description)), width - 24);
		int listTop = 34 + descriptionLines.size() * 10;
		list = new DuskConfigList(minecraft, width, height - listTop - 40, listTop, 25);
		addWidget(list);
		refreshRows();
		addCancelButton(width / 2 - 154, height - 28);
		addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
			entry.setOrderList(orderList);
			onClose();
		}).pos(width / 2 + 4, height - 28).size(150, 20).build());
	}

	private void refreshRows() {
		List<DuskConfigRow> rows = new ArrayList<>();
		for (int i = 0; i < orderList.size(); i++) {
			rows.add(getOrderRow(i));
		}

		list.setRows(rows);
	}

	private DuskConfigRow getOrderRow(int index) {
		String orderPart = orderList.get(index);
		List<AbstractWidget> widgets = new ArrayList<>();
		// The lambdas capture index, which stays correct only because refreshRows rebuilds every
		// row after any change.
		widgets.add(new DuskConfigButton(width - 150, 0, 60, 20, getToggleLabel(orderPart), button -> toggle(index)));
		Button upButton = Button.builder(Component.literal("▲"), button -> move(index, index - 1))
				.pos(width - 85, 0)
				.size(20, 20)
				.build();
		// Disabling up on the first row and down on the last keeps move from ever getting an index
		// outside the list.
		upButton.active = index > 0;
		widgets.add(upButton);
		Button downButton = Button.builder(Component.literal("▼"), button -> move(index, index + 1))
				.pos(width - 60, 0)
				.size(20, 20)
				.build();
		downButton.active = index < orderList.size() - 1;
		widgets.add(downButton);
		String label = (index + 1) + ". " + DuskConfigEntry.getOrderKeyLabel(DuskConfigEntry.getOrderKey(orderPart));
		return new DuskConfigRow(label, widgets);
	}

	private Component getToggleLabel(String orderPart) {
		if (DuskConfigEntry.isOrderPartEnabled(orderPart)) {
			return CommonComponents.OPTION_ON.copy().withStyle(ChatFormatting.GREEN);
		}

		return CommonComponents.OPTION_OFF.copy().withStyle(ChatFormatting.RED);
	}

	private void toggle(int index) {
		String orderPart = orderList.get(index);
		String key = DuskConfigEntry.getOrderKey(orderPart);
		// Keeps the part's key and flips only its enabled flag.
		orderList.set(index, DuskConfigEntry.getOrderPart(key, !DuskConfigEntry.isOrderPartEnabled(orderPart)));
		refreshRows();
	}

	private void move(int fromIndex, int toIndex) {
		Collections.swap(orderList, fromIndex, toIndex);
		refreshRows();
	}

	@Override
	protected boolean hasUnsavedChanges() {
		return !orderList.equals(entry.getOrderList());
	}

	@Override
	public void onClose() {
		minecraft.gui.setScreen(parent);
	}

	@Override
	public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
		super.extractRenderState(guiGraphics);
		// The list is drawn before the title and the description text above it.
		list.extractRenderState(guiGraphics);
		guiGraphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);
		int y = 30;
		for (FormattedCharSequence line : descriptionLines) {
			guiGraphics.text(font, line, 12, y, 0xFFA0A0A0);
			y += 10;
		}
	}

}
