/*
 * Feeds a list of sections to a list view, one row per section. Each row shows the section's name
 * string and, to the left of the text, its drawable, both looked up through SectionUtils.
 */
package com.tech.freak.worldcupalbum.navigation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.tech.freak.worldcupalbum.R;
import com.tech.freak.worldcupalbum.model.Section;
import com.tech.freak.worldcupalbum.sections.ui.SectionUtils;

import java.util.List;

public class SectionsAdapter extends ArrayAdapter<Section> {

    private final LayoutInflater mLayoutInflater;

    public SectionsAdapter(final Context themedContext, final List<Section> sections) {
        // The section list goes to the listviewanimations ArrayAdapter, which serves getItem.
        super(sections);
        mLayoutInflater = LayoutInflater.from(themedContext);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Recycled rows are reused as they are, and only new rows are inflated; every row is
        // rebound, so no earlier content remains.
        final View v = convertView == null ? newView(position, parent) : convertView;
        bindView(position, v, parent);
        return v;
    }

    private View newView(final int position, final ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.section_item, parent, false);
    }

    private void bindView(final int position, final View view, final ViewGroup parent) {
        // this binding goes from Section object to view
        TextView textView = (TextView)view;
        SectionUtils.SectionResources res = SectionUtils.getSectionResources(getItem(position));
        textView.setText(res.getStringId());
        // The drawable takes the left slot; 0 leaves the top, right and bottom slots empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(res.getDrawableId(), 0, 0, 0);
    }
}
