/*
 * Holds one album section: an id plus an inclusive range of sticker numbers, persisted as a row of
 * the "sections" table through ORMLite. The sticker collection is loaded eagerly with the section.
 * If it arrives empty, getStickers fills it with one new Sticker per number in the range. The
 * missing and repeated counters work from that collection, and findStickerByNumber searches it, so
 * all of them go through getStickers.
 */
package com.tech.freak.worldcupalbum.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "sections")
public class Section implements Serializable {

    /**
     * The name passed to the constructor doubles as the primary key, so two sections with the same
     * name map to one row.
     */
    @DatabaseField(id = true)
    private String mId;

    @DatabaseField
    private int mStartStickerNumber;

    @DatabaseField
    private int mEndStickerNumber;

    @ForeignCollectionField(eager = true)
    private Collection<Sticker> mStickers;

    public Section() {
        // needed by ormlite
    }

    public Section(String name, int startStickerNumber, int endStickerNumber) {
        mStartStickerNumber = startStickerNumber;
        mEndStickerNumber = endStickerNumber;
        mId = name;
    }

    /**
     * Appends a sticker for every number from start to end inclusive to whatever the collection
     * already holds, and links each back to this section.
     */
    public void initStickers() {
        if (mStickers == null) {
            mStickers = new ArrayList<>();
        }

        Sticker sticker;
        for (int i = mStartStickerNumber; i <= mEndStickerNumber; i++) {
            sticker = new Sticker(i);
            sticker.setParentSection(this);
            mStickers.add(sticker);
        }
    }

    public int getStartStickerNumber() {
        return mStartStickerNumber;
    }

    public int getEndStickerNumber() {
        return mEndStickerNumber;
    }

    /**
     * The count comes from the range, not the collection: start 10 and end 29 give 29 - 10 + 1 =
     * 20.
     */
    public int getNumberOfStickers() {
        return (mEndStickerNumber - mStartStickerNumber + 1);
    }

    public String getId() {
        return mId;
    }

    /**
     * A null or empty collection is filled from the range before it is returned, so callers see
     * stickers even for a section never saved with any.
     */
    public Collection<Sticker> getStickers() {
        if (mStickers == null) {
            mStickers = new ArrayList<>();
            initStickers();
        } else if (mStickers.size() == 0) {
            initStickers();
        }

        return mStickers;
    }

    public Sticker findStickerByNumber(int stickerNumber) {
        for (Sticker sticker : getStickers()) {
            if (sticker.getNumber() == stickerNumber) return sticker;
        }
        return null;
    }

    /**
     * Counts stickers with quantity 0: quantities 0, 1 and 3 give 1 missing.
     */
    public int getMissingStickers() {
        int res = 0;
        for (Sticker s : getStickers()) {
            if (s.getQuantity() == 0) res++;
        }
        return res;
    }

    public int getRepeatedStickers() {
        int res = 0;
        for (Sticker s : getStickers()) {
            // Only the copies beyond the first count, so quantities 0, 1 and 3 give 0 + 0 + 2 = 2
            // repeated.
            if (s.getQuantity() > 1) res += s.getQuantity() - 1;
        }
        return res;
    }

    public int getTotalStickers() {
        return (mEndStickerNumber - mStartStickerNumber + 1);
    }

    /**
     * Returns the first match in the collection's iteration order, or null if no section holds the
     * number.
     */
    public static Sticker findStickerByNumber(Collection<Section> sections, int stickerNumber) {
        Sticker sticker;
        for (Section section : sections) {
            sticker = section.findStickerByNumber(stickerNumber);
            if (sticker != null) {
                return sticker;
            }
        }
        return null;
    }
}
