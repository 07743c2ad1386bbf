package com.telrevan.momentum;

import android.app.Application;

/**
 * Application subclass with no behaviour beyond the base onCreate.
 */
public class PhotoFilterApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
