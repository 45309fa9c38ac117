package com.lordalix.iphone5s.fingerprint.lockscreen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
