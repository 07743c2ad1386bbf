/*
 * Shows one ItemsGroup as a grid in a dialog, reports the tapped entry to a SelectItemListener,
 * then closes. The group and the listener arrive only through the two-argument constructor;
 * without a group, the dialog dismisses itself. A group with exactly one entry skips the choice,
 * because onStart reports that entry at once and dismisses.
 */
package com.dordevik.common.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class SelectItemDialog extends DialogFragment {
    /**
     * Null when the no-argument constructor was used; the listener is called only on paths where
     * this field is non-null.
     */
    private ItemsGroup mItemsGroup;

    private SelectItemListener mSelectItemListener;

    public SelectItemDialog(ItemsGroup itemsGroup, SelectItemListener listener) {
        mItemsGroup = itemsGroup;
        mSelectItemListener = listener;
    }

    // Required when the fragment is recreated, e.g. on screen rotation
    public SelectItemDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_item, null);
        final GridView gridView = (GridView) dialog.findViewById(R.id.items_grid);
        if (mItemsGroup != null) {
            gridView.setAdapter(new ItemsGridAdapter(getActivity(), mItemsGroup));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The adapter returns the group's ItemView at the tapped position, so the cast
                    // holds.
                    mSelectItemListener.onItemSelected(mItemsGroup, (ItemView) parent.getItemAtPosition(position));
                    dismiss();
                }
            });
        } else {
            // With nothing to show the dialog is dismissed, but the builder still creates a dialog
            // to return.
            dismiss();
        }

        builder.setView(dialog);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog starts, so a single-entry group is chosen without waiting for a
        // tap.
        if (mItemsGroup != null && mItemsGroup.size() == 1) {
            mSelectItemListener.onItemSelected(mItemsGroup, mItemsGroup.getItem(0));
            dismiss();
        }
    }
}
