/*
 * Supplies the filter strip with one preview per filter id. Each preview is the app icon run
 * through MainActivity.applyFilter with the position as the id, built once and then cached by
 * position.
 */
package com.telrevan.momentum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FilterAdapter extends BaseAdapter {
	private final Context mContext;
	private final int max;
	private ImageView [] mCache;

	public FilterAdapter(Context c,int max) {
		// The cache always has 300 slots whatever max is, so positions must stay below 300.
		mCache=new ImageView[300];
		this.max=max;
		mContext = c;
	}

	public int getCount() {
		return max;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each position keeps and returns its own view.
		ImageView imageView = mCache[position];
		if (imageView==null) {
			imageView = new ImageView(mContext);
			mCache[position]=imageView;
			Bitmap b=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
			b=MainActivity.applyFilter(position,b);
			imageView.setImageBitmap(b);
		}
		return imageView;
	}
}
