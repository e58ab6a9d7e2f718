/*
 * Describes one config setting and converts its value between the forms used by the JSON file, the
 * menu text boxes and the typed Java value. Entries built from a static field keep their value in
 * that field. Entries built with the other constructors keep it in the private value field, and
 * every accessor branches on whether field is null. The boolean predicates decide which editor and
 * which parsing path apply, and setValueFromText and getValueFromText use them in a fixed order.
 * List, id and order values are stored as comma separated text and rebuilt through splitList.
 */
package com.cybeza.collective_common_fabric.config;

import com.cybeza.collective_common_fabric.functions.ColourFunctions;
import com.cybeza.collective_common_fabric.functions.StringFunctions;
import com.cybeza.collective_common_fabric.objects.IdBounds;
import com.cybeza.collective_common_fabric.objects.IdCoordinates;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A single value inside a config mod. File entries read and write their value from a static
 * field of the config class, so saving needs no extra steps. Menu entries have no field and keep
 * their value themselves.
 */
public class DuskConfigEntry
{
    /**
     * Null for every entry made without a field; getValue, setValue, isFixedList and
     * getDefaultIdList branch on this.
     */
    public final Field field;

    private final String name;

    private final String displayName;

    /**
     * The raw class drives the is* and has* checks; only boolean, int, float, double, String, List
     * and enum types get special handling.
     */
    private final Class<?> type;

    /**
     * Passed to Gson when a file value is read, so a parameterized field type such as a list of
     * strings keeps its element type.
     */
    private final Type genericType;

    /**
     * Captured once at construction and used by resetValue, isDefault and getDefaultText.
     */
    private final Object defaultValue;

    /**
     * hasRange treats a min equal to Double.MIN_NORMAL as having no range at all, and that is the
     * value every menu constructor uses.
     */
    private final double min;

    private final double max;

    public final List<String> description;

    /**
     * For enums these are the constant names; otherwise they are the annotation options. A
     * non-empty list makes the entry an option picker in setValueFromText and readValue.
     */
    public final List<String> options = new ArrayList<>();

    /** Key order for order list fields, an empty list means there is no order list. */
    public final List<String> orderKeys = new ArrayList<>();

    public final String registry;

    public final String filter;

    public final boolean single;

    public final boolean amounts;

    public final boolean weights;

    public final boolean sync;

    /**
     * Only the menu constructors can set this; field entries always leave it false.
     */
    public final boolean idValues;

    public final boolean multiline;

    public final boolean bounds;

    public final boolean coordinates;

    /**
     * Private because callers are meant to use isRgb or hasIdColours, which also check the type
     * and the registry.
     */
    private final boolean rgb;

    /**
     * The value for menu entries. File entries read and write their value from their field,
     * because the config class is a shared static object.
     */
    private Object value;

    /**
     * Makes a config value entry of a field.
     *
     * @param field       The field in a config class.
     * @param description The comment lines.
     */
    public DuskConfigEntry(Field field, List<String> description)
    {
        // The field must carry DuskConfig.Entry, because the reads below use the annotation
        // without a null check.
        DuskConfig.Entry entry = field.getAnnotation(DuskConfig.Entry.class);

        this.field = field;
        this.description = description;

        this.name = field.getName();
        this.displayName = getFieldDisplayName(field.getName());
        this.type = field.getType();
        this.genericType = field.getGenericType();
        // The field is assigned first so getValue reads the static field. Whatever the field holds
        // when this runs becomes the default, so entries have to be built before a file is loaded
        // into the fields.
        this.defaultValue = copyValue(getValue());

        this.min = entry.min();
        this.max = entry.max();
        this.registry = entry.registry();
        this.filter = entry.filter();
        this.single = entry.single();
        this.amounts = entry.amounts();
        this.weights = entry.weights();
        this.sync = entry.sync();
        // Ids followed by values are only available to menu entries.
        this.idValues = false;
        this.multiline = false;
        this.bounds = entry.bounds();
        this.coordinates = entry.coordinates();
        this.rgb = entry.rgb();

        // Enum options come from the constants and not from the annotation, so the annotation's
        // options list is ignored for enum fields.
        if(this.type.isEnum())
        {
            for(Object option : this.type.getEnumConstants())
            {
                this.options.add(((Enum<?>) option).name());
            }
        }
        else this.options.addAll(List.of(entry.options()));

        this.orderKeys.addAll(List.of(entry.order()));
    }

