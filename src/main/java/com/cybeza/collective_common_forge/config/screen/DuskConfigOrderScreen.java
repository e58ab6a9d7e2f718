/*
 * Edits a working list of an order entry's parts, where each part carries a key and an on or off
 * state. Every toggle or move changes orderList and then rebuilds all rows, because each row
 * captures its index, label and button states when it is built. Done writes the list back to the
 * entry, and unsaved changes are found by comparing with the entry's current list. orderList is
 * set in the constructor rather than in init, so edits survive a resize.
 */
package com.cybeza.collective_common_forge.config.screen;

import com.cybeza.collective_common_forge.config.DuskConfigEntry;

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

/**
 * Custom order editor: toggle and reorder the parts of an order entry.
 */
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

        this.descriptionLines = this.font.split(FormattedText.of(String.join(" ", this.entry.description)), this.width - 24);
        // Leaves room for the title and for the description drawn from y = 30 at 10 pixels per
        // line; two lines give a list top of 54.
        int listTop = 34 + this.descriptionLines.size() * 10;

        // The height stops 40 pixels short of the bottom so the list does not cover the Cancel and
        // Done buttons at height - 28.
        this.list = new DuskConfigList(this.minecraft, this.width, this.height - listTop - 40, listTop, 25);
        this.addWidget(this.list);
        this.refreshRows();

        this.addCancelButton(this.width / 2 - 154, this.height - 28);
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            this.entry.setOrderList(this.orderList);
            this.onClose();
        }).pos(this.width / 2 + 4, this.height - 28).size(150, 20).build());
    }

    private void refreshRows() {
        List<DuskConfigRow> rows = new ArrayList<>();
        for (int i = 0; i < this.orderList.size(); i++) {
            rows.add(this.getOrderRow(i));
        }
        this.list.setRows(rows);
    }

    private DuskConfigRow getOrderRow(int index) {
        String orderPart = this.orderList.get(index);
        List<AbstractWidget> widgets = new ArrayList<>();

        // The toggle, up and down buttons sit at fixed offsets from the screen's right edge, at
        // 150, 85 and 60 pixels in.
        widgets.add(new DuskConfigButton(this.width - 150, 0, 60, 20, this.getToggleLabel(orderPart), button -> this.toggle(index)));

        Button upButton = Button.builder(Component.literal("▲"), button -> this.move(index, index - 1)).pos(this.width - 85, 0).size(20, 20).build();
        // The first row cannot move up and the last cannot move down, so move is only called with
        // a neighbour index inside the list.
        upButton.active = index > 0;
        widgets.add(upButton);

        Button downButton = Button.builder(Component.literal("▼"), button -> this.move(index, index + 1)).pos(this.width - 60, 0).size(20, 20).build();
        downButton.active = index < this.orderList.size() - 1;
        widgets.add(downButton);

        // Shows a 1-based position followed by the readable label of the part's key.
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
        String orderPart = this.orderList.get(index);
        String key = DuskConfigEntry.getOrderKey(orderPart);
        // Keeps the key and rebuilds the part in the same slot with its enabled flag flipped.
        this.orderList.set(index, DuskConfigEntry.getOrderPart(key, !DuskConfigEntry.isOrderPartEnabled(orderPart)));
        this.refreshRows();
    }

    private void move(int fromIndex, int toIndex) {
        // Swapping neighbours leaves every other part in place; the rows are rebuilt so the
        // indexes and arrow states match again.
        Collections.swap(this.orderList, fromIndex, toIndex);
        this.refreshRows();
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // True when the working list differs from what the entry reports now, by element or by
        // order.
        return !this.orderList.equals(this.entry.getOrderList());
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor guiGraphics) {
        super.extractRenderState(guiGraphics);
        this.list.extractRenderState(guiGraphics);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);

        int y = 30;
        for (FormattedCharSequence line : this.descriptionLines) {
            guiGraphics.text(this.font, line, 12, y, 0xFFA0A0A0);
            y += 10;
        }
    }

}
