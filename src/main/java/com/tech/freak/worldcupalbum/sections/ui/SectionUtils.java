/*
 * Maps a section to the string and drawable resources that name and picture it in the interface.
 * The section id is compared in turn with each entry of Constants.SECTIONS from index 0 to 33, and
 * the first equal entry picks a fixed pair of resources. The result is a small holder read by
 * SectionsAdapter for list rows and by SectionFragment for the action bar title. An id that
 * matches none of the entries returns a holder whose two ids are still 0.
 */
package com.tech.freak.worldcupalbum.sections.ui;

import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.data.Constants;
import com.tech.freak.worldcupalbum.model.Section;

/**
 * Only static members are used; SectionResources is the one type it builds.
 */
public class SectionUtils {
    public static SectionResources getSectionResources(Section section) {
        // A new holder is built on every call, so callers get their own object that no other
        // caller changes.
        SectionResources sectionResources = new SectionResources();

        // The comparison calls equals on the section id, so the id must not be null; the order of
        // the branches follows the order of Constants.SECTIONS.
        if (section.getId().equals(Constants.SECTIONS[0])) {
            sectionResources.setStringId(R.string.brazil_2014);
            sectionResources.setDrawableId(R.drawable.brazil_2014);
        } else if (section.getId().equals(Constants.SECTIONS[1])) {
            sectionResources.setStringId(R.string.venues);
            sectionResources.setDrawableId(R.drawable.venues);
        } else if (section.getId().equals(Constants.SECTIONS[2])) {
            sectionResources.setStringId(R.string.brazil);
            sectionResources.setDrawableId(R.drawable.brazil);
        } else if (section.getId().equals(Constants.SECTIONS[3])) {
            sectionResources.setStringId(R.string.croatia);
            sectionResources.setDrawableId(R.drawable.croatia);
        } else if (section.getId().equals(Constants.SECTIONS[4])) {
            sectionResources.setStringId(R.string.mexico);
            sectionResources.setDrawableId(R.drawable.mexico);
        } else if (section.getId().equals(Constants.SECTIONS[5])) {
            sectionResources.setStringId(R.string.cameroon);
            sectionResources.setDrawableId(R.drawable.cameroon);
        } else if (section.getId().equals(Constants.SECTIONS[6])) {
            sectionResources.setStringId(R.string.spain);
            sectionResources.setDrawableId(R.drawable.spain);
        } else if (section.getId().equals(Constants.SECTIONS[7])) {
            sectionResources.setStringId(R.string.netherlands);
            sectionResources.setDrawableId(R.drawable.netherlands);
        } else if (section.getId().equals(Constants.SECTIONS[8])) {
            sectionResources.setStringId(R.string.chile);
            sectionResources.setDrawableId(R.drawable.chile);
        } else if (section.getId().equals(Constants.SECTIONS[9])) {
            sectionResources.setStringId(R.string.australia);
            sectionResources.setDrawableId(R.drawable.australia);
        } else if (section.getId().equals(Constants.SECTIONS[10])) {
            sectionResources.setStringId(R.string.colombia);
            sectionResources.setDrawableId(R.drawable.colombia);
        } else if (section.getId().equals(Constants.SECTIONS[11])) {
            sectionResources.setStringId(R.string.greece);
            sectionResources.setDrawableId(R.drawable.greece);
        } else if (section.getId().equals(Constants.SECTIONS[12])) {
            sectionResources.setStringId(R.string.ivory_coast);
            sectionResources.setDrawableId(R.drawable.ivory_coast);
        } else if (section.getId().equals(Constants.SECTIONS[13])) {
            sectionResources.setStringId(R.string.japan);
            sectionResources.setDrawableId(R.drawable.japan);
        } else if (section.getId().equals(Constants.SECTIONS[14])) {
            sectionResources.setStringId(R.string.uruguay);
            sectionResources.setDrawableId(R.drawable.uruguay);
        } else if (section.getId().equals(Constants.SECTIONS[15])) {
            sectionResources.setStringId(R.string.costa_rica);
            sectionResources.setDrawableId(R.drawable.costa_rica);
        } else if (section.getId().equals(Constants.SECTIONS[16])) {
            sectionResources.setStringId(R.string.england);
            sectionResources.setDrawableId(R.drawable.england);
        } else if (section.getId().equals(Constants.SECTIONS[17])) {
            sectionResources.setStringId(R.string.italy);
            sectionResources.setDrawableId(R.drawable.italy);
        } else if (section.getId().equals(Constants.SECTIONS[18])) {
            sectionResources.setStringId(R.string.switzerland);
            sectionResources.setDrawableId(R.drawable.switzerland);
        } else if (section.getId().equals(Constants.SECTIONS[19])) {
            sectionResources.setStringId(R.string.ecuador);
            sectionResources.setDrawableId(R.drawable.ecuador);
        } else if (section.getId().equals(Constants.SECTIONS[20])) {
            sectionResources.setStringId(R.string.france);
            sectionResources.setDrawableId(R.drawable.france);
        } else if (section.getId().equals(Constants.SECTIONS[21])) {
            sectionResources.setStringId(R.string.honduras);
            sectionResources.setDrawableId(R.drawable.honduras);
        } else if (section.getId().equals(Constants.SECTIONS[22])) {
            sectionResources.setStringId(R.string.argentina);
            sectionResources.setDrawableId(R.drawable.argentina);
        } else if (section.getId().equals(Constants.SECTIONS[23])) {
            sectionResources.setStringId(R.string.bosnia_and_herzegovina);
            sectionResources.setDrawableId(R.drawable.bosnia_and_herzegovina);
        } else if (section.getId().equals(Constants.SECTIONS[24])) {
            sectionResources.setStringId(R.string.iran);
            sectionResources.setDrawableId(R.drawable.iran);
        } else if (section.getId().equals(Constants.SECTIONS[25])) {
            sectionResources.setStringId(R.string.nigeria);
            sectionResources.setDrawableId(R.drawable.nigeria);
        } else if (section.getId().equals(Constants.SECTIONS[26])) {
            sectionResources.setStringId(R.string.germany);
            sectionResources.setDrawableId(R.drawable.germany);
        } else if (section.getId().equals(Constants.SECTIONS[27])) {
            sectionResources.setStringId(R.string.portugal);
            sectionResources.setDrawableId(R.drawable.portugal);
        } else if (section.getId().equals(Constants.SECTIONS[28])) {
            sectionResources.setStringId(R.string.ghana);
            sectionResources.setDrawableId(R.drawable.ghana);
        } else if (section.getId().equals(Constants.SECTIONS[29])) {
            sectionResources.setStringId(R.string.united_states);
            sectionResources.setDrawableId(R.drawable.united_states);
        } else if (section.getId().equals(Constants.SECTIONS[30])) {
            sectionResources.setStringId(R.string.belgium);
            sectionResources.setDrawableId(R.drawable.belgium);
        } else if (section.getId().equals(Constants.SECTIONS[31])) {
            sectionResources.setStringId(R.string.algeria);
            sectionResources.setDrawableId(R.drawable.algeria);
        } else if (section.getId().equals(Constants.SECTIONS[32])) {
            sectionResources.setStringId(R.string.russia);
            sectionResources.setDrawableId(R.drawable.russia);
        } else if (section.getId().equals(Constants.SECTIONS[33])) {
            sectionResources.setStringId(R.string.south_korea);
            sectionResources.setDrawableId(R.drawable.south_korea);
        }

        // The string id and the drawable id are always set together, so a result either has both
        // or neither.
        return sectionResources;
    }

    /**
     * Holds the resource ids for one section; the fields start at 0 and change only through the
     * two setters.
     */
    public static class SectionResources {
        /**
         * A string resource id, passed to getString or TextView.setText by the callers.
         */
        private int mStringId;
        /**
         * A drawable resource id, used as the left compound drawable of a section row.
         */
        private int mDrawableId;

        public int getStringId() {
            return mStringId;
        }

        public void setStringId(int stringId) {
            mStringId = stringId;
        }

        public int getDrawableId() {
            return mDrawableId;
        }

        public void setDrawableId(int drawableId) {
            mDrawableId = drawableId;
        }
    }
}
