/*
 * Base for one custom setting row on a create-world tab: subclasses supply the widget and a
 * refresh step, and createElement places the widget. On the WORLD tab the widget is wrapped in a
 * fixed-width grid with the label on the left and a narrow widget on the right. On other tabs the
 * wide widget is returned alone and must show the label itself. Descriptions feed tooltips through
 * getDescription, which subclasses may override.
 */
package com.cybeza.collective_common_forge.worldcreation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

public abstract class WorldCreationRow {
    /**
     * Widths in GUI pixels: 210 for a widget standing alone on GAME or MORE, 44 for the compact
     * widget beside a WORLD label, and 310 for a whole labeled WORLD row.
     */
    private static final int tabButtonWidth = 210;
    private static final int switchButtonWidth = 44;
    private static final int worldTabWidth = 310;

    public final WorldCreationTab tab;
    protected final Component label;
    protected final Component description;

    /**
     * Set only by createLabelWidget, which means only on the WORLD tab; refreshLabelTooltip does
     * nothing while it is null.
     */
    private StringWidget labelWidget = null;

    protected WorldCreationRow(WorldCreationTab tab, Component label) {
        this(tab, label, null);
    }

    protected WorldCreationRow(WorldCreationTab tab, Component label, Component description) {
        this.tab = tab;
        this.label = label;
        this.description = description;
    }

    protected abstract AbstractWidget createWidget(CreateWorldScreen createWorldScreen);

    public abstract void refresh();

    public LayoutElement createElement(CreateWorldScreen createWorldScreen) {
        var widget = createWidget(createWorldScreen);
        if (tab != WorldCreationTab.WORLD) return widget;
        else return createLabeledRow(widget);
    }

    protected int getWidgetWidth() {
        if (tab == WorldCreationTab.WORLD) return switchButtonWidth;
        else return tabButtonWidth;
    }

    protected Component getDescription() {
        return description;
    }

    protected Tooltip getDescriptionTooltip() {
        var description = getDescription();
        if (description == null) return null;
        else return Tooltip.create(description);
    }

    /**
     * This method must be called by subclasses that display their description in the label when {@link #getDescription()} changes.
     */
    protected void refreshLabelTooltip() {
        if (labelWidget != null) labelWidget.setTooltip(getDescriptionTooltip());
    }

    private GridLayout createLabeledRow(AbstractWidget widget) {
        var rowLayout = new GridLayout();
        rowLayout.addChild(SpacerElement.width(worldTabWidth), 0, 0, 1, 2); // Ensures the row has a fixed width
        // The label is left-aligned and vertically centred in column 0, and the widget is pushed
        // right in column 1, so the gap between them takes up the rest of the 310 width.
        rowLayout.addChild(createLabelWidget(), 1, 0, rowLayout.newCellSettings().align(0, 0.5f));
        rowLayout.addChild(widget, 1, 1, rowLayout.newCellSettings().alignHorizontallyRight());
        return rowLayout;
    }

    private StringWidget createLabelWidget() {
        labelWidget = new StringWidget(label, Minecraft.getInstance().font);
        labelWidget.setTooltip(getDescriptionTooltip());
        return labelWidget;
    }
}
