/*
 * Builds one ItemView per resource id passed in, keeping argument order, and serves them by
 * position.
 */
package com.dordevik.common.editor;

public class ItemsGroup {

    private final ItemView[] mItems;

    public ItemsGroup(int... res) {
        mItems = new ItemView[res.length];
        for (int i =0; i < res.length; i++) {
            mItems[i] = new ItemView(res[i]);
        }
    }

    public int getPreviewItemImage() {
        // The first entry's id is the group's preview; on an empty group this index throws
        // ArrayIndexOutOfBoundsException.
        return mItems[0].getResId();
    }

    public int size() {
        return mItems.length;
    }

    public ItemView getItem(int position) {
        return mItems[position];
    }
}
