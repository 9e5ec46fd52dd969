package garnevel.android.app.activities;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * The app's holder of one media page's YouTube player: the player once it is ready and the
 * second it played to, so that the page resumes there.
 */
public class YouTubePlayerHolder {

    public YouTubePlayer player;
    public float currentSecond;
}
