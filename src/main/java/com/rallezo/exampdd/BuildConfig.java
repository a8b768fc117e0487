package com.rallezo.exampdd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
