package com.elleto.maplefashion;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
