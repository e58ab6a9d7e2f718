/*
 * Parses an optional id and four pipe-separated edges into nullable X and Z limits. A missing or
 * non-numeric edge becomes null, which means that side is unlimited. The constructor sorts each
 * axis pair so that a stored minimum never exceeds its maximum when both are set. contains tests a
 * point against whichever limits exist, and getBoundsText and toEntry write the normalized form
 * back. IdCoordinates also uses splitParts and joinParts. Bad text never throws; isValidBoundsText
 * is the strict check for rejecting it first.
 */
package com.cybeza.collective_common_fabric.objects;

import java.util.ArrayList;
import java.util.List;

/// Creates one config bounds entry from optionally prefixed text.
///
/// Bounds are stored as coordinates on the X and Z axes.
/// Use {@link #noLimit} as an edge to leave that side unlimited.
///
/// @example {@code unique_id = -16 | -16 | 16 | 16}
public class IdBounds {

    /** The pipe separator between the parts of a bounds entry. */
    public static final String separator = "|";

    /** The unlimited area symbol that is used to represent no limitation for the given directive. */
    public static final String noLimit = "*";

    public final String id;
    public final Integer minX;
    public final Integer minZ;
    public final Integer maxX;
    public final Integer maxZ;

    /**
     * Creates a bounds object from a list entry.
     * Optionally one may add an ID before the bounds coordinates.
     *
     * @param entry the entry to convert into an {@link IdBounds} object
     */
    public IdBounds(String entry) {
        String cleanedEntry = entry.strip();
        String bounds = cleanedEntry;
        // Only the last = separates the id from the bounds. An entry with no = gets an empty id,
        // which toEntry then leaves out.
        int separatorIndex = cleanedEntry.lastIndexOf('=');

        if (separatorIndex == -1) {
            id = "";
        } else {
            id = cleanedEntry.substring(0, separatorIndex).strip();
            bounds = cleanedEntry.substring(separatorIndex + 1).strip();
        }

        // parseEdges always returns exactly four entries, so the get calls stay in range even for
        // empty or short text.
        List<Integer> edges = parseEdges(bounds);
        // Text order is x1, z1, x2, z2, so indices 0 and 2 pair on X and indices 1 and 3 on Z. For
        // example, "16|16|-16|-16" yields minX -16 and maxX 16.
        minX = getLowest(edges.get(0), edges.get(2));
        minZ = getLowest(edges.get(1), edges.get(3));
        maxX = getHighest(edges.get(0), edges.get(2));
        maxZ = getHighest(edges.get(1), edges.get(3));
    }

    /**
     * Extracts the optional ID part from a bounds entry.
     *
     * @param entry the entry to read, for example {@code unique_id = -16 | -16 | 16 | 16}
     * @return the ID part, or an empty string if the entry has no ID
     */
    public static String getId(String entry) {
        return new IdBounds(entry).id;
    }

