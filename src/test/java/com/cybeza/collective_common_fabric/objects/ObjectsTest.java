/*
 * Checks the three entry types parsed out of id lists. IdAmount reads id=amount or id=min-max,
 * IdBounds reads id=x|z|x|z with * for an open edge, and IdCoordinates reads id=x|y|z. Each is
 * parsed from text, written back with toEntry and validated, and malformed text gives a fallback
 * of 1, all-open bounds or the origin.
 */
package com.cybeza.collective_common_fabric.objects;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;

class ObjectsTest {

    @Test
    void idAmountReadsSingleAndRangedAmounts() {
        IdAmount single = new IdAmount("minecraft:stone=3");
        assertEquals("minecraft:stone", single.id);
        assertEquals("minecraft:stone=3", single.toEntry());

        // Spaces around = are trimmed, and the reversed range 5-2 is stored as minimum 2, maximum
        // 5.
        IdAmount range = new IdAmount("minecraft:dirt = 5-2");
        assertEquals(2, range.minimum);
        assertEquals(5, range.maximum);
        assertEquals("minecraft:dirt=2-5", range.toEntry());
        // The fixed seed makes the 200 draws the same on every run; each must fall within 2 to 5
        // inclusive.
        RandomSource random = RandomSource.create(7);
        for (int i = 0; i < 200; i++) {
            int amount = range.getRandomAmount(random);
            assertTrue(amount >= 2 && amount <= 5, "amount " + amount);
        }
    }

    @Test
    void idAmountFallsBackToOneOnMalformedText() {
        // A non-numeric or missing amount falls back to 1.
        assertEquals("stone=1", new IdAmount("stone=abc").toEntry());
        assertEquals("stone=1", new IdAmount("stone").toEntry());
        // "1-" has no upper end, and weight text takes no range at all.
        assertFalse(IdAmount.isValidAmountText("1-"));
        assertFalse(IdAmount.isValidWeightText("2-3"));
    }

    @Test
    void idBoundsNormalisesCornersAndLeavesStarEdgesOpen() {
        IdBounds bounds = new IdBounds("overworld=20|*|10|5");
        assertEquals("overworld", bounds.id);
        // The x corners 20 and 10 are put in order, while the z pair *|5 keeps its open lower
        // edge.
        assertEquals("overworld=10|*|20|5", bounds.toEntry());
        // z has only an upper limit of 5, so -1000 passes; 21 exceeds x's 20, and z 6 exceeds 5.
        assertTrue(bounds.contains(10, -1000));
        assertTrue(bounds.contains(20, 5));
        assertFalse(bounds.contains(21, 0));
        assertFalse(bounds.contains(15, 6));
        assertTrue(bounds.hasLimitOnX());
        assertTrue(bounds.hasLimitOnZ());
        assertFalse(new IdBounds("*|*|*|*").hasLimitOnX());
    }

    @Test
    void idBoundsRejectsMalformedText() {
        assertFalse(IdBounds.isValidBoundsText("1|2|3"));
        // The trailing | makes a fifth, empty part.
        assertFalse(IdBounds.isValidBoundsText("1|2|3|4|"));
        assertFalse(IdBounds.isValidBoundsText("1|a|3|4"));
        assertTrue(IdBounds.isValidBoundsText(" -1 | * | 3 | 4 "));
        // Malformed text gives bounds open on every side.
        assertEquals("*|*|*|*", new IdBounds("a|b").getBoundsText());
    }

    @Test
    void idCoordinatesConvertsTextAndBlockPos() {
        IdCoordinates coordinates = new IdCoordinates("the_nether = 10 | 64 | -20");
        assertEquals(new BlockPos(10, 64, -20), coordinates.pos);
        assertEquals("the_nether=10|64|-20", coordinates.toEntry());
        assertEquals("1|2|3", IdCoordinates.getCoordinatesText(new BlockPos(1, 2, 3)));
        // Without an id, toEntry writes only the three coordinates.
        assertEquals("1|2|3", new IdCoordinates("1|2|3").toEntry());
    }

    @Test
    void idCoordinatesFallBackToOriginOnMalformedText() {
        assertEquals(BlockPos.ZERO, new IdCoordinates("nether=1|2").pos);
        assertEquals(BlockPos.ZERO, new IdCoordinates("nether=a|b|c").pos);
        // A third value of 1234567890 is refused even though it fits in an int.
        assertFalse(IdCoordinates.isValidCoordinatesText("1|2|1234567890"));
    }
}
