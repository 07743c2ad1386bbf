/*
 * Receives the group and the entry a user picked from it.
 */
package com.dordevik.common.editor;

public interface SelectItemListener {

    void onItemSelected(ItemsGroup group, ItemView item);
}
