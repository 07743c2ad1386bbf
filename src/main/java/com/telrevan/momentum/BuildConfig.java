package com.telrevan.momentum;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
