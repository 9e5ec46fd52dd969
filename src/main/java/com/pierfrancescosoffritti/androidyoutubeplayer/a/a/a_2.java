package com.pierfrancescosoffritti.androidyoutubeplayer.a.a;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * The app's holder of one media page's YouTube player: the player once it is ready (a) and the
 * second it played to (b), so that the page resumes there.
 */
public class a_2 {

    public YouTubePlayer a;
    public float b;
}
