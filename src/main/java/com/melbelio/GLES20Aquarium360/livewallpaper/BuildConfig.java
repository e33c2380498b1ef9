package com.melbelio.GLES20Aquarium360.livewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
