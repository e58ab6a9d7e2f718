/*
 * Parses an "id=x|z|x|z" entry into an ID and four optional rectangle edges, where "*" or any
 * unparsable edge leaves that side open (null). The constructor splits off the ID, then parseEdges
 * always yields exactly four values, which are paired by axis and ordered into min and max fields.
 * contains, getBoundsText and toEntry read those fields, and the static split, join and validation
 * helpers are shared with IdCoordinates through the same separator.
 */
package com.cybeza.collective_common_neoforge.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list entry made up of an object's exact ID text and a rectangular horizontal area.
 * Entries without an ID get an empty ID and only describe the area.
 * This is a reusable parser that can be used by any configuration that uses the same structure.
 */
public class IdBounds {

    /**
     * Written in place of a null edge, and accepted by the validator as an open side.
     */
    public static final String noLimit = "*";
    public static final String separator = "|";

    public final String id;

    public final Integer minX;
    public final Integer minZ;
    public final Integer maxX;
    public final Integer maxZ;

    public IdBounds(String entry) {
        String strippedEntry = entry.strip();
        String boundsText = strippedEntry;

        // Without '=', the whole entry is treated as bounds text and the ID is left empty.
        int separatorIndex = strippedEntry.lastIndexOf('=');

        if (separatorIndex == -1) {
            this.id = "";
        } else {
            this.id = strippedEntry.substring(0, separatorIndex).strip();
            boundsText = strippedEntry.substring(separatorIndex + 1).strip();
        }

        List<Integer> edges = parseEdges(boundsText);
        // Edges come in x, z, x, z order. When one edge of a pair is open, the first value becomes
        // the minimum and the second the maximum: "*|*|5|*" gives minX null and maxX 5. When both
        // are set they are ordered, so "10|0|-10|*" gives minX -10, maxX 10, minZ 0 and an open
        // maxZ.
        this.minX = getLowest(edges.get(0), edges.get(2));
        this.minZ = getLowest(edges.get(1), edges.get(3));
        this.maxX = getHighest(edges.get(0), edges.get(2));
        this.maxZ = getHighest(edges.get(1), edges.get(3));
    }

    public static String getId(String entry) {
        return new IdBounds(entry).id;
    }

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

    public static String[] splitParts(String positionText) {
        // The separator is escaped because "|" means alternation in a regex, and limit -1 keeps
        // trailing empty parts, so "1|2|3|" yields four parts and fails validation.
        return positionText.strip().split("\\s*\\" + separator + "\\s*", -1);
    }

    public static String joinParts(List<String> parts) {
        return String.join(separator, parts);
    }

    public static boolean isValidEdgeText(String edgeText) {
        String strippedText = edgeText.strip();
        // Edges may be negative but are capped at nine digits so they always fit in an int.
        return strippedText.equals(noLimit) || strippedText.matches("-?\\d{1,9}");
    }

    public boolean hasLimitOnX() {
        return this.minX != null || this.maxX != null;
    }

    public boolean hasLimitOnZ() {
        return this.minZ != null || this.maxZ != null;
    }

    /**
     * All limits are inclusive, and an open side accepts any value; when every edge is null, every
     * point is contained.
     */
    public boolean contains(int x, int z) {
        if (this.minX != null && x < this.minX) {
            return false;
        }

        if (this.maxX != null && x > this.maxX) {
            return false;
        }

        if (this.minZ != null && z < this.minZ) {
            return false;
        }

        return this.maxZ == null || z <= this.maxZ;
    }

    public String getBoundsText() {
        return joinParts(List.of(
                getEdgeText(this.minX),
                getEdgeText(this.minZ),
                getEdgeText(this.maxX),
                getEdgeText(this.maxZ)
        ));
    }

    public String toEntry() {
        if (this.id.isEmpty()) {
            return this.getBoundsText();
        }

        return this.id + "=" + this.getBoundsText();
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

        for (int i = 0; i < 4; i++) {
            // Missing parts and anything that is not a plain integer, including "*", become null,
            // so malformed text widens the area instead of throwing.
            if (i >= parts.length || !parts[i].strip().matches("-?\\d{1,9}")) {
                edges.add(null);
                continue;
            }

            edges.add(Integer.parseInt(parts[i].strip()));
        }

        return edges;
    }

    private static Integer getLowest(Integer first, Integer second) {
        // Returning the first value keeps a lone lower edge as the minimum; getHighest returns the
        // second, so a lone upper edge stays the maximum.
        if (first == null || second == null) {
            return first;
        }
        return Math.min(first, second);
    }

    private static Integer getHighest(Integer first, Integer second) {
        if (first == null || second == null) {
            return second;
        }
        return Math.max(first, second);
    }

}
