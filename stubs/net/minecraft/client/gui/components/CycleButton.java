// Stand-in for Minecraft's CycleButton: a button that steps through its values when clicked (backwards on the right button) and tells its listener.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends Button {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final Function<T, Tooltip> tooltip;
    private final boolean displayOnlyValue;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name, button -> {});
        this.name = name;
        this.values = builder.values;
        this.valueText = builder.valueText;
        this.tooltip = builder.tooltip;
        this.displayOnlyValue = builder.displayOnlyValue;
        this.onValueChange = onValueChange;
        setValue(builder.initialValue);
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<>(List.of(true, false), value -> value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, initialValue);
    }

    /** Shows the value without telling the listener. */
    public void setValue(T value) {
        this.value = value;
        setMessage(displayOnlyValue ? valueText.apply(value) : CommonComponents.optionNameValue(name, valueText.apply(value)));
        setTooltip(tooltip.apply(value));
    }

    @Override
    protected boolean isValidClickButton(int button) {
        return button == MouseButtonEvent.LEFT || button == MouseButtonEvent.RIGHT;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        int step = event.button() == MouseButtonEvent.RIGHT ? values.size() - 1 : 1;
        onPress(step);
    }

    /**
     * Always steps forward; Minecraft's CycleButton steps backwards when Shift is held.
     */
    @Override
    public void onPress() {
        onPress(1);
    }

    private void onPress(int step) {
        setValue(values.get((values.indexOf(value) + step) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final Function<T, Component> valueText;
        private final T initialValue;
        private Function<T, Tooltip> tooltip = value -> null;
        private boolean displayOnlyValue;

        Builder(List<T> values, Function<T, Component> valueText, T initialValue) {
            this.values = values;
            this.valueText = valueText;
            this.initialValue = initialValue;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder<T> displayOnlyValue() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, this, onValueChange);
        }
    }
}
