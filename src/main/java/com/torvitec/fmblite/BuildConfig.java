package com.torvitec.fmblite;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
