/*
 * Feeds one ItemsGroup's entries to a grid. Each entry is shown as a square image of its resource,
 * fitted inside a 50-dip cell.
 */
package com.dordevik.common.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ItemsGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ItemsGroup mItemsGroup;

    public ItemsGridAdapter(Context context, ItemsGroup itemsGroup) {
        mItemsGroup = itemsGroup;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItemsGroup.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemsGroup.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the group's array never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView = mItemsGroup.getItem(position);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_base_element, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_item);
        imageView.setImageResource(itemView.getResId());

        // Converts 50 dip to pixels for the current screen, so cells keep the same physical size
        // across densities.
        int pixels = (int) BitmapHelper.dipToPixels(mContext, 50);
        // The cell sits inside a grid, so it needs AbsListView layout params; equal width and
        // height make it square.
        view.setLayoutParams(new AbsListView.LayoutParams(pixels, pixels));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return view;
    }
}
