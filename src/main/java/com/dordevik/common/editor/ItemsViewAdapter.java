/*
 * Backs a list widget with an array of ItemsGroup, where a position indexes the array directly:
 * the count is the array's length, the item is the group at that index and the id is the position
 * itself. Each getView call inflates a fresh item_preview_element row, without reusing
 * convertView, and sets its image_item to the group's preview image resource.
 */
package com.dordevik.common.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The group strip: one entry per ItemsGroup, showing its preview image.
 */
public class ItemsViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final ItemsGroup[] mItemsGroups;

    public ItemsViewAdapter(Context context, ItemsGroup[] itemsGroups) {
        mContext = context;
        mItemsGroups = itemsGroups;
    }

    @Override
    public int getCount() {
        // An empty array gives an empty strip; a null one throws here.
        return mItemsGroups.length;
    }

    @Override
    public Object getItem(int position) {
        return mItemsGroups[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_preview_element, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_item);
        imageView.setImageResource(mItemsGroups[position].getPreviewItemImage());
        return view;
    }
}
