/*
 * Parses an optional id and an x|y|z text into a BlockPos and writes it back in normalized form,
 * using IdBounds to split and join on pipes. Text that fails isValidCoordinatesText becomes the
 * origin without any error, so callers that must reject bad input should validate it first.
 */
package com.cybeza.collective_common_fabric.objects;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Represents one coordinate config entry with an optional ID.
 */
public class IdCoordinates {

    public final String id;
    public final BlockPos pos;

    /**
     * Creates one config coordinate entry from optionally prefixed text.
     *
     * @param entry one raw coordinate entry
     */
    public IdCoordinates(String entry) {
        String cleanedEntry = entry.strip();
        String coordinates = cleanedEntry;
        // Only the last = splits off the id. With no =, the id is empty and toEntry writes just
        // the coordinates.
        int separatorIndex = cleanedEntry.lastIndexOf('=');

        if (separatorIndex == -1) {
            id = "";
        } else {
            id = cleanedEntry.substring(0, separatorIndex).strip();
            coordinates = cleanedEntry.substring(separatorIndex + 1).strip();
        }
        pos = parsePos(coordinates);
    }

    /**
     * Extracts the optional ID part from one coordinate entry.
     *
     * @param entry raw coordinate entry
     * @return ID part, or empty if it has none
     */
    public static String getId(String entry) {
        return new IdCoordinates(entry).id;
    }

    /**
     * Checks that one coordinate string follows the supported block position form.
     *
     * @param coordinateText coordinate text after the optional {@code =}
     * @return {@code true} when it contains exactly three integers separated by pipes
     */
    public static boolean isValidCoordinatesText(String coordinateText) {
        // The whole string must match, so only exactly three integers are accepted and "1|2" or
        // "1|2|3|4" fail. The nine-digit limit keeps each value within int range.
        return coordinateText.strip().matches("-?\\d{1,9}\\s*\\|\\s*-?\\d{1,9}\\s*\\|\\s*-?\\d{1,9}");
    }

    /**
     * Converts a block position into config friendly coordinate text.
     *
     * @param pos block position to convert
     * @return pipe separated X, Y, and Z coordinates
     */
    public static String getCoordinatesText(BlockPos pos) {
        return IdBounds.joinParts(List.of(String.valueOf(pos.getX()), String.valueOf(pos.getY()), String.valueOf(pos.getZ())));
    }

    /**
     * Rebuilds one config entry in normalized coordinate form.
     *
     * @return config entry with optional ID and pipe separated coordinates
     */
    public String toEntry() {
        if (id.isEmpty()) {
            return getCoordinatesText(pos);
        }
        // Output is X|Y|Z without spaces, which parses back to the same position.
        return id + "=" + getCoordinatesText(pos);
    }

    /**
     * Reads the coordinate part in the following format {@code int x | int y | int z}.
     *
     * @param coordinateText coordinate text after the optional {@code =}
     * @return parsed coordinate, or at 0,0,0 when invalid
     */
    private static BlockPos parsePos(String coordinateText) {
        if (!isValidCoordinatesText(coordinateText)) {
            return BlockPos.ZERO;
        }

        // The regex check above guarantees three parts, and splitParts removes the spaces around
        // each pipe, so parseInt sees only an optional minus and digits.
        String[] coordinates = IdBounds.splitParts(coordinateText);
        return new BlockPos(
                Integer.parseInt(coordinates[0]),
                Integer.parseInt(coordinates[1]),
                Integer.parseInt(coordinates[2])
        );
    }
}
