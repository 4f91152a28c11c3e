/*
 * Checks the counting rules without a database: a section's missing, repeated and total counts,
 * the floor at zero when a copy is removed, and the range of valid sticker numbers.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void missingCountsStickersRepeatedCountsSurplusCopiesAndNoCountGoesBelowZero() {
        // Numbers 8 to 10 give three stickers. With 3, 1 and 0 copies, one sticker is missing, the
        // surplus copies are 2 plus 0, and there are three copies in all.
        Section section = new Section("venues", 8, 10);
        List<Sticker> stickers = new ArrayList<>(section.getStickers());
        stickers.get(0).setQuantity(3);
        stickers.get(1).setQuantity(1);
        assertEquals(1, section.getMissingStickers());
        assertEquals(2, section.getRepeatedStickers());
        assertEquals(3, section.getTotalStickers());
        // The third sticker has no copies, so a decrease leaves it at zero.
        assertEquals(0, stickers.get(2).decreaseQuantity().getQuantity());
    }

    @Test
    public void validNumbersRunFromZeroToTheLastSticker() {
        assertFalse(Sticker.isValidStickerNumber(-1));
        assertTrue(Sticker.isValidStickerNumber(0));
        // The top valid number is 639, so the album has 640 numbers.
        assertTrue(Sticker.isValidStickerNumber(639));
        assertFalse(Sticker.isValidStickerNumber(640));
    }
}
