package com.telrevan.momentum;

import android.app.Application;

import com.dordevik.Config;
import com.dordevik.common.editor.ItemsGroup;

/**
 * Hands the sticker groups to the sticker editor at start: three stickers in the first group, one
 * in the second.
 */
public class PhotoFilterApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Config.items = new ItemsGroup[]{
				new ItemsGroup(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3),
				new ItemsGroup(R.drawable.sticker_4)
		};
	}
}
