/*
 * Parses an "id=x|y|z" entry into an ID and a BlockPos, and rebuilds the entry text from them. It
 * reuses IdBounds' separator and splitting so both formats read and write parts the same way.
 * Entries without '=' have an empty ID, and any invalid coordinate text gives the origin instead
 * of an error.
 */
package com.cybeza.collective_common_neoforge.objects;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Represents a list entry made up of an object's exact ID text and an exact block position.
 * Entries without an ID get an empty ID and only describe the position.
 * This is a reusable parser that can be used by any configuration that uses the same structure.
 */
public class IdCoordinates {

    public final String id;

    public final BlockPos pos;

    public IdCoordinates(String entry) {
        String strippedEntry = entry.strip();
        String coordinatesText = strippedEntry;

        int separatorIndex = strippedEntry.lastIndexOf('=');

        if (separatorIndex == -1) {
            this.id = "";
        } else {
            this.id = strippedEntry.substring(0, separatorIndex).strip();
            coordinatesText = strippedEntry.substring(separatorIndex + 1).strip();
        }

        this.pos = parsePos(coordinatesText);
    }

    public static String getId(String entry) {
        return new IdCoordinates(entry).id;
    }

    public static boolean isValidCoordinatesText(String coordinatesText) {
        // Exactly three signed integers of up to nine digits, with optional spaces around each
        // separator; anything else fails.
        return coordinatesText.strip().matches("-?\\d{1,9}\\s*\\" + IdBounds.separator + "\\s*-?\\d{1,9}\\s*\\" + IdBounds.separator + "\\s*-?\\d{1,9}");
    }

    public static String getCoordinatesText(BlockPos pos) {
        return IdBounds.joinParts(List.of(
                String.valueOf(pos.getX()),
                String.valueOf(pos.getY()),
                String.valueOf(pos.getZ())
        ));
    }

    public String toEntry() {
        if (this.id.isEmpty()) {
            return getCoordinatesText(this.pos);
        }
        return this.id + "=" + getCoordinatesText(this.pos);
    }

    private static BlockPos parsePos(String coordinatesText) {
        if (!isValidCoordinatesText(coordinatesText)) {
            // Invalid text gives BlockPos.ZERO, so a bad entry cannot be told apart from a real
            // origin entry.
            return BlockPos.ZERO;
        }

        // Validation has already passed, and splitParts strips spaces around each separator, so
        // each part parses without error.
        String[] parts = IdBounds.splitParts(coordinatesText);
        return new BlockPos(
                Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2])
        );
    }

}
