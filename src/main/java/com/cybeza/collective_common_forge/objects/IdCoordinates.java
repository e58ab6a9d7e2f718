/*
 * Parses an optional ID and an X|Y|Z triple into a BlockPos and writes it back in the same format.
 * Like IdBounds it splits the ID at the last '=' and leaves the ID empty when there is none. It
 * reuses IdBounds.splitParts and joinParts so both share the vertical-bar syntax. Invalid
 * coordinate text never throws; the position falls back to the origin instead.
 */
package com.cybeza.collective_common_forge.objects;

import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * <p>Hold and manage coordinates with an optional ID.</p>
 * <p>Config format:</p>
 * <ul>
 *     <li>overworld=X|Y|Z</li>
 *     <li>X|Y|Z</li>
 * </ul>
 */
public class IdCoordinates {

    public final String id;
    public final BlockPos pos;

    /**
     * <p>Create coordinates from a config entry.</p>
     *
     * @param entry The coordinates config entry.
     */
    public IdCoordinates(String entry) {
        String strippedEntry = entry.strip();
        String coordinatesText = strippedEntry;
        int separatorIndex = strippedEntry.lastIndexOf('=');
        if (separatorIndex == -1) {
            this.id = "";
        }
        else {
            this.id = strippedEntry.substring(0, separatorIndex).strip();
            coordinatesText = strippedEntry.substring(separatorIndex + 1).strip();
        }
        this.pos = parsePos(coordinatesText);
    }

    /**
     * <p>Get only the ID portion of a config entry.</p>
     *
     * @param entry The coordinates config entry.
     * @return The ID part of the entry.
     */
    public static String getId(String entry) {
        return new IdCoordinates(entry).id;
    }

    /**
     * <p>Check if the coordinates text contains exactly three one-to-nine-digit integers separated by vertical bars.</p>
     *
     * @param coordinatesText The coordinates config text.
     * @return True when the coordinates config text is valid.
     */
    public static boolean isValidCoordinatesText(String coordinatesText) {
        // Only the ends are stripped, so spaces are allowed around bars but not inside numbers.
        // The nine-digit cap keeps the later parseInt calls in int range.
        return coordinatesText.strip().matches("-?\\d{1,9}\\s*\\|\\s*-?\\d{1,9}\\s*\\|\\s*-?\\d{1,9}");
    }

    /**
     * <p>Get the coordinates as text separated by vertical bars.</p>
     *
     * @param pos The coordinates to convert.
     * @return The coordinates config text.
     */
    public static String getCoordinatesText(BlockPos pos) {
        return IdBounds.joinParts(List.of(String.valueOf(pos.getX()), String.valueOf(pos.getY()), String.valueOf(pos.getZ())));
    }

    /**
     * <p>Get the ID coordinates config entry.</p>
     *
     * @return The ID coordinates config entry.
     */
    public String toEntry() {
        // An empty ID, as from an entry without '=', writes the coordinates alone, such as
        // "10|64|-20".
        if (this.id.isEmpty()) {
            return getCoordinatesText(this.pos);
        }
        return this.id + "=" + getCoordinatesText(this.pos);
    }

    private static BlockPos parsePos(String coordinatesText) {
        // Validating first guarantees exactly three clean numeric parts below; "nether=1|2" and
        // "nether=a|b|c" both give BlockPos.ZERO rather than an exception.
        if (!isValidCoordinatesText(coordinatesText)) {
            return BlockPos.ZERO;
        }
        String[] parts = IdBounds.splitParts(coordinatesText);
        return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

}
