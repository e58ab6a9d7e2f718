/*
 * Wraps one config setting: either a static field read and written through reflection, with its
 * limits, options, order keys and registry taken from the field's DuskConfig.Entry annotation, or
 * a value held in the object itself for the three constructors without a field. The kind checks
 * (boolean, number, text, option, order list, id list, position, colour) decide two things: the
 * hint text that getComment adds, and how setValueFromText parses input. The default is captured
 * once at construction. resetValue and isDefault compare against it. List-like settings are stored
 * as comma-joined strings, and splitList normalises them by stripping each part and dropping blank
 * ones.
 */
package com.cybeza.collective_common_neoforge.config;

import com.cybeza.collective_common_neoforge.functions.ColourFunctions;
import com.cybeza.collective_common_neoforge.functions.StringFunctions;
import com.cybeza.collective_common_neoforge.objects.IdBounds;
import com.cybeza.collective_common_neoforge.objects.IdCoordinates;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DuskConfigEntry
{
    /**
     * Null for entries built from a name; getValue and setValue then use the value field instead
     * of reflection.
     */
    public final Field field;

    private final String name;

    private final Class<?> type;

    private final Type genericType;

    public final boolean amounts;

    public final boolean weights;

    public final boolean sync;

    public final boolean idValues;

    private final double min;

    private final double max;

    public final String registry;

    public final String filter;

    public final boolean single;

    private final boolean rgb;

    public final boolean bounds;

    public final boolean coordinates;

    /**
     * For field entries this is the static field's value at construction, with lists copied so
     * that later edits to the live list cannot change the default.
     */
    private final Object defaultValue;

    public final List<String> options = new ArrayList<>();

    public final List<String> orderKeys = new ArrayList<>();

    public final List<String> description;
    public final boolean multiline;

    /**
     * Only read and written when field is null.
     */
    private Object value;
    private final String displayName;

    /**
     * The field must be static and carry DuskConfig.Entry; without the annotation, entry is null
     * and the first entry.min() call throws.
     */
    public DuskConfigEntry(Field field, List<String> description)
    {
        DuskConfig.Entry entry = field.getAnnotation(DuskConfig.Entry.class);

        this.field = field;
        this.description = description;

        this.name = field.getName();
        this.displayName = getFieldDisplayName(field.getName());
        this.type = field.getType();
        this.genericType = field.getGenericType();
        // getValue checks this.field, so this line must come after the field is assigned.
        this.defaultValue = copyValue(getValue());

        this.min = entry.min();
        this.max = entry.max();

        this.registry = entry.registry();
        this.filter = entry.filter();
        this.single = entry.single();
        this.amounts = entry.amounts();
        this.weights = entry.weights();
        this.sync = entry.sync();
        this.idValues = false;
        this.multiline = false;
        this.bounds = entry.bounds();
        this.coordinates = entry.coordinates();
        this.rgb = entry.rgb();

        // Enum fields always take their constants' names as options and ignore the annotation's
        // options.
        if (this.type.isEnum())
        {
            for (Object constant : this.type.getEnumConstants()) this.options.add(((Enum<?>) constant).name());
        }

        else this.options.addAll(List.of(entry.options()));

        this.orderKeys.addAll(List.of(entry.order()));
    }

    public DuskConfigEntry(String name, List<String> description, boolean value)
    {
        this.field = null;

        this.description = description;

        this.name = name;
        this.displayName = name;
        this.type = boolean.class;
        this.genericType = boolean.class;
        this.value = value;
        this.defaultValue = value;

        // Double.MIN_NORMAL is the "no range" marker that hasRange checks, so these entries never
        // show or enforce min and max.
        this.min = Double.MIN_NORMAL;
        this.max = Double.MAX_VALUE;

        this.registry = "";
        this.filter = "";
        this.single = false;
        this.amounts = false;
        this.weights = false;
        this.sync = false;
        this.idValues = false;
        this.multiline = false;
        this.bounds = false;
        this.coordinates = false;
        this.rgb = false;
    }

    public DuskConfigEntry(String name, String registry, boolean weights, String value)
    {
        // Delegates with an empty filter, single off and idValues off.
        this(name, registry, "", false, weights, false, value);
    }

    public DuskConfigEntry(String name, String registry, String filter, boolean single, boolean weights, boolean idValues, String value)
    {
        this.field = null;

        // Starts with an empty description, so getComment holds only the generated hints.
        this.description = new ArrayList<>();

        this.name = name;
        this.displayName = name;
        this.type = String.class;
        this.genericType = String.class;
        this.value = value;
        this.defaultValue = value;

        this.min = Double.MIN_NORMAL;
        this.max = Double.MAX_VALUE;

        this.registry = registry;
        this.filter = filter;
        this.single = single;
        this.amounts = false;
        this.weights = weights;
        this.sync = false;
        this.idValues = idValues;
        this.multiline = false;
        this.bounds = false;
        this.coordinates = false;
        this.rgb = false;
    }

    /**
     * Registry values are normalised before both value and default store them, so " a, ,b "
     * becomes "a,b".
     */
    public DuskConfigEntry(String name, List<String> description, String registry, String filter, boolean idValues, boolean multiline, String value)
    {
        String cleanValue = getCleanValue(registry, value);

        this.field = null;

        this.description = description;

        this.name = name;
        this.displayName = name;
        this.type = String.class;
        this.genericType = String.class;
        this.value = cleanValue;
        this.defaultValue = cleanValue;

        this.min = Double.MIN_NORMAL;
        this.max = Double.MAX_VALUE;

        this.registry = registry;
        this.filter = filter;
        this.single = false;
        this.amounts = false;
        this.weights = false;
        this.sync = false;
        this.idValues = idValues;
        this.multiline = multiline;
        this.bounds = false;
        this.coordinates = false;
        this.rgb = false;
    }

    // Identifies lines where each id is followed by a numerical value (amount, weight or id value).
    public boolean hasIdNumbers()
    {
        return this.amounts || this.weights || this.idValues;
    }

    // Identifies lines with an id and a position or boundary description {bounds, coordinates}.
    public boolean hasIdPositions()
    {
        return (this.bounds || this.coordinates) && hasRegistry();
    }

    // Identifies lines where last value is colors instead of numbers.
    public boolean hasIdColours()
    {
        return this.rgb && hasRegistry();
    }

    // Identifies lines where the last part of the line has a position or colour value.
    public boolean hasIdPartValues()
    {
        return this.hasIdPositions() || this.hasIdColours();
    }

    // Checks whether the given part text is valid for this entry.
    public boolean isValidIdPartText(String text)
    {
        if (this.hasIdColours()) return ColourFunctions.getRgbColourFromParts(text) != -1;

        else return isValidPositionText(text);
    }

    // Identifies a text entry holding a boundary, formatted as {lowestX|lowestZ|highestX|highestZ}.
    public boolean isBounds()
    {
        // The same bounds flag means a plain boundary text only without a registry; with a
        // registry, hasIdPositions uses it instead.
        return this.bounds && this.type == String.class && this.registry.isEmpty();
    }

    // Identifies a text entry holding a coordinate, formatted as {x|y|z}.
    public boolean isCoordinates()
    {
        return this.coordinates && this.type == String.class && this.registry.isEmpty();
    }

    public boolean isValidPositionText(String text)
    {
        if (this.bounds) return IdBounds.isValidBoundsText(text);

        else return IdCoordinates.isValidCoordinatesText(text);
    }

    public String getDefaultPositionText()
    {
        // "*" stands for no limit on that side, as the file comment states.
        if (this.bounds) return "*|*|*|*";

        else return "0|0|0";
    }

    /**
     * Example: "stone = 1|2|3" gives "stone".
     */
    public static String getPositionEntryId(String entry)
    {
        return StringFunctions.getTextBefore(entry, "=").strip();
    }

    public static String getPositionText(String entry)
    {
        // Without "=" the whole entry is the position text; otherwise the text after the last "="
        // is used.
        if (!entry.contains("=")) return entry.strip();

        return StringFunctions.getTextAfterLast(entry, "=").strip();
    }

    // Identifies lines where last value is a chat colour.
    public boolean hasChatColourValues()
    {
        return false;
    }

    // Identifies lines with an id followed by a duration value.
    public boolean hasLevelDurationValues()
    {
        return false;
    }

    // Identifies an entry where ids are mapped to other ids.
    public boolean isIdMap()
    {
        return false;
    }

    public boolean isFixedList()
    {
        // Entries without a field are never fixed.
        if (this.field == null) return false;

        return this.field.getAnnotation(DuskConfig.Entry.class).fixed();
    }

    // The variant ids of an id map entry.
    public List<String> getVariantIds()
    {
        return new ArrayList<>();
    }

    public String getName()
    {
        return this.name;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }

    public Type getGenericType()
    {
        return this.genericType;
    }

    /**
     * Joins the description and generated hints into one space-separated line. Only one format
     * hint is added, with bounds first, then coordinates, then colours. Example: description
     * "Speed." with an int range of 0 to 10 gives "Speed. min: 0, max: 10".
     */
    public String getComment()
    {
        List<String> comment = new ArrayList<>(this.description);

        if (hasRange()) comment.add("min: " + getMinText() + ", max: " + getMaxText());

        if (hasOptions()) comment.add("options: " + String.join(", ", this.options));

        if (hasOrder()) comment.add("order of: " + String.join(", ", this.orderKeys) + ", a '-' in front turns one off");

        if (this.bounds) comment.add("format: lowestX|lowestZ|highestX|highestZ, '*' for no limit");

        else if (this.coordinates) comment.add("format: x|y|z");

        else if (hasIdColours()) comment.add("format: red|green|blue, 0 to 255");

        return String.join(" ", comment);
    }

    public Object getValue()
    {
        if (field == null) return this.value;

        try
        {
            return this.field.get(null);
        }

        catch (IllegalAccessException exception)
        {
            // If the field cannot be read, the default is reported instead.
            return this.defaultValue;
        }
    }

    public void setValue(Object value)
    {
        if (this.field == null)
        {
            this.value = value;
            return;
        }

        try
        {
            // The null target means the field must be static; an access failure is ignored and
            // leaves the old value.
            this.field.set(null, value);
        }

        catch (IllegalAccessException ignored)
        {
        }
    }

    public void resetValue()
    {
        // Sets a copy, so editing the live list cannot mutate the stored default and make
        // isDefault always true.
        setValue(copyValue(this.defaultValue));
    }

    public boolean isDefault()
    {
        // Objects.equals compares lists element by element, so an edited list with the same
        // contents still counts as default.
        return Objects.equals(getValue(), this.defaultValue);
    }

    public boolean isBoolean()
    {
        return this.type == boolean.class;
    }

    public boolean isNumber()
    {
        return this.type == int.class || this.type == float.class || this.type == double.class;
    }

    public boolean isText()
    {
        // Plain text only when no other string kind claims the entry.
        return this.type == String.class && !hasOptions() && !hasOrder() && !hasRegistry() && !isRgb() && !this.multiline && !this.bounds && !this.coordinates;
    }

    // A raw List<String> entry that edits as one line per entry. Every line stays a string.
    public boolean isList()
    {
        return this.type == List.class;
    }

    // The flag opens the chat colour picker. It is restricted to an int in the [0, 15] range.
    public boolean isChatColour()
    {
        // Needs both the exact 0 to 15 range and "colour" in the field name.
        return this.type == int.class && getName().toLowerCase(Locale.ROOT).contains("colour") && this.min == 0 && this.max == 15;
    }

    public boolean isRgb()
    {
        return this.rgb && this.type == String.class && this.registry.isEmpty();
    }

    public boolean hasRegistry()
    {
        return !this.registry.isEmpty() && this.type == String.class;
    }

    public boolean hasRange()
    {
        // Number types only, and only when min was not left at the no-range marker.
        return isNumber() && this.min != Double.MIN_NORMAL;
    }

    public boolean hasOptions()
    {
        return !this.options.isEmpty();
    }

    public boolean hasOrder()
    {
        return !this.orderKeys.isEmpty() && this.type == String.class;
    }

    /**
     * Keeps the first occurrence of each known key with its on/off sign, drops unknown and
     * repeated keys, then appends missing keys as enabled in declared order. The excluded list
     * records keys already placed. Example: keys [a, b, c] with value "-B, x, a, b" give ["-b",
     * "a", "c"].
     */
    public List<String> getOrderList()
    {
        List<String> order = new ArrayList<>();
        List<String> excluded = new ArrayList<>();

        for (String part : splitList(String.valueOf(getValue())))
        {
            String key = getOrderKey(part);

            if (!this.orderKeys.contains(key) || excluded.contains(key)) continue;

            excluded.add(key);
            order.add(getOrderPart(key, isOrderPartEnabled(part)));
        }

        for (String key : this.orderKeys)
        {
            if (!excluded.contains(key)) order.add(key);
        }

        return order;
    }

    public void setOrderList(List<String> order)
    {
        setValue(String.join(",", order));
    }

    public static String getOrderKey(String part)
    {
        // Removes one leading "-" and lowercases, so " - Foo" becomes "foo".
        return part.strip().replaceFirst("^-", "").strip().toLowerCase(Locale.ROOT);
    }

    public static boolean isOrderPartEnabled(String part)
    {
        return !part.strip().startsWith("-");
    }

    public static String getOrderPart(String key, boolean enabled)
    {
        if (enabled) return key;

        return "-" + key;
    }

    public static String getOrderKeyLabel(String key)
    {
        return StringFunctions.capitalizeEveryWord(key.replace("_", " "));
    }

    public String getMinText()
    {
        return formatNumber(this.min);
    }

    public String getMaxText()
    {
        return formatNumber(this.max);
    }

    public int getRgbColour()
    {
        // getRgbColour gives -1 for text that is not a valid colour, as setValueFromText relies
        // on.
        return ColourFunctions.getRgbColour(getText());
    }

    public String getOption()
    {
        if (getValue() instanceof Enum<?> option) return option.name();

        return String.valueOf(getValue());
    }

    public String getNextOption()
    {
        // If the current value is not an option, indexOf gives -1 and this picks the first option;
        // past the end it wraps to 0. The options list must not be empty.
        int index = this.options.indexOf(getOption()) + 1;
        if (index >= this.options.size()) index = 0;

        return this.options.get(index);
    }

    public String getPreviousOption()
    {
        // If the current value is not found, the index is -2 and wraps to the last option.
        int index = this.options.indexOf(getOption()) - 1;
        if (index < 0) index = this.options.size() - 1;

        return this.options.get(index);
    }

    public String getOptionLabel(String option)
    {
        if (this.type.isEnum()) return StringFunctions.capitalizeEveryWord(option.replace("_", " "));

        return option;
    }

    public String findOption(String option)
    {
        for (String entry : this.options)
        {
            // Case-insensitive match that returns the canonical spelling, or null if there is
            // none.
            if (entry.equalsIgnoreCase(option.strip())) return entry;
        }

        return null;
    }

    public void setOption(String option)
    {
        // The raw Class cast is needed for Enum.valueOf; option must be an exact constant name, as
        // findOption returns.
        if (this.type.isEnum()) setValue(Enum.valueOf((Class) this.type, option));

        else setValue(option);
    }

    public List<String> getIdList()
    {
        return splitList(String.valueOf(getValue()));
    }

    public void setIdList(List<String> list)
    {
        setValue(String.join(",", list));
    }

    public List<String> getDefaultIdList()
    {
        // Entries without a field have no default list.
        if (this.field == null) return new ArrayList<>();

        return splitList(String.valueOf(this.defaultValue));
    }

    // The current value as text; list values are joined with commas.
    public String getText()
    {
        return getValueText(getValue());
    }

    // A raw List<String> entry as edited lines.
    public String getListLines()
    {
        List<String> lines = new ArrayList<>();
        // A value that is not a List yields empty text.
        if (getValue() instanceof List<?> list) for (Object entry : list) lines.add(String.valueOf(entry));

        return String.join("\n", lines);
    }

    public void setListFromLines(String text)
    {
        List<String> list = new ArrayList<>();

        // \R splits on any line-break style; blank lines are dropped and the rest are stripped.
        for (String line : text.split("\\R"))
        {
            if (!line.isBlank()) list.add(line.strip());
        }

        setValue(list);
    }

    public String getDefaultText()
    {
        return getValueText(this.defaultValue);
    }

    /**
     * Kinds are tried in a fixed order and the first match wins; false means the text was rejected
     * and the value is unchanged. Booleans accept only "true" or "false" in any case.
     */
    public boolean setValueFromText(String text)
    {
        if (isBoolean())
        {
            if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) return false;

            setValue(Boolean.parseBoolean(text));
            return true;
        }

        if (hasOptions())
        {
            String option = findOption(text);

            if (option == null) return false;

            setOption(option);
            return true;
        }

        if (isRgb())
        {
            int colour = ColourFunctions.getRgbColour(text);
            if (colour == -1) return false;

            // Stores the normalised string form of the parsed colour rather than the raw input.
            setValue(ColourFunctions.getRgbString(colour));
            return true;
        }

        if (hasOrder())
        {
            // Any text is accepted. It is stored raw, then rewritten through getOrderList, so
            // unknown keys are dropped and missing keys are added.
            setValue(text);
            setOrderList(getOrderList());
            return true;
        }

        // Numbers, raw lists and plain strings go through getValueFromText.
        if (!isBounds() && !isCoordinates())
        {
            Object value = getValueFromText(text);

            if (value == null) return false;

            setValue(value);
            return true;
        }

        if (!isValidPositionText(text)) return false;

        // Removes spaces around each "|", so " 1 | 2 |3 " is stored as "1|2|3".
        setValue(text.strip().replaceAll("\\s*\\|\\s*", "|"));
        return true;
    }

    // Tries to turn config text into a value the field accepts. Returns null when there is no valid value
    public Object getValueFromText(String text)
    {
        // Numbers that fail to parse, are not finite or fall outside the range give null. List
        // types are split on commas, and any other type gets the text unchanged.
        try
        {
            if (this.type == int.class) return getIfValid(Integer.parseInt(text.strip()));

            if (this.type == float.class) return getIfValid(Float.parseFloat(text.strip()));

            if (this.type == double.class) return getIfValid(Double.parseDouble(text.strip()));
        }

        catch (NumberFormatException exception)
        {
            return null;
        }

        if (this.type == List.class) return splitList(text);

        return text;
    }

    public boolean isValidNumber(Number number)
    {
        double value = number.doubleValue();
        // NaN and infinities are rejected even without a range; Float.parseFloat accepts "NaN".
        if (!Double.isFinite(value)) return false;

        if (!hasRange()) return true;

        // Compares in float precision. With max 0.1, the value 0.1f widened to double is slightly
        // above 0.1 and would fail, but (float) 0.1 equals it.
        if (this.type == float.class)
        {
            float floatValue = number.floatValue();
            return floatValue >= (float) this.min && floatValue <= (float) this.max;
        }

        return value >= this.min && value <= this.max;
    }

    private Number getIfValid(Number number)
    {
        if (!isValidNumber(number)) return null;

        return number;
    }

    private String formatNumber(double value)
    {
        // Whole numbers use US grouping, so 10000.0 becomes "10,000". Others drop trailing zeros,
        // so 0.50 becomes "0.5". For int entries the cast truncates.
        if (this.type == int.class || value == Math.rint(value)) return NumberFormat.getIntegerInstance(Locale.US).format((long) value);

        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    private static String getCleanValue(String registry, String value)
    {
        // Only registry values are normalised; other text is kept exactly.
        if (registry.isEmpty()) return value;

        return String.join(",", splitList(value));
    }

    protected static List<String> splitList(String text)
    {
        List<String> list = new ArrayList<>();

        // Example: "a, ,b," gives [a, b].
        for (String entry : text.split(","))
        {
            if (!entry.isBlank()) list.add(entry.strip());
        }

        return list;
    }

    private static String getValueText(Object value)
    {
        if (value instanceof List<?> list)
        {
            List<String> entries = new ArrayList<>();
            for (Object entry : list) entries.add(String.valueOf(entry));

            // Shown with ", " between items, while stored id strings use a bare ",".
            return String.join(", ", entries);
        }

        return String.valueOf(value);
    }

    private static String getFieldDisplayName(String name)
    {
        return StringFunctions.capitalizeFirst(StringFunctions.splitCamelCase(name.replace("_", " ")));
    }

    private static Object copyValue(Object value)
    {
        // Shallow copy: a new list holding the same elements.
        if (value instanceof List<?> list) return new ArrayList<>(list);

        return value;
    }
}