    /**
     * Makes a boolean entry without a field.
     */
    public DuskConfigEntry(String name, List<String> description, boolean defaultValue)
    {
        this.field = null;
        this.description = description;

        this.name = name;
        this.displayName = name;
        this.type = boolean.class;
        this.genericType = boolean.class;
        this.value = defaultValue;
        this.defaultValue = defaultValue;

        // These values mark the entry as having no range, so hasRange is false even though the
        // type is never numeric here.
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

    /**
     * Makes an id menu entry.
     */
    public DuskConfigEntry(String displayName, String registry, boolean weights, String value)
    {
        // Shortcut with an empty filter, single and idValues both false.
        this(displayName, registry, "", false, weights, false, value);
    }

    public DuskConfigEntry(String displayName, String registry, String filter, boolean single,
                           boolean weights, boolean idValues, String value)
    {
        this.field = null;
        this.description = new ArrayList<>();

        this.name = displayName;
        this.displayName = displayName;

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
     * Makes a menu entry for a list.
     *
     * @param displayName Button text.
     * @param description The hover text.
     * @param registry    The registry to check it against, an empty one for text lines.
     * @param filter      The id filter.
     * @param idValues    True for ids followed by a value.
     * @param multiline   True for a multi line entry.
     * @param value       The saved list, comma separated.
     */
    public DuskConfigEntry(String displayName, List<String> description, String registry,
                           String filter, boolean idValues, boolean multiline, String value)
    {
        // When there is a registry, the list is normalized before it becomes both value and
        // default; for example " a, ,b " becomes "a,b". Text line lists keep their text as given.
        value = getCleanValue(registry, value);

        this.field = null;
        this.description = description;

        this.name = displayName;
        this.displayName = displayName;

        this.type = String.class;
        this.genericType = String.class;

        this.value = value;
        this.defaultValue = value;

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

    /**
     * @return If this entry holds ids with a number for every one.
     */
    public boolean hasIdNumbers()
    {
        // Any of the three flags means every id carries a number.
        return this.amounts || this.weights || this.idValues;
    }

    /**
     * @return If every entry has a position, no matter if it is one coordinate or an area.
     */
    public boolean hasIdPositions()
    {
        // Positions per id need a registry; a lone position value with no registry is handled by
        // isBounds and isCoordinates.
        return (this.bounds || this.coordinates) && this.hasRegistry();
    }

    public boolean hasIdColours()
    {
        return this.rgb && this.hasRegistry();
    }

    /**
     * @return If every entry has something between its id and the end of its line, no matter if it
     * is a colour, a coordinate or an area.
     */
    public boolean hasIdPartValues()
    {
        return this.hasIdPositions() || this.hasIdColours();
    }

    public boolean isValidIdPartText(String text)
    {
        // Colours are checked before positions, so an entry with both rgb and a position flag
        // validates as a colour.
        if(this.hasIdColours()) return ColourFunctions.getRgbColourFromParts(text) != -1;

        return this.isValidPositionText(text);
    }

    public boolean isBounds()
    {
        // True only for a single area value: the bounds flag on a String with no registry.
        return this.bounds && this.type == String.class && this.registry.isEmpty();
    }

    public boolean isCoordinates()
    {
        return this.coordinates && this.type == String.class && this.registry.isEmpty();
    }

    public boolean isValidPositionText(String text)
    {
        // Bounds are checked before coordinates, so bounds wins when both flags are set.
        if(this.bounds) return IdBounds.isValidBoundsText(text);

        return IdCoordinates.isValidCoordinatesText(text);
    }

    public String getDefaultPositionText()
    {
        // Four parts for an area and three for a point, matching the formats written by
        // getComment.
        if(this.bounds) return "*|*|*|*";

        return "0|0|0";
    }

    /**
     * @return The id of an entry, without its position.
     */
    public static String getPositionEntryId(String entry)
    {
        // For "minecraft:stone = 1|2|3" this gives "minecraft:stone".
        return StringFunctions.getTextBefore(entry, "=").strip();
    }

    /**
     * @return The position part of an entry, without its id.
     */
    public static String getPositionText(String entry)
    {
        // The last "=" splits the entry, so "a=b=1|2|3" gives "1|2|3"; an entry with no "=" is
        // treated as a position only.
        if(!entry.contains("=")) return entry.strip();

        return StringFunctions.getTextAfterLast(entry, "=").strip();
    }

    /**
     * @return If the value is a list of chat colours, one per id.
     */
    public boolean hasChatColourValues()
    {
        // These type checks always return false here, and getVariantIds returns an empty list.
        return false;
    }

    public boolean hasLevelDurationValues()
    {
        return false;
    }

    public boolean isIdMap()
    {
        return false;
    }

    /**
     * @return If the list is marked as fixed in its annotation.
     */
    public boolean isFixedList()
    {
        if(this.field == null) return false;

        // The annotation is read again on each call and not stored.
        return this.field.getAnnotation(DuskConfig.Entry.class).fixed();
    }

    /**
     * @return The variant ids of this entry, none for simple entries.
     */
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
     * @return The description, with the range, the options, the order list and the format.
     */
    public String getComment()
    {
        // Builds on a copy so the shared description list is never changed.
        List<String> comment = new ArrayList<>(this.description);

        if(this.hasRange())
            comment.add("min: " + this.getMinText() + ", max: " + this.getMaxText());
        if(this.hasOptions())
            comment.add("options: " + String.join(", ", this.options));
        if(this.hasOrder())
            comment.add("order of: " + String.join(", ", this.orderKeys) + ", a '-' in front turns one off");
        // Only one format line is added: bounds before coordinates before colours.
        if(this.bounds)
            comment.add("format: lowestX|lowestZ|highestX|highestZ, '*' for no limit");
        else if(this.coordinates)
            comment.add("format: x|y|z");
        else if(this.hasIdColours())
            comment.add("format: red|green|blue, 0 to 255");

        // The parts are joined with single spaces into one line, which is what the file writes
        // under the "//" key.
        return String.join(" ", comment);
    }

    public Object getValue()
    {
        if(this.field == null) return this.value;

        try
        {
            // A null instance only works because the field is static; the value is shared by every
            // reader of the config class.
            return this.field.get(null);
        }
        catch(IllegalAccessException exception)
        {
            // When access fails, the default stands in for the stored value.
            return this.defaultValue;
        }
    }

    public void setValue(Object value)
    {
        if(this.field == null)
        {
            this.value = value;
            return;
        }

        try
        {
            // An access failure leaves the field unchanged with no report.
            this.field.set(null, value);
        }
        catch(IllegalAccessException ignored)
        {
        }
    }

    public void resetValue()
    {
        // The default is copied again, so edits to the live list after a reset cannot change the
        // default.
        this.setValue(copyValue(this.defaultValue));
    }

    public boolean isDefault()
    {
        // Lists compare by their elements, so a list rebuilt with the same items still counts as
        // the default.
        return Objects.equals(this.getValue(), this.defaultValue);
    }

    public boolean isBoolean()
    {
        return this.type == boolean.class;
    }

    public boolean isNumber()
    {
        return this.type == int.class || this.type == float.class || this.type == double.class;
    }

    /**
     * @return If this is a plain text entry, without options, ids or a colour.
     */
    public boolean isText()
    {
        return this.type == String.class && !this.hasOptions() && !this.hasOrder() &&
                !this.hasRegistry() && !this.isRgb() && !this.multiline &&
                !this.bounds && !this.coordinates;
    }

    /**
     * @return If this is a value list.
     */
    public boolean isList()
    {
        return this.type == List.class;
    }

    public boolean isChatColour()
    {
        // Recognized only by shape: an int whose name contains "colour" with a range of exactly 0
        // to 15.
        return this.type == int.class && this.getName().toLowerCase(Locale.ROOT).contains("colour") &&
                this.min == 0 && this.max == 15;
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
        // A number type is needed, and so is a min that differs from the Double.MIN_NORMAL "no
        // range" value.
        return this.isNumber() && this.min != Double.MIN_NORMAL;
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
     * @return The keys in their set order, and at the end the ones that are missing from it. A
     * '-' in front means it is turned off.
     */
    public List<String> getOrderList()
    {
        List<String> foundOrder = new ArrayList<>();
        List<String> doneKeys = new ArrayList<>();

        // Example with order keys [a, b, c] and the value "-b, a, x, b": "-b" gives "-b", "a"
        // gives "a", "x" is skipped as unknown, the second "b" is skipped as a duplicate, and c is
        // added at the end, which gives [-b, a, c].
        for(String part : splitList(String.valueOf(this.getValue())))
        {
            String key = getOrderKey(part);

            // The lookup uses the lowercased key, so only lowercase order keys can ever match.
            if(!this.orderKeys.contains(key) || doneKeys.contains(key))
                continue;

            doneKeys.add(key);
            foundOrder.add(getOrderPart(key, isOrderPartEnabled(part)));
        }

        // Keys missing from the stored value are added enabled, in their declared order.
        for(String key : this.orderKeys)
        {
            if(!doneKeys.contains(key))
                foundOrder.add(key);
        }

        return foundOrder;
    }

    public void setOrderList(List<String> orderList)
    {
        this.setValue(String.join(",", orderList));
    }

    public static String getOrderKey(String orderPart)
    {
        // "  -Fish " becomes "fish": strip, drop one leading "-", strip again, then lowercase.
        return orderPart.strip().replaceFirst("^-", "").strip().toLowerCase(Locale.ROOT);
    }

    public static boolean isOrderPartEnabled(String orderPart)
    {
        return !orderPart.strip().startsWith("-");
    }

    public static String getOrderPart(String key, boolean enabled)
    {
        if(enabled) return key;

        return "-" + key;
    }

    public static String getOrderKeyLabel(String key)
    {
        return StringFunctions.capitalizeEveryWord(key.replace("_", " "));
    }

    public String getMinText()
    {
        return this.formatNumber(this.min);
    }

    public String getMaxText()
    {
        return this.formatNumber(this.max);
    }

    public int getRgbColour()
    {
        return ColourFunctions.getRgbColour(this.getText());
    }

    public String getOption()
    {
        Object value = this.getValue();

        if(value instanceof Enum<?> enumValue)
            return enumValue.name();

        return String.valueOf(value);
    }

    public String getNextOption()
    {
        // When the current value is not an option, indexOf gives -1, so this picks the first
        // option. At least one option has to exist.
        int index = this.options.indexOf(this.getOption()) + 1;

        if(index >= this.options.size())
            index = 0;

        return this.options.get(index);
    }

    public String getPreviousOption()
    {
        // When the current value is not found, -2 wraps to the last option.
        int index = this.options.indexOf(this.getOption()) - 1;

        if(index < 0)
            index = this.options.size() - 1;

        return this.options.get(index);
    }

    /**
     * @return The button text of an option.
     */
    public String getOptionLabel(String option)
    {
        if(this.type.isEnum())
            return StringFunctions.capitalizeEveryWord(option.replace("_", " "));

        return option;
    }

    /**
     * @return The option it stands for, no matter how it is written.
     */
    public String findOption(String text)
    {
        for(String option : this.options)
        {
            // The match ignores case and surrounding spaces and returns the option as it is
            // spelled in the list.
            if(option.equalsIgnoreCase(text.strip()))
                return option;
        }

        return null;
    }

    public void setOption(String option)
    {
        if(this.type.isEnum())
            this.setValue(Enum.valueOf((Class<Enum>) this.type, option));
        else this.setValue(option);
    }

    public List<String> getIdList()
    {
        return splitList(String.valueOf(this.getValue()));
    }

    public void setIdList(List<String> idList)
    {
        this.setValue(String.join(",", idList));
    }

    public List<String> getDefaultIdList()
    {
        // Menu entries have no default list, even though they have a default value.
        if(this.field == null) return new ArrayList<>();

        return splitList(String.valueOf(this.defaultValue));
    }

    public String getText()
    {
        return getValueText(this.getValue());
    }

    /**
     * @return The list as lines, one entry per line, for a multi line text box.
     */
    public String getListLines()
    {
        List<String> lines = new ArrayList<>();

        // Non-list values give an empty string.
        if(this.getValue() instanceof List<?> values)
        {
            for(Object value : values)
            {
                lines.add(String.valueOf(value));
            }
        }

        return String.join("\n", lines);
    }

    public void setListFromLines(String text)
    {
        List<String> list = new ArrayList<>();

        // Splits on any line break sequence, strips each line and drops blank lines, so a trailing
        // newline adds nothing.
        for(String line : text.split("\\R"))
        {
            if(!line.isBlank())
                list.add(line.strip());
        }

        this.setValue(list);
    }

    public String getDefaultText()
    {
        return getValueText(this.defaultValue);
    }

    /**
     * Uses text that was typed into the menu.
     *
     * @return True if the text matched and the value was set.
     */
    public boolean setValueFromText(String text)
    {
        // The checks run in a fixed order: boolean, options, colour, order, position, then plain
        // parsing. An entry with options never reaches the number parsing.
        if(this.isBoolean())
        {
            if(!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
                return false;

            this.setValue(Boolean.parseBoolean(text));
            return true;
        }

        if(this.hasOptions())
        {
            String option = this.findOption(text);

            if(option == null) return false;

            this.setOption(option);
            return true;
        }

        if(this.isRgb())
        {
            int colour = ColourFunctions.getRgbColour(text);

            if(colour == -1) return false;

            this.setValue(ColourFunctions.getRgbString(colour));
            return true;
        }

        if(this.hasOrder())
        {
            // The raw text is stored first and then read back through getOrderList, which drops
            // unknown and duplicate keys and adds the missing ones.
            this.setValue(text);
            this.setOrderList(this.getOrderList());
            return true;
        }

        if(this.isBounds() || this.isCoordinates())
        {
            if(!this.isValidPositionText(text)) return false;

            // Spaces around the separators are removed, so " 1 | * |3 " is stored as "1|*|3".
            this.setValue(text.strip().replaceAll("\\s*\\|\\s*", "|"));
            return true;
        }

        Object value = this.getValueFromText(text);

        if(value == null) return false;

        this.setValue(value);
        return true;
    }

    /**
     * @return The text as a value of this entry, or null if it does not fit.
     */
    public Object getValueFromText(String text)
    {
        try
        {
            // Numbers out of range come back as null from getIfValid, the same as text that cannot
            // be parsed.
            if(this.type == int.class)
                return this.getIfValid(Integer.parseInt(text.strip()));
            else if(this.type == float.class)
                return this.getIfValid(Float.parseFloat(text.strip()));
            else if(this.type == double.class)
                return this.getIfValid(Double.parseDouble(text.strip()));
        }
        catch(NumberFormatException exception)
        {
            return null;
        }

        if(this.type == List.class)
            return splitList(text);

        return text;
    }

    /**
     * @return True if the number is inside the range of this entry.
     */
    public boolean isValidNumber(Number number)
    {
        double value = number.doubleValue();

        if(!Double.isFinite(value))
            return false;
        if(!this.hasRange())
            return true;

        // Float values are compared with float bounds. A max of 0.1 read as 0.1f widens to about
        // 0.1000000015 as a double and would fail a double comparison.
        if(this.type == float.class)
        {
            float floatValue = number.floatValue();
            return floatValue >= (float) this.min && floatValue <= (float) this.max;
        }

        return value >= this.min && value <= this.max;
    }

    private Number getIfValid(Number number)
    {
        if(!this.isValidNumber(number)) return null;

        return number;
    }

    /**
     * @return A number as readable text, without scientific notation.
     */
    private String formatNumber(double value)
    {
        // Non-int types with a fraction use plain decimal text, so 2.50 becomes "2.5". Everything
        // else is cast to long and grouped, so 1000.0 becomes "1,000" and an int range end of 7.9
        // shows as "7".
        if(this.type != int.class && value != Math.rint(value))
            return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();

        return NumberFormat.getIntegerInstance(Locale.US).format((long) value);
    }

    private static String getCleanValue(String registry, String value)
    {
        if(registry.isEmpty()) return value;

        // For example " a,, b " becomes "a,b"; a blank value becomes an empty string.
        return String.join(",", splitList(value));
    }

    /**
     * @return The non-blank, stripped parts of a comma separated text.
     */
    protected static List<String> splitList(String text)
    {
        List<String> list = new ArrayList<>();

        // Empty parts from ",," or a trailing comma are dropped.
        for(String entry : text.split(","))
        {
            if(!entry.isBlank())
                list.add(entry.strip());
        }

        return list;
    }

    private static String getValueText(Object value)
    {
        if(value instanceof List<?> values)
        {
            List<String> parts = new ArrayList<>();

            for(Object part : values)
            {
                parts.add(String.valueOf(part));
            }

            return String.join(", ", parts);
        }

        return String.valueOf(value);
    }

    /**
     * Turns a field name into readable text, so menu buttons are readable.
     */
    private static String getFieldDisplayName(String name)
    {
        return StringFunctions.capitalizeFirst(StringFunctions.splitCamelCase(name.replace("_", " ")));
    }

    /**
     * Lists get copied so the default keeps its original values, when they are changed too.
     */
    private static Object copyValue(Object value)
    {
        // Only the outer list is copied; its elements are shared.
        if(value instanceof List<?> values)
            return new ArrayList<>(values);

        return value;
    }
}
