package com.galratix.games.striker;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
