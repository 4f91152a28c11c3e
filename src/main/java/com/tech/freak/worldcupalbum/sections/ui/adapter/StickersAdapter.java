/*
 * Shows stickers as grid cells, building each cell from the sticker_item layout and caching its
 * child views in a StickerViewHolder stored as the view tag. `getView` inflates only when no
 * recycled view is offered, then always rebinds. The static `bindStickerView` holds the drawing
 * rules so other screens can reuse them with their own holder.
 */
package com.tech.freak.worldcupalbum.sections.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.data.Constants;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.model.Sticker;
import com.tech.freak.worldcupalbum.sections.ui.SectionUtils;

import java.util.List;

/**
 * Stickers grid.
 */
public class StickersAdapter extends ArrayAdapter<Sticker> {

    private LayoutInflater mLayoutInflater;
    /**
     * Fixed per adapter: true paints each cell with its section's drawable, false with an empty or
     * full sticker drawable.
     */
    private boolean mShowSectionDrawableAsBackground;

    /**
     * Constructor for {@link StickersAdapter}
     *
     * @param context
     * @param stickers
     * @param showSectionDrawableAsBackground to show section background or empty/full sticker background
     */
    public StickersAdapter(Context context, List<Sticker> stickers, boolean showSectionDrawableAsBackground) {
        super(stickers);

        this.mShowSectionDrawableAsBackground = showSectionDrawableAsBackground;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled view already carries a holder in its tag, so only new cells are inflated.
        if (v == null) {
            v = newView(position, parent);
        }

        bindView(position, v, parent);

        return v;
    }

    private View newView(int position, ViewGroup parent) {
        View v = mLayoutInflater.inflate(R.layout.sticker_item, parent, false);

        StickerViewHolder stickerViewHolder = new StickerViewHolder(v);

        // The tag is the only link from a cell back to its holder; `bindView` casts it back
        // without a check.
        v.setTag(stickerViewHolder);

        return v;
    }

    private void bindView(int position, View view, ViewGroup parent) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) view.getTag();
        Sticker sticker = getItem(position);

        bindStickerView(view, sticker, stickerViewHolder, mShowSectionDrawableAsBackground);
    }

    /**
     * Bind {@link com.tech.freak.worldcupalbum.model.Sticker} information to {@link android.view.View}
     *
     * @param view
     * @param sticker
     */
    public static void bindStickerView(View view, Sticker sticker, StickerViewHolder stickerViewHolder, boolean showSectionDrawableAsBackground) {
        // Sticker 0 is displayed as "00", because Integer.toString(0) would give "0".
        if (sticker.getNumber() == 0) {
            stickerViewHolder.mTextViewStickerNumber.setText("00");
        } else {
            stickerViewHolder.mTextViewStickerNumber.setText(Integer.toString(sticker.getNumber()));
        }

        // Quantity is always prefixed with a plus sign, for example 3 gives "+3" and 0 gives "+0".
        stickerViewHolder.mTextViewStickerQuantity.setText("+" + Integer.toString(sticker.getQuantity()));

        Section parentSection = sticker.getParentSection( );

        // A sticker whose number equals its section's start number gets the badge background,
        // unless the section id matches the first or second entry of Constants.SECTIONS; for a
        // section starting at 20, sticker 20 gets the badge and sticker 21 the plain colour.
        if (!parentSection.getId().equals(Constants.SECTIONS[0]) && !parentSection.getId().equals(Constants.SECTIONS[1]) && parentSection.getStartStickerNumber() == sticker.getNumber( ).intValue()) {
            stickerViewHolder.mLinearLayoutContainer.setBackgroundResource(R.drawable.sticker_badge_background);
        } else {
            stickerViewHolder.mLinearLayoutContainer.setBackgroundResource(R.color.sticker_text_background);
        }

        if (!showSectionDrawableAsBackground) {

            // Quantity 0 means the sticker is missing and gets the empty drawable; any other
            // quantity gets the full drawable.
            if (sticker.getQuantity() == 0) {
                view.setBackgroundResource(R.drawable.sticker_empty);
            } else {
                view.setBackgroundResource(R.drawable.sticker_full);
            }

        } else {
            view.setBackgroundResource(SectionUtils.getSectionResources(parentSection).getDrawableId());

        }
    }

    /**
     * Package-private fields are filled by ButterKnife when the holder is built, so the root view
     * passed in must contain all three ids.
     */
    public static class StickerViewHolder {
        @InjectView(R.id.textViewStickerNumber)
        TextView mTextViewStickerNumber;

        @InjectView(R.id.textViewStickerQuantity)
        TextView mTextViewStickerQuantity;

        @InjectView(R.id.linearLayoutContainer)
        LinearLayout mLinearLayoutContainer;

        public StickerViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

    }
}
