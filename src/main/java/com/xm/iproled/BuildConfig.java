package com.xm.iproled;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
