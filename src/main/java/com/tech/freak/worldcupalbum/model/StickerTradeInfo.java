/*
 * Carries two lists of sticker numbers, one for repeated stickers and one for missing ones. Each
 * getter replaces a null list with a new empty one, so callers can add to the result directly even
 * after a setter passed null.
 */
package com.tech.freak.worldcupalbum.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StickerTradeInfo implements Serializable {
    private List<Integer> mRepeated;
    private List<Integer> mMissing;

    public List<Integer> getRepeated() {
        if (mRepeated == null) {
            mRepeated = new ArrayList<Integer>();
        }
        return mRepeated;
    }

    public void setRepeated(List<Integer> repeated) {
        mRepeated = repeated;
    }

    public List<Integer> getMissing() {
        if (mMissing == null) {
            mMissing = new ArrayList<Integer>();
        }
        return mMissing;
    }

    public void setMissing(List<Integer> missing) {
        mMissing = missing;
    }
}
