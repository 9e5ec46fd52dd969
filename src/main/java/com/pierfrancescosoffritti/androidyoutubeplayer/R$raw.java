package com.pierfrancescosoffritti.androidyoutubeplayer;

/**
 * The YouTube player library's raw resource (its player page) under the library's R: the build
 * writes each library's R without raw, as the app's R.raw is the app's own R$raw.
 */
public final class R$raw {
    public static final int ayp_youtube_player = garnevel.android.app.R$raw.ayp_youtube_player;
}
