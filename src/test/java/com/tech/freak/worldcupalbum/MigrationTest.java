/*
 * Checks the upgrade of an album saved in an older layout, where only some stickers of a section
 * had rows. It seeds two sections, with four sticker rows only in the first, one of them holding
 * three copies, and marks first use as done. A start must then leave all 32 stickers stored and
 * clear the new-handling flag, and a second start must log that no migration is needed.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.tech.freak.worldcupalbum.data.DatabaseHelper;
import com.tech.freak.worldcupalbum.main.StickerCounterApp;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest extends AppTestCase {

    @Test
    public void oldStructureGetsEachSectionsMissingStickersSaved() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(StickerCounterApp.APP, DatabaseHelper.class);
        // Sections cover 0 to 7 and 8 to 31, which gives 8 plus 24, or 32 stickers in all.
        Section first = new Section("brazil_2014", 0, 7);
        Dao<Sticker, Integer> stickerDao = helper.getStickerDao();
        for (int number = 0; number < 4; number++) {
            Sticker sticker = new Sticker(number);
            sticker.setParentSection(first);
            sticker.setQuantity(number == 2 ? 3 : 0);
            stickerDao.create(sticker);
        }
        helper.getSectionDao().create(first);
        helper.getSectionDao().create(new Section("venues", 8, 31));
        // Released so the helper count returns to where it was before the activity takes its own.
        OpenHelperManager.releaseHelper();
        StickerCounterApp.APP.putBooleanPrefs(StickerCounterApp.PARAM_FIRST_USE, false);

        MainActivity activity = start();
        assertEquals(2, activity.getSections().size());
        // Sticker 2 holds three copies, so 31 of 32 are missing and its two surplus copies count
        // as repeated.
        assertEquals("Missing: 31 of 32. Repeated: 2", ScreensTest.text(activity, R.id.textViewGlobalSummary));
        assertEquals(32, activity.getDatabaseHelper().getStickerDao().countOf());
        assertFalse(StickerCounterApp.APP.getBooleanPrefs(StickerCounterApp.PARAM_FIRST_USE_NEW_DB_HANDLING, true));
        controller(activity).pause().stop().destroy();

        // Clears the log so the first SectionLoader entry read below comes from the second start.
        ShadowLog.clear();
        assertEquals(32, ScreensTest.grid(start()).getCount());
        assertTrue(ShadowLog.getLogsForTag("SectionLoader").get(0).msg.contains("No need to migrate"));
    }
}
