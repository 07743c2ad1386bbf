/*
 * Wraps one drawable resource id that a user can pick.
 */
package com.dordevik.common.editor;

public class ItemView {

    private final int mResId;

    public ItemView(int resId) {
        mResId = resId;
    }

    public int getResId() {
        return mResId;
    }
}
