/*
 * Parses an optional ID and four edge values into nullable X/Z limits, where a null side means
 * unbounded, and checks whether a column position falls inside them. The constructor reads edges
 * in the order minX|minZ|maxX|maxZ, then sorts each axis pair so swapped corners still give a
 * proper box. splitParts and joinParts fix the vertical-bar format, and IdCoordinates reuses them.
 * Parsing tolerates bad text by treating invalid edges as no limit, while isValidBoundsText lets
 * callers reject it first.
 */
package com.cybeza.collective_common_forge.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Hold and manage world bounds with an optional ID.</p>
 * <p>Config format:</p>
 * <ul>
 *     <li>overworld=minX|minZ|maxX|maxZ</li>
 *     <li>minX|minZ|maxX|maxZ</li>
 * </ul>
 */
public class IdBounds {

    /**
     * <p>Represents the text entry for having no value for an edge of the bounds.</p>
     */
    public static final String noLimit = "*";

    /**
     * <p>Represents the character between edge values in the bounds entry.</p>
     */
    public static final String separator = "|";

    public final String id;
    /**
     * Null means that side has no limit; contains and the hasLimitOn methods test for null before
     * comparing.
     */
    public final Integer minX;
    public final Integer minZ;
    public final Integer maxX;
    public final Integer maxZ;

    /**
     * <p>Create edge bounds from a config entry.</p>
     *
     * @param entry The bounds config entry.
     */
    public IdBounds(String entry) {
        String strippedEntry = entry.strip();
        String boundsText = strippedEntry;
        int separatorIndex = strippedEntry.lastIndexOf('=');
        if (separatorIndex == -1) {
            // Without '=' the ID is empty, and toEntry then writes the bounds text alone.
            this.id = "";
        }
        else {
            this.id = strippedEntry.substring(0, separatorIndex).strip();
            boundsText = strippedEntry.substring(separatorIndex + 1).strip();
        }

        List<Integer> edges = parseEdges(boundsText);
        // For "20|*|10|5" the edges are 20, null, 10, 5, giving minX 10 and maxX 20, while
        // getLowest(null, 5) leaves minZ null and getHighest(null, 5) sets maxZ to 5.
        this.minX = getLowest(edges.get(0), edges.get(2));
        this.minZ = getLowest(edges.get(1), edges.get(3));
        this.maxX = getHighest(edges.get(0), edges.get(2));
        this.maxZ = getHighest(edges.get(1), edges.get(3));
    }

    /**
     * <p>Get only the ID portion of a config entry.</p>
     *
     * @param entry The bounds config entry.
     * @return The ID part of the entry.
     */
    public static String getId(String entry) {
        return new IdBounds(entry).id;
    }

    /**
     * <p>Check if the bounds text contains exactly four valid edge values separated by vertical bars.</p>
     *
     * @param boundsText The bounds config text.
     * @return True when the bounds config text is valid.
     */
    public static boolean isValidBoundsText(String boundsText) {
        String[] parts = splitParts(boundsText);
        if (parts.length != 4) {
            return false;
        }

        for (String part : parts) {
            if (!isValidEdgeText(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Separate the strings by the separators.</p>
     *
     * @param positionText the text of all positions
     * @return The separated positions in String form.
     */
    public static String[] splitParts(String positionText) {
        // Spaces around each bar are dropped, and limit -1 keeps trailing empty parts. So
        // "1|2|3|4|" gives five parts and fails validation instead of passing as four, while empty
        // text gives one empty part.
        return positionText.strip().split("\\s*\\|\\s*", -1);
    }

    /**
     * <p>Join the text values with vertical bars.</p>
     *
     * @param parts The values to join.
     * @return The joined text.
     */
    public static String joinParts(List<String> parts) {
        return String.join(IdBounds.separator, parts);
    }

    /**
     * <p>Check if a position edge is an asterisk or a one-to-nine-digit integer.</p>
     *
     * @param edgeText The position edge config text.
     * @return True for asterisk edges, otherwise whether the position edge config text is valid.
     */
    public static boolean isValidEdgeText(String edgeText) {
        String strippedText = edgeText.strip();
        // Negative edges are allowed, and at most nine digits keeps parsing within int range.
        return strippedText.equals(noLimit) || strippedText.matches("-?\\d{1,9}");
    }

    /**
     * <p>Check if the bounds have a minimum X edge or a maximum X edge.</p>
     *
     * @return True when the bounds have a minimum X edge or a maximum X edge.
     */
    public boolean hasLimitOnX() {
        return minX != null || maxX != null;
    }

    /**
     * <p>Check if the bounds have a minimum Z edge or a maximum Z edge.</p>
     *
     * @return True when the bounds have a minimum Z edge or a maximum Z edge.
     */
    public boolean hasLimitOnZ() {
        return minZ != null || maxZ != null;
    }

    /**
     * <p>Check if the positions are inside the border bounds.</p>
     *
     * @param x The X coordinate to compare with the bounds.
     * @param z The Z coordinate to compare with the bounds.
     * @return True when inside the border bounds else false.
     */
    public boolean contains(int x, int z) {
        // Every comparison is inclusive and a null edge is skipped, so bounds with all four edges
        // null contain every position.
        if (minX != null && x < minX) {
            return false;
        }
        if (maxX != null && x > maxX) {
            return false;
        }
        if (minZ != null && z < minZ) {
            return false;
        }
        return maxZ == null || z <= maxZ;
    }

    /**
     * <p>Get the four text edge values separated by vertical bars.</p>
     *
     * @return The bounds config text.
     */
    public String getBoundsText() {
        // Edges are written in parse order, so an entry round-trips with corners normalised;
        // "20|0|10|5" comes back as "10|0|20|5".
        return joinParts(List.of(getEdgeText(minX), getEdgeText(minZ), getEdgeText(maxX), getEdgeText(maxZ)));
    }

    /**
     * <p>Get the ID bounds config entry.</p>
     *
     * @return The ID bounds config entry.
     */
    public String toEntry() {
        if (id.isEmpty()) {
            return this.getBoundsText();
        }
        return id + "=" + this.getBoundsText();
    }

    public static String getEdgeText(Integer edge) {
        if (edge == null) {
            return noLimit;
        }
        return String.valueOf(edge);
    }

    private static List<Integer> parseEdges(String boundsText) {
        List<Integer> edges = new ArrayList<>();
        String[] parts = splitParts(boundsText);
        // Always yields exactly four values, padding missing parts with null, so the constructor's
        // get(0) to get(3) stay in range. "*" and malformed parts also become null.
        for (int index = 0; index < 4; index++) {
            if (index >= parts.length || !parts[index].strip().matches("-?\\d{1,9}")) {
                edges.add(null);
                continue;
            }
            edges.add(Integer.parseInt(parts[index].strip()));
        }
        return edges;
    }

    private static Integer getLowest(Integer first, Integer second) {
        // With one side null the first argument is kept, so a minimum comes only from the first or
        // second edge value when its partner is missing.
        if (first == null || second == null) {
            return first;
        }
        return Math.min(first, second);
    }

    private static Integer getHighest(Integer first, Integer second) {
        // With one side null the second argument is kept, so a maximum comes only from the third
        // or fourth edge value when its partner is missing.
        if (first == null || second == null) {
            return second;
        }
        return Math.max(first, second);
    }

}
