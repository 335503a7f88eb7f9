package com.bradadex.android.free.baseball;

/** Automatically generated file. Do not modify! */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
