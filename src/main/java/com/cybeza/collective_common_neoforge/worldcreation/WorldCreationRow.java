/*
 * Base class for one row that is added to a create world screen tab. Subclasses build the main
 * widget in createWidget and update it in refresh. createElement either returns that widget
 * directly or, on the WORLD tab, wraps it in a two-column grid whose first column holds a
 * StringWidget label. The widget width depends on the tab, and the description becomes a tooltip:
 * on the WORLD tab it goes on the label widget, and refreshLabelTooltip lets subclasses update it
 * later.
 */
package com.cybeza.collective_common_neoforge.worldcreation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

/** A single row in a world creation tab. */
public abstract class WorldCreationRow {

    /** Width of the widget on the "Game" and "More" tabs. */
    private static final int tabButtonWidth = 210;

    /** Width of the widget on the "World" tab. */
    private static final int switchButtonWidth = 44;

    /** Width of a labeled row on the "World" tab. */
    private static final int worldTabWidth = 310;

    /** Tab hosting this row. */
    public final WorldCreationTab tab;

    /** Identifying text displayed for the row. */
    protected final Component label;

    /** Optional text display as description of the row. */
    protected final Component description;

    /** Label widget used to display the row label on the "World" tab. */
    private StringWidget labelWidget = null;

    /**
     * Creates a row of widgets.
     * @param tab tab to add the widget
     * @param label identifying text displayed for the row
     */
    protected WorldCreationRow(WorldCreationTab tab, Component label) {
        this(tab, label, null);
    }

    /**
     * Creates a row of widgets.
     * @param tab tab to add the widget
     * @param label identifying text displayed for the row
     * @param description optional text display as description of the row
     */
    protected WorldCreationRow(WorldCreationTab tab, Component label, Component description) {
        this.tab = tab;
        this.label = label;
        this.description = description;
    }

    /**
     * Constructs the main widget of this row.
     *
     * <p>For consistency between different rows (and vanilla options), the width of the widget must be {@link #getWidgetWidth()}.<p>
     *
     * @param screen screen used by the UI
     * @return constructed widget
     */
    protected abstract AbstractWidget createWidget(CreateWorldScreen screen);

    /** Update displayed values of the row. */
    public abstract void refresh();

    /**
     * Make a layout element out of the row.
     * @param screen screen used by the UI
     * @return layout element containing the row
     */
    public LayoutElement createElement(CreateWorldScreen screen) {
        AbstractWidget widget = createWidget(screen);

        // The tab decides the shape: GAME and MORE take the bare widget in a single column, while
        // WORLD needs the label-plus-widget grid that matches its two columns.
        if (tab != WorldCreationTab.WORLD) {
            // On "More" or "Game" tabs, we can just add the button as a regular widget.
            return widget;
        } else {
            // On "World" tab, place the button on the second column, and the label on the first column.
            return createLabeledRow(widget);
        }
    }

    /** Width for the widget, depending on the tab. */
    protected int getWidgetWidth() {
        // The narrow 44 width leaves room for the label inside the 310-wide WORLD row; the 210
        // width fills a one-column tab.
        if (tab == WorldCreationTab.WORLD) {
            return switchButtonWidth;
        } else {
            return tabButtonWidth;
        }
    }

    /** Description of the button, to show as a tip. */
    protected Component getDescription() {
        return description;
    }

    /** Tooltip with the description. */
    protected Tooltip getDescriptionTooltip() {
        Component desc = getDescription();

        // A null description gives a null Tooltip, so rows without a description show no tooltip.
        if (desc == null) {
            return null;
        } else {
            return Tooltip.create(desc);
        }
    }

    /**
     * Refresh the tooltip on the label of the button.
     * The tooltip may need to change depending on the shown state of the switch.
     */
    protected void refreshLabelTooltip() {
        // labelWidget exists only after createLabeledRow has run, which happens only on the WORLD
        // tab; on the other tabs this method does nothing.
        if (labelWidget != null) {
            labelWidget.setTooltip(getDescriptionTooltip());
        }
    }

    /**
     * Adds a label in the first column,
     * and the widget as button itself in the second column of a grid.
     *
     * @param widget widget to use as main part of the row
     * @return layout containing the labeled row
     */
    private GridLayout createLabeledRow(AbstractWidget widget) {
        var layout = new GridLayout();

        // A spacer in row 0, spanning both columns, fixes the grid width at 310, so the label and
        // widget in row 1 are spread across that width.
        layout.addChild(SpacerElement.width(worldTabWidth), 0, 0, 1, 2);
        // The label goes in the left column, aligned to the left and vertically centred against
        // the taller widget.
        layout.addChild(createLabelWidget(), 1, 0, layout.newCellSettings().align(0.0F, 0.5F));
        // Aligning right pins the 44-wide widget to the right edge of the 310-wide row, away from
        // the label.
        layout.addChild(widget, 1, 1, layout.newCellSettings().alignHorizontallyRight());

        return layout;
    }

    private StringWidget createLabelWidget() {
        // The label widget is kept in a field so refreshLabelTooltip can later change its tooltip;
        // each call to createElement on the WORLD tab replaces it.
        labelWidget = new StringWidget(label, Minecraft.getInstance().font);
        labelWidget.setTooltip(getDescriptionTooltip());
        return labelWidget;
    }
}