    /**
     * Checks that the bounds part has exactly four supported edge coordinates.
     * For example: {@code -16 | -16 | 16 | 16}.
     *
     * @param bounds bounds text after the optional {@code =}
     * @return {@code true} if every edge is either {@link #noLimit} or an integer
     */
    public static boolean isValidBoundsText(String bounds) {
        // splitParts keeps trailing empty parts, so "1|2|3|" yields four parts whose last is
        // empty. That empty part fails the edge check instead of being read as three parts.
        String[] parts = splitParts(bounds);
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
     * Splits bounds or coordinates by the pipe separator.
     *
     * @param value value containing pipe separated parts
     * @return trimmed parts split on pipes
     */
    public static String[] splitParts(String value) {
        // Limit -1 keeps trailing empty strings, and the pattern absorbs the spaces around each
        // pipe, so "-16 | 5" gives "-16" and "5".
        return value.strip().split("\\s*\\|\\s*", -1);
    }

    /**
     * Joins bounds or coordinate parts with pipes.
     *
     * @param parts parts to join
     * @return joined pipe separated text
     */
    public static String joinParts(List<String> parts) {
        return String.join(separator, parts);
    }

    /**
     * Checks one edge token of a bounds entry.
     * For example: {@code -16}, {@code *} or
     * {@code 16}.
     *
     * @param edge one edge token
     * @return {@code true} if it is {@link #noLimit} or an integer
     */
    public static boolean isValidEdgeText(String edge) {
        String cleanedEdge = edge.strip();
        // At most nine digits with an optional minus keeps every accepted edge within int range.
        return cleanedEdge.equals(noLimit) || cleanedEdge.matches("-?\\d{1,9}");
    }

    /**
     * Checks whether this bounds entry restricts one or more edges on the X-axis.
     *
     * @return {@code true} if it has a number assigned to either min-x or max-x.
     */
    public boolean hasLimitOnX() {
        return minX != null || maxX != null;
    }

    /**
     * Checks whether this bounds entry restricts one or more edges on the Z-axis.
     *
     * @return {@code true} if it has a number assigned to either min-z or max-z.
     */
    public boolean hasLimitOnZ() {
        return minZ != null || maxZ != null;
    }

    /**
     * Checks whether this bounds entry contains the given coordinates.
     * Infinite directions are treated as no limit.
     *
     * @param x the x-coordinate to check the bounds for
     * @param z the z-coordinate to check the bounds for
     * @return {@code true} when the given coordinates are contained within the bounds.
     */
    public boolean contains(int x, int z) {
        // Every test is inclusive, so a point on an edge counts as inside. A null edge skips its
        // test, so an entry of four * contains every point.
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
     * Gets the edge coordinate part without the optional ID.
     *
     * @return normalized bounds text
     */
    public String getBoundsText() {
        // Output has no spaces around the pipes and writes null edges as *, in the order minX,
        // minZ, maxX, maxZ, so parsing it again gives the same limits.
        return IdBounds.joinParts(List.of(
                getEdgeText(minX),
                getEdgeText(minZ),
                getEdgeText(maxX),
                getEdgeText(maxZ)
        ));
    }

    /**
     * Rebuilds the config entry in the normalized coordinate form.
     *
     * @return config entry with the optional ID and four edge coordinates
     */
    public String toEntry() {
        if (id.isEmpty()) {
            return getBoundsText();
        }
        return id + "=" + getBoundsText();
    }

    /**
     * Gets the text used for an edge.
     *
     * @param edge edge value
     * @return coordinate or {@link #noLimit}
     */
    public static String getEdgeText(Integer edge) {
        return edge == null ? noLimit : String.valueOf(edge);
    }

    /**
     * Splits four edge values by the pipe separators.
     *
     * @param bounds bounds text after the optional {@code =}
     * @return the parsed edges in their original order
     */
    private static List<Integer> parseEdges(String bounds) {
        List<Integer> parsed = new ArrayList<>();
        String[] parts = splitParts(bounds);

        for (int i = 0; i < 4; i++) {
            // Any part that is absent, *, or not an integer of up to nine digits becomes null. For
            // example, "5|abc" leaves three edges unlimited.
            if (i >= parts.length || !parts[i].strip().matches("-?\\d{1,9}")) {
                parsed.add(null);
                continue;
            }
            parsed.add(Integer.parseInt(parts[i].strip()));
        }
        return parsed;
    }

    /**
     * Chooses the lowest available edge.
     * This also handles bounds given in inverted order.
     *
     * @param first  first edge value
     * @param second second edge value
     * @return the lowest value, or the first value when either is missing
     */
    private static Integer getLowest(Integer first, Integer second) {
        // When an edge is missing, the pair keeps its text order instead of being sorted.
        // "*|0|5|0" gives minX null and maxX 5 through getLowest(null, 5) and getHighest(null, 5),
        // while "5|0|*|0" gives minX 5 and maxX null.
        if (first == null || second == null) {
            return first;
        }
        return Math.min(first, second);
    }

    /**
     * Chooses the highest available edge.
     * This also handles bounds given in inverted order.
     *
     * @param first  first edge value
     * @param second second edge value
     * @return the highest value, or the second value when either is missing
     */
    private static Integer getHighest(Integer first, Integer second) {
        // Returning second mirrors getLowest, so when one edge is null the first text edge becomes
        // the minimum and the second becomes the maximum.
        if (first == null || second == null) {
            return second;
        }
        return Math.max(first, second);
    }
}
