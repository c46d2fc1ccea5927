/*
 * Acts on list screens in Robolectric as a user would: it picks an auto-complete suggestion,
 * chooses a spinner item, reads a RecyclerView's rows and taps one. Each pick first asserts that
 * the value is really offered, then fires the widget's own listener and idles the main looper, so
 * that work the listener posts runs before the test goes on. rows lays the list out on a tall
 * fixed canvas so its children exist, and tapRow depends on that.
 */
package com.obnodor.organapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obnodor.helplineapp.R;

/** Test helper: what a person picks and sees on the list screens. */
final class Ui {
    private Ui() {
    }

    /** Picks a suggestion of the box, as a tap on it in the drop-down list does. */
    static void pick(AutoCompleteTextView box, String suggestion) {
        ListAdapter suggestions = box.getAdapter();
        boolean offered = false;
        // Every item is compared with no early exit; because equals is called on the suggestion, a
        // null item simply does not match.
        for (int i = 0; i < suggestions.getCount(); i++) offered |= suggestion.equals(suggestions.getItem(i));
        assertTrue(suggestion + " is not suggested", offered);
        // A one-row ListView stands in for the popup, so the listener finds the suggestion at
        // position 0 wherever it sits in the box's own adapter.
        ListView dropDown = new ListView(box.getContext());
        dropDown.setAdapter(new ArrayAdapter<>(box.getContext(), android.R.layout.simple_list_item_1,
                new String[] {suggestion}));
        box.getOnItemClickListener().onItemClick(dropDown, box, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks an item of the spinner, as a tap in its list does. setSelection(position, false):
     * Robolectric's setSelection(position) calls the listener once more by itself.
     */
    static void select(Spinner spinner, String item) {
        int position = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // If the item is listed twice, the last match wins.
            if (item.equals(spinner.getAdapter().getItem(i))) position = i;
        }
        assertTrue(item + " is not listed", position >= 0);
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the list shows, each as "rowtext1 | rowtext2". */
    static List<String> rows(RecyclerView list) {
        // An exact 1080 by 20000 pixel measure lets the RecyclerView bind every row that fits in
        // that height; rows beyond it would not become children and would be missing from the
        // result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.rowtext1)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.rowtext2)).getText());
        }
        return rows;
    }

    static void tapRow(RecyclerView list, int position) {
        rows(list);
        // position counts children as rows has just laid them out from the top, not scrolled.
        list.getChildAt(position).performClick();
    }
}
