/*
 * Stores one sticker: its number, the copies owned, and the owning section, persisted in the
 * "stickers" table. The number is the primary key. The parent link may not be null, so a sticker
 * needs setParentSection before it is stored. Quantity changes go only through increaseQuantity
 * and decreaseQuantity, which return this so calls can chain.
 */
package com.tech.freak.worldcupalbum.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tech.freak.worldcupalbum.main.StickerCounterApp;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "stickers")
public class Sticker implements Serializable {

    @DatabaseField(id = true)
    private Integer mNumber;    // Sticker number

    @DatabaseField
    private int mQuantity;

    /**
     * Because of foreignAutoRefresh, ORMLite loads the parent section's fields whenever it loads a
     * sticker.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Section mParentSection;

    public Sticker() {
        // needed by ormlite
    }

    public Sticker(int number){
        mNumber = number;
    }

    public Integer getNumber() {
        return mNumber;
    }

    public void setNumber(Integer number) {
        mNumber = number;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public Section getParentSection() {
        return mParentSection;
    }

    public void setParentSection(Section parentSection) {
        mParentSection = parentSection;
    }

    /**
     * Accepts 0 through the app-wide highest sticker number inclusive.
     */
    public static boolean isValidStickerNumber(int stickerNumber) {
        if ((stickerNumber < 0) || (stickerNumber > StickerCounterApp.APP.getHighestStickerNumber())) {
            return false;
        }
        return true;
    }

    public Sticker increaseQuantity() {
        mQuantity++;
        return this;
    }

    /**
     * Quantity never drops below 0; decreasing a sticker at 0 leaves it at 0.
     */
    public Sticker decreaseQuantity() {
        if (mQuantity > 0) {
            mQuantity--;
        }
        return this;
    }

    /**
     * A null list returns null, as does a list with no matching number; the first match wins.
     */
    public static Sticker findStickerByNumber(List<Sticker> stickerList, int number) {
        if (stickerList != null) {
            for (Sticker sticker : stickerList) {
                if (sticker.getNumber() == number) return sticker;
            }
        }
        return null;
    }
}
