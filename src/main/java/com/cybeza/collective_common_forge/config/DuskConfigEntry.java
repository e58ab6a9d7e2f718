/*
 * Represents one config setting, held either in a static field that is read and written through
 * reflection (the Field constructor takes its settings from the DuskConfig.Entry annotation) or in
 * its own value slot (the name-based constructors). Incoming text or parsed values pass through
 * setValueFromText, setOption, setIdList and setOrderList, and all of them end in setValue.
 * Outgoing values come from getValue, getText and getComment. The kind checks (isBoolean,
 * hasOptions, isRgb, hasOrder, isBounds and the rest) choose the parse and format path, and
 * setValueFromText tests them in a fixed order so the first match wins. The default is captured
 * once at construction, and a list default is copied so later in-place edits of the live list
 * leave it unchanged.
 */
package com.cybeza.collective_common_forge.config;

import com.cybeza.collective_common_forge.functions.ColourFunctions;
import com.cybeza.collective_common_forge.functions.StringFunctions;
import com.cybeza.collective_common_forge.objects.IdBounds;
import com.cybeza.collective_common_forge.objects.IdCoordinates;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DuskConfigEntry {

    /**
     * Null for every name-based constructor; getValue and setValue then use the private value slot
     * instead of reflection.
     */
    public final Field field;
    public final List<String> description;
    /**
     * Enum constant names for enum fields, otherwise the annotation's options; any entry here
     * makes hasOptions true, which takes priority over all other text parsing.
     */
    public final List<String> options = new ArrayList<>();
    /**
     * Only used when the type is String (see hasOrder); keys are matched against lowercased text
     * in getOrderList, so only lowercase keys can ever be found there.
     */
    public final List<String> orderKeys = new ArrayList<>();
    public final String registry;
    public final String filter;
    public final boolean single;
    public final boolean amounts;
    public final boolean weights;
    public final boolean sync;
    public final boolean idValues;
    public final boolean multiline;
    public final boolean bounds;
    public final boolean coordinates;

    private final String name;
    private final String displayName;
    private final Class<?> type;
    private final Type genericType;
    private final boolean rgb;
    /**
     * Compared with Objects.equals in isDefault and copied back by resetValue; it never changes
     * after construction.
     */
    private final Object defaultValue;
    /**
     * Double.MIN_NORMAL acts as the "no range" marker in hasRange; the name-based constructors set
     * it so they never report a range.
     */
    private final double min;
    private final double max;
    /**
     * Holds the value only when field is null; for field-backed entries it stays unused.
     */
    private Object value;


    /**
     * The field must carry DuskConfig.Entry, or the annotation calls throw NullPointerException,
     * and it must be static, because getValue reads it with field.get(null).
     */
    public DuskConfigEntry(Field field, List<String> description) {
        DuskConfig.Entry annotation = field.getAnnotation(DuskConfig.Entry.class);

        this.field = field;
        this.description = description;
        this.name = field.getName();
        this.displayName = getFieldDisplayName(field.getName());
        this.type = field.getType();
        this.genericType = field.getGenericType();
        // Must come after field is assigned, since getValue reads through this.field; the snapshot
        // taken here is the value the field had before any config was loaded.
        this.defaultValue = copyValue(getValue());
        this.min = annotation.min();
        this.max = annotation.max();
        this.registry = annotation.registry();
        this.filter = annotation.filter();
        this.single = annotation.single();
        this.amounts = annotation.amounts();
        this.weights = annotation.weights();
        this.sync = annotation.sync();
        this.idValues = false;
        this.multiline = false;
        this.bounds = annotation.bounds();
        this.coordinates = annotation.coordinates();
        this.rgb = annotation.rgb();

        // For an enum type with constants A and B, options become [A, B] and annotation options
        // are ignored.
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                options.add(((Enum<?>) constant).name());
            }
        } else {
            options.addAll(List.of(annotation.options()));
        }
        orderKeys.addAll(List.of(annotation.order()));
    }

    /**
     * Boolean setting with no backing field; hasRange stays false because the type is not numeric
     * and min is the no-range marker.
     */
    public DuskConfigEntry(String name, List<String> description, boolean defaultValue) {
        this.field = null;
        this.description = description;
        this.name = name;
        this.displayName = name;
        this.type = boolean.class;
        this.genericType = boolean.class;
        this.value = defaultValue;
        this.defaultValue = defaultValue;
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

    public DuskConfigEntry(String name, String registry, boolean weights, String value) {
        // Delegates with an empty filter, single false and idValues false.
        this(name, registry, "", false, weights, false, value);
    }

    public DuskConfigEntry(String name, String registry, String filter, boolean single, boolean weights, boolean idValues, String value) {
        this.field = null;
        // Empty description, so getComment returns only the generated hints.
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

    public DuskConfigEntry(String name, List<String> description, String registry, String filter, boolean idValues, boolean multiline, String value) {
        // With a non-empty registry, " a, ,b " is cleaned to "a,b"; with an empty registry the
        // text is kept as given. Value and default both get the cleaned text.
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
    } /* ============== Id Values ============== */

    /**
     * @hidden
     */
    public boolean hasIdNumbers() {
        return this.amounts || this.weights || this.idValues;
    }

    /**
     * @hidden
     */
    public boolean hasIdPositions() {
        // Needs a registry on a String entry; isBounds and isCoordinates cover the same flags when
        // no registry is set.
        return (this.bounds || this.coordinates) && hasRegistry();
    }

    /**
     * @hidden
     */
    public boolean hasIdColours() {
        return this.rgb && hasRegistry();
    }

    /**
     * @hidden
     */
    public boolean hasIdPartValues() {
        return hasIdPositions() || hasIdColours();
    }

    /**
     * @hidden
     */
    public boolean isValidIdPartText(String text) {
        if (hasIdColours()) {
            // A result of -1 from ColourFunctions means the parts could not be read as a colour.
            return ColourFunctions.getRgbColourFromParts(text) != -1;
        }
        return isValidPositionText(text);
    }

    /**
     * @hidden
     */
    public boolean isBounds() {
        return this.bounds && this.type == String.class && this.registry.isEmpty();
    }

    /**
     * @hidden
     */
    public boolean isCoordinates() {
        return this.coordinates && this.type == String.class && this.registry.isEmpty();
    }

    /**
     * @hidden
     */
    public boolean isValidPositionText(String text) {
        // When both bounds and coordinates are set, bounds wins here and in
        // getDefaultPositionText.
        if (this.bounds) {
            return IdBounds.isValidBoundsText(text);
        }
        return IdCoordinates.isValidCoordinatesText(text);
    }

    /**
     * @hidden
     */
    public String getDefaultPositionText() {
        if (this.bounds) {
            // Four parts for bounds and three for coordinates, matching the formats written by
            // getComment.
            return "*|*|*|*";
        }
        return "0|0|0";
    }

    /**
     * @hidden
     */
    public static String getPositionEntryId(String entry) {
        return StringFunctions.getTextBefore(entry, "=").strip();
    }

    /**
     * @hidden
     */
    public static String getPositionText(String entry) {
        // Text without "=" is taken whole; with several, only the part after the last one counts,
        // so "a=b=1|2|3" gives "1|2|3".
        if (!entry.contains("=")) {
            return entry.strip();
        }
        return StringFunctions.getTextAfterLast(entry, "=").strip();
    }

    /**
     * @hidden
     */
    public boolean hasChatColourValues() {
        return false;
    }

    /**
     * @hidden
     */
    public boolean hasLevelDurationValues() {
        return false;
    }

    /**
     * @hidden
     */
    public boolean isIdMap() {
        return false;
    }

    /**
     * @hidden
     */
    public boolean isFixedList() {
        // Name-based entries have no annotation and are never fixed lists.
        if (this.field == null) {
            return false;
        }
        return this.field.getAnnotation(DuskConfig.Entry.class).fixed();
    } /* ============== Variant ============== */

    /**
     * @hidden
     */
    public List<String> getVariantIds() {
        return new ArrayList<>();
    }

    /**
     * @hidden
     */
    public String getName() {
        return this.name;
    }

    /**
     * @hidden
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * @hidden
     */
    public Type getGenericType() {
        return this.genericType;
    }

    /**
     * @hidden
     */
    public String getComment() {
        // Joins the description and the generated hints with single spaces. For an int entry with
        // min 0 and max 10 the hint is "min: 0, max: 10". The format hints exclude each other, and
        // bounds is checked first.
        List<String> parts = new ArrayList<>(this.description);

        if (hasRange()) {
            parts.add("min: " + getMinText() + ", max: " + getMaxText());
        }
        if (hasOptions()) {
            parts.add("options: " + String.join(", ", this.options));
        }
        if (hasOrder()) {
            parts.add("order of: " + String.join(", ", this.orderKeys) + ", a '-' in front turns one off");
        }
        if (this.bounds) {
            parts.add("format: lowestX|lowestZ|highestX|highestZ, '*' for no limit");
        } else if (this.coordinates) {
            parts.add("format: x|y|z");
        } else if (hasIdColours()) {
            parts.add("format: red|green|blue, 0 to 255");
        }

        return String.join(" ", parts);
    }

    /**
     * @hidden
     */
    public Object getValue() {
        if (this.field == null) {
            return this.value;
        }

        // Reads the static field; on IllegalAccessException the stored default is returned instead
        // of failing.
        try {
            return this.field.get(null);
        } catch (IllegalAccessException ignored) {
            return this.defaultValue;
        }
    }

    /**
     * @hidden
     */
    public void setValue(Object value) {
        if (this.field == null) {
            this.value = value;
            return;
        }

        // An IllegalAccessException is swallowed, so the write is silently lost. A value of the
        // wrong type makes Field.set throw IllegalArgumentException, which is not caught here.
        try {
            this.field.set(null, value);
        } catch (IllegalAccessException ignored) {}
    }

    /**
     * @hidden
     */
    public void resetValue() {
        // A copy is set so that later in-place edits of a list value cannot change the stored
        // default.
        setValue(copyValue(this.defaultValue));
    }

    /**
     * @hidden
     */
    public boolean isDefault() {
        // Lists are compared element by element through List.equals.
        return Objects.equals(getValue(), this.defaultValue);
    } /* ============== Kind Checks ============== */

    /**
     * @hidden
     */
    public boolean isBoolean() {
        return this.type == boolean.class;
    }

    /**
     * @hidden
     */
    public boolean isNumber() {
        // Only primitive int, float and double count; boxed numbers or long fields fall through to
        // the text path.
        return this.type == int.class || this.type == float.class || this.type == double.class;
    }

    /**
     * @hidden
     */
    public boolean isText() {
        // True only for a plain String entry that no other String-based kind claims.
        return this.type == String.class && !hasOptions() && !hasOrder() && !hasRegistry() && !isRgb() && !this.multiline && !this.bounds && !this.coordinates;
    }

    /**
     * @hidden
     */
    public boolean isList() {
        return this.type == List.class;
    }

    /**
     * @hidden
     */
    public boolean isChatColour() {
        // Identified purely by the name containing "colour" and a range of exactly 0 to 15.
        return this.type == int.class && getName().toLowerCase(Locale.ROOT).contains("colour") && this.min == 0D && this.max == 15D;
    }

    /**
     * @hidden
     */
    public boolean isRgb() {
        return this.rgb && this.type == String.class && this.registry.isEmpty();
    } /* ============== Capabilities ============== */

    /**
     * @hidden
     */
    public boolean hasRegistry() {
        return !this.registry.isEmpty() && this.type == String.class;
    }

    /**
     * @hidden
     */
    public boolean hasRange() {
        // Only min is checked for the marker; a min exactly equal to Double.MIN_NORMAL therefore
        // reads as no range.
        return isNumber() && this.min != Double.MIN_NORMAL;
    }

    /**
     * @hidden
     */
    public boolean hasOptions() {
        return !this.options.isEmpty();
    }

    /**
     * @hidden
     */
    public boolean hasOrder() {
        return !this.orderKeys.isEmpty() && this.type == String.class;
    } /* ============== Order Keys ============== */

    /**
     * @hidden
     */
    public List<String> getOrderList() {
        // Keeps the first occurrence of each known key with its enabled flag and drops unknown or
        // repeated keys, then appends missing keys enabled, in declared order. With keys [a, b, c]
        // and value " -B, x, a, b", the result is [-b, a, c].
        List<String> orderList = new ArrayList<>();
        List<String> sawKeys = new ArrayList<>();

        for (String part : splitList(String.valueOf(getValue()))) {
            String key = getOrderKey(part);

            if (this.orderKeys.contains(key) && !sawKeys.contains(key)) {
                sawKeys.add(key);
                orderList.add(getOrderPart(key, isOrderPartEnabled(part)));
            }
        }

        for (String key : this.orderKeys) {
            if (!sawKeys.contains(key)) {
                orderList.add(key);
            }
        }
        return orderList;
    }

    public void setOrderList(List<String> orderList) {
        // Joined with "," and no spaces, the same form that getOrderList splits again.
        setValue(String.join(",", orderList));
    }

    /* ============== Order Values ============== */

    public static String getOrderKey(String part) {
        // Strips, removes a single leading "-", strips again and lowercases, so " - Foo " becomes
        // "foo".
        return part.strip().replaceFirst("^-", "").strip().toLowerCase(Locale.ROOT);
    }

    public static boolean isOrderPartEnabled(String part) {
        return !part.strip().startsWith("-");
    }

    public static String getOrderPart(String key, boolean enabled) {
        if (enabled) {
            return key;
        }
        return "-" + key;
    }

    public static String getOrderKeyLabel(String key) {
        return StringFunctions.capitalizeEveryWord(key.replace("_", " "));
    }

    public String getMinText() {
        return formatNumber(this.min);
    }

    public String getMaxText() {
        return formatNumber(this.max);
    }

    /**
     * Gives whatever ColourFunctions returns for the current text; elsewhere -1 is treated as
     * unreadable.
     */
    public int getRgbColour() {
        return ColourFunctions.getRgbColour(getText());
    }

    public String getOption() {
        // Enum values give the constant name; anything else goes through String.valueOf, so null
        // becomes "null".
        if (getValue() instanceof Enum<?> option) {
            return option.name();
        }
        return String.valueOf(getValue());
    }

    public String getNextOption() {
        // A value not among the options gives index -1, so the result is the first option. The
        // options list must not be empty, or get throws IndexOutOfBoundsException.
        int next = this.options.indexOf(getOption()) + 1;

        if (next >= this.options.size()) {
            next = 0;
        }
        return this.options.get(next);
    }

    public String getPreviousOption() {
        // Wraps from the first option to the last: with [A, B, C] and value A, -1 becomes 2 and
        // gives C. A value that is not found (-2) also wraps to the last option.
        int previous = this.options.indexOf(getOption()) - 1;

        if (previous < 0) {
            previous = this.options.size() - 1;
        }
        return this.options.get(previous);
    }

    public String getOptionLabel(String option) {
        if (this.type.isEnum()) {
            // Underscores become spaces before capitalizing; options of non-enum types are shown
            // as stored.
            return StringFunctions.capitalizeEveryWord(option.replace("_", " "));
        }
        return option;
    }

    public String findOption(String text) {
        for (String option : this.options) {
            // Matches case-insensitively on the stripped input and returns the spelling from
            // options, so the stored value is always the canonical one.
            if (option.equalsIgnoreCase(text.strip())) {
                return option;
            }
        }
        return null;
    }

    public void setOption(String option) {
        if (this.type.isEnum()) {
            // Enum.valueOf throws IllegalArgumentException for a name that is not a constant;
            // callers pass names already matched by findOption.
            setValue(Enum.valueOf((Class<? extends Enum>) this.type, option));
        } else {
            setValue(option);
        }
    }

    public List<String> getIdList() {
        return splitList(String.valueOf(getValue()));
    }

    public void setIdList(List<String> ids) {
        setValue(String.join(",", ids));
    }

    public List<String> getDefaultIdList() {
        // Name-based entries return an empty list here even though they do hold a default value.
        if (this.field == null) {
            return new ArrayList<>();
        }
        return splitList(String.valueOf(this.defaultValue));
    }

    /**
     * @hidden
     */
    public String getText() {
        return getValueText(getValue());
    }

    /**
     * @hidden
     */
    public String getListLines() {
        List<String> lines = new ArrayList<>();

        // Values that are not lists give an empty string.
        if (getValue() instanceof List<?> values) {
            for (Object value : values) {
                lines.add(String.valueOf(value));
            }
        }
        return String.join("\n", lines);
    }

    /**
     * @hidden
     */
    public void setListFromLines(String text) {
        List<String> values = new ArrayList<>();

        // Splits on any line break (\R), drops blank lines and strips the rest.
        for (String line : text.split("\\R")) {
            if (!line.isBlank()) {
                values.add(line.strip());
            }
        }
        setValue(values);
    }

    /**
     * @hidden
     */
    public String getDefaultText() {
        return getValueText(this.defaultValue);
    }

    /**
     * @hidden
     */
    public boolean setValueFromText(String text) {
        // The checks run in a fixed order, so an entry with options always goes through findOption
        // before any numeric parsing. Every false return leaves the current value unchanged.
        if (isBoolean()) {
            // Only true or false in any case is accepted, because Boolean.parseBoolean alone would
            // turn every other text into false.
            if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) {
                return false;
            }
            setValue(Boolean.parseBoolean(text));
            return true;
        }

        if (hasOptions()) {
            String option = findOption(text);

            if (option == null) {
                return false;
            }
            setOption(option);
            return true;
        }

        if (isRgb()) {
            int rgbColour = ColourFunctions.getRgbColour(text);

            if (rgbColour == -1) {
                return false;
            }
            setValue(ColourFunctions.getRgbString(rgbColour));
            return true;
        }

        if (hasOrder()) {
            // The raw text is stored first and then rebuilt by getOrderList, which drops unknown
            // keys and adds missing ones, so this branch always succeeds.
            setValue(text);
            setOrderList(getOrderList());
            return true;
        }

        if (isBounds() || isCoordinates()) {
            if (!isValidPositionText(text)) {
                return false;
            }
            // Removes spaces around the separators, so " 1 | 2 |3 " is stored as "1|2|3".
            setValue(text.strip().replaceAll("\\s*\\|\\s*", "|"));
            return true;
        }

        // What is left are numbers, lists and plain text; only a null result counts as a
        // rejection.
        Object value = getValueFromText(text);

        if (value == null) {
            return false;
        }
        setValue(value);
        return true;
    }

    /* ============== Text ============== */

    public Object getValueFromText(String text) {
        try {
            if (this.type == int.class) {
                // An out-of-range number becomes null through getIfValid, the same result as an
                // unparseable one, so setValueFromText returns false in both cases.
                return getIfValid(Integer.parseInt(text.strip()));
            }
            if (this.type == float.class) {
                return getIfValid(Float.parseFloat(text.strip()));
            }
            if (this.type == double.class) {
                return getIfValid(Double.parseDouble(text.strip()));
            }
        } catch (NumberFormatException ignored) {
            return null;
        }

        if (this.type == List.class) {
            // "a, ,b" becomes [a, b].
            return splitList(text);
        }
        return text;
    }

    /**
     * @hidden
     */
    public boolean isValidNumber(Number number) {
        double value = number.doubleValue();

        // NaN and infinities are rejected even when no range is set.
        if (!Double.isFinite(value)) {
            return false;
        }
        if (!hasRange()) {
            return true;
        }
        if (this.type == float.class) {
            // Float entries are compared at float precision. With max 0.1, a parsed 0.1f widened
            // to double is 0.10000000149…, which exceeds 0.1; compared as floats the two are equal
            // and the value passes.
            float floatValue = number.floatValue();
            return floatValue >= (float) this.min && floatValue <= (float) this.max;
        }
        return value >= this.min && value <= this.max;
    }

    private Number getIfValid(Number number) {
        if (!isValidNumber(number)) {
            return null;
        }
        return number;
    }

    private String formatNumber(double number) {
        // Whole numbers use US grouping, so 1000000 prints as "1,000,000", and the cast to long
        // truncates, so an int entry's min of 0.5 prints as "0". Other values print plainly with
        // trailing zeros dropped, so 2.50 prints as "2.5".
        if (this.type == int.class || number == Math.rint(number)) {
            return NumberFormat.getIntegerInstance(Locale.US).format((long) number);
        }
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    private static String getCleanValue(String registry, String value) {
        if (registry.isEmpty()) {
            return value;
        }
        return String.join(",", splitList(value));
    }

    protected static List<String> splitList(String text) {
        List<String> values = new ArrayList<>();

        // Blank pieces are dropped, so an empty or all-comma string gives an empty list.
        for (String id : text.split(",")) {
            if (!id.isBlank()) {
                values.add(id.strip());
            }
        }
        return values;
    }

    private static String getValueText(Object value) {
        // List parts are joined with ", " (comma and space) for display, unlike the "," used when
        // lists are stored.
        if (value instanceof List<?> list) {
            List<String> parts = new ArrayList<>();

            for (Object part : list) {
                parts.add(String.valueOf(part));
            }
            return String.join(", ", parts);
        }
        return String.valueOf(value);
    }

    private static String getFieldDisplayName(String fieldName) {
        return StringFunctions.capitalizeFirst(StringFunctions.splitCamelCase(fieldName.replace("_", " ")));
    }

    private static Object copyValue(Object value) {
        // A shallow copy: a new list that holds the same element objects.
        if (value instanceof List<?> list) {
            return new ArrayList<>(list);
        }
        return value;
    }
}
