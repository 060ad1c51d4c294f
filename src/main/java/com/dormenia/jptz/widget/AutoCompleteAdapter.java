/*
 * Gives an AutoCompleteTextView the items that contain the trimmed typed text. performFiltering
 * builds the matches from a private copy of the items, and publishResults swaps them into the
 * shown list, which getCount and getItem read.
 */
package com.dormenia.jptz.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for an AutoCompleteTextView: every item that contains the typed text anywhere
 * ("工商" finds "中国工商银行"), in the list's order.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {
    private final List<String> all;
    private final List<String> shown = new ArrayList<>();

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, List<String> items) {
        // No items reach the superclass; the overrides below serve everything from shown.
        super(context, resource, textViewResourceId);
        // A copy, so later changes to the caller's list do not change the suggestions.
        all = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return shown.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<>();
                String typed = constraint == null ? "" : constraint.toString().trim();
                // Blank or null input matches nothing, so no suggestions are offered.
                if (typed.length() > 0) {
                    for (String item : all) {
                        // A case-sensitive substring test.
                        if (item.contains(typed)) {
                            matches.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs this on the UI thread, so shown only ever changes there.
                shown.clear();
                shown.addAll((List<String>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no matches, the adapter is invalidated rather than refreshed, which
                    // tells the view that there is nothing to show.
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
