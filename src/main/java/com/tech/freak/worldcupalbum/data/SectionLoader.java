/*
 * Loads album sections on a background thread and picks one of three paths from two preference
 * flags. It either reads the existing rows, upgrades an older store by filling in missing stickers
 * and rewriting the rows, or creates the whole album on first use. The FIRST_USE_NEW_DB_HANDLING
 * flag is cleared only after a non-empty result, so an empty or failed run takes the same path
 * next time. The remaining methods follow the AsyncTaskLoader lifecycle: the last result is cached
 * in mData and redelivered on start, a reload runs when content changed or nothing is cached, and
 * the cache is dropped on reset.
 */
package com.tech.freak.worldcupalbum.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.tech.freak.worldcupalbum.main.StickerCounterApp;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class SectionLoader extends AsyncTaskLoader<Collection<Section>> {

    private static final String LOG_TAG = SectionLoader.class.getSimpleName();
    private final Dao<Section, String> mSectionDao;
    private final Dao<Sticker, Integer> mStickerDao;
    /**
     * Last delivered result; it is null before the first delivery and after a reset, which makes
     * onStartLoading force a load.
     */
    private Collection<Section> mData;

    public SectionLoader(Context context, Dao<Section, String> sectionDao, Dao<Sticker, Integer> stickerDao) {
        super(context);
        mSectionDao = sectionDao;
        mStickerDao = stickerDao;
    }

    @Override
    public Collection<Section> loadInBackground() {
        Collection<Section> sections = null;
        try {

            // With the default of true, a missing flag falls through to the migration or first-use
            // branches.
            if (!StickerCounterApp.APP.getBooleanPrefs(StickerCounterApp.PARAM_FIRST_USE_NEW_DB_HANDLING, true)) {
                Log.d(LOG_TAG, " No need to migrate to new structure");
                sections = mSectionDao.queryForAll();
            } else if (!StickerCounterApp.APP.getBooleanPrefs(StickerCounterApp.PARAM_FIRST_USE, true)) {
                Log.d(LOG_TAG, " User has the old structure, migrate to the new one");
                sections = migrateToNewStructure(mSectionDao.queryForAll());
                if (!sections.isEmpty())
                    StickerCounterApp.APP.putBooleanPrefs(StickerCounterApp.PARAM_FIRST_USE_NEW_DB_HANDLING, false);
            } else {
                Log.d(LOG_TAG, "First time the app is used, creating a new db");
                sections = initDB();
                if (!sections.isEmpty())
                    StickerCounterApp.APP.putBooleanPrefs(StickerCounterApp.PARAM_FIRST_USE_NEW_DB_HANDLING, false);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error LOADING DATA FROM DB", e);
        }
        return sections;
    }

    /**
     * Works in place on the queried sections. For each section whose stored sticker count differs
     * from its declared total, it creates a Sticker for every number from start to end that is not
     * found. It then writes all of that section's stickers before the section itself. It returns
     * the same list; a null input yields null, and the caller's isEmpty call then throws into the
     * logged catch.
     */
    private Collection<Section> migrateToNewStructure(List<Section> oldSections) throws Exception {
        if (oldSections != null) {
            for (Section section : oldSections) {
                int totalStickers = section.getTotalStickers();
                // Only sections with a count mismatch get new stickers, but every section is still
                // rewritten below.
                if (totalStickers != section.getStickers().size()) {
                    // Add missing stickers for this section
                    for (int stickerNumber = section.getStartStickerNumber(); stickerNumber <= section.getEndStickerNumber(); stickerNumber++) {
                        Sticker sticker = section.findStickerByNumber(stickerNumber);
                        if (sticker == null) {
                            Sticker newSticker = new Sticker(stickerNumber);
                            newSticker.setParentSection(section);
                            section.getStickers().add(newSticker);
                        }
                    }
                }
                // Store in the new structure which is write all stickers and then create the sticker section relationship
                if (mStickerDao != null) {
                    for (Sticker sticker : section.getStickers())
                        mStickerDao.createOrUpdate(sticker);
                }
                if (mSectionDao != null)
                    mSectionDao.createOrUpdate(section);
            }
        }
        return oldSections;
    }

    /**
     * Builds the sections in Constants.SECTIONS order with contiguous ranges, then inserts each
     * section's stickers and the section in one batch. For example, brazil_2014 gets 0–7, venues
     * 8–31, brazil 32–50 and croatia 51–69, and the last entry ends at 31 + 32 × 19 = 639.
     */
    private ArrayList<Section> initDB() throws Exception {
        final ArrayList<Section> sections = new ArrayList<>();
        Section firstSection = new Section(Constants.SECTIONS[0], 0, 7);
        sections.add(firstSection);
        Section second = new Section(Constants.SECTIONS[1], 8, 31);
        sections.add(second);

        int stickersPerCountry = 19;
        for (int i = 2; i < Constants.SECTIONS.length; i++) {
            // The start is the previous end plus one and the end is the previous end plus 19, so
            // each country holds exactly 19 numbers inclusive.
            Section section = new Section(Constants.SECTIONS[i], sections.get(i - 1).getEndStickerNumber() + 1,
                    sections.get(i - 1).getEndStickerNumber() + stickersPerCountry);
            sections.add(section);
        }
        /* Create necessary app_data in the database */
        if (mSectionDao != null && mStickerDao != null) {
            // All inserts run through the section DAO's batch call.
            mSectionDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Section section : sections) {
                        // Fills the section's sticker list, which is then inserted before the
                        // section row.
                        section.initStickers();
                        for (Sticker sticker : section.getStickers())
                            mStickerDao.create(sticker);
                        mSectionDao.create(section);
                    }
                    return null;
                }
            });
        } else {
            // Reached when either DAO is null; loadInBackground catches this and returns null.
            throw new InvalidObjectException(" dao is null");
        }
        return sections;
    }

    @Override
    public void deliverResult(Collection<Section> data) {
        if (isReset()) {
            // An asynchronous query came in while the loader is stopped.  We
            // don't need the result.
            releaseResources(data);
            return;
        }

        Collection<Section> oldData = mData;
        // The result is cached even when the loader is not started, so onStartLoading can deliver
        // it later.
        mData = data;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // 'oldData' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        // Hands the cached result over at once, so a restarted client sees data before any reload
        // finishes.
        if (mData != null) {
            deliverResult(mData);
        }

        // Note that if the data has not changed, do not auto-force mLoad
        if (takeContentChanged() || mData == null) {
            // If the Loader was started and the data has changed we automatically reload
            forceLoad();
        }

    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any load in progress first, then drops the cache so the next start forces a
        // fresh load.
        onStopLoading();
        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }
    }

    @Override
    public void onCanceled(Collection<Section> data) {
        super.onCanceled(data);
        releaseResources(data);
    }


    private void releaseResources(Collection<Section> data) {

    }
}
