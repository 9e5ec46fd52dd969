package garnevel.android.app.activities;

import com.pierfrancescosoffritti.androidyoutubeplayer.a.b.a.a_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.a.b.c.h_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.a.b.d_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.a.b.e_2;

import java.util.HashMap;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Listener for the YouTube player on one media pager page. It registers the player by position and
 * keeps the last playback second.
 */
class VideoPlayerListener extends a_2 {
   final ProductDetailsActivity.MediaPagerAdapter owner;
   final com.pierfrancescosoffritti.androidyoutubeplayer.a.a.a_2 playerHolder;
   final int position;
   final ImageInfo imageInfo;

    VideoPlayerListener(ProductDetailsActivity.MediaPagerAdapter j, com.pierfrancescosoffritti.androidyoutubeplayer.a.a.a_2 playerHolder, int position, ImageInfo imageInfo) {

        owner = j;
        this.playerHolder = playerHolder;
        this.position = position;
        this.imageInfo = imageInfo;
    }

        @Override
        public void a(e_2 youTubePlayer, d_2 state) {
            super.a(youTubePlayer, state);
            // When a video ends, h_2.a is called with 0 in the place where the saved second is
            // passed elsewhere.
            if (state.equals(d_2.ENDED)) {
                h_2.a(youTubePlayer, owner.activity.getLifecycle(), imageInfo.getVideoUrl(), 0);
            }
            if (state.equals(d_2.PLAYING)) {
                // A player that starts on a page other than the current one is paused, so only the
                // visible page plays.
                if (owner.activity.currentPosition != position) {
                    youTubePlayer.pause();
                }
            }
        }

        @Override
        public void b(final e_2 youTubePlayer) {
            // The map is created lazily on the first ready player.
            if(owner.activity.videoPlayers==null){
                owner.activity.videoPlayers = new HashMap<>();
            }
            playerHolder.a = youTubePlayer;

            // The map is keyed by pager position, so a later player for the same position replaces
            // the earlier one.
            owner.activity.videoPlayers.put(position, playerHolder);
            // Only the current page loads its video, passing the second saved in playerHolder.b so
            // playback resumes there.
            if (owner.activity.currentPosition == position) {
                if (owner.activity.autoPlayVideo) {


                    h_2.a(youTubePlayer, owner.activity.getLifecycle(), imageInfo.getVideoUrl(), playerHolder.b);
                } else {
                    h_2.b(youTubePlayer, owner.activity.autoPlayVideo, imageInfo.getVideoUrl(), playerHolder.b);
                }
            }

            // Every player is muted. Off-screen pages are also told to play when autoplay is on;
            // the PLAYING check above then pauses them.
            youTubePlayer.setVolume(0);
            if (owner.activity.autoPlayVideo) {
                youTubePlayer.play();

            } else {
                youTubePlayer.pause();
            }

        }

        @Override
        public void c(e_2 youTubePlayer, float second) {
            super.c(youTubePlayer, second);
            playerHolder.b = second;
        }

        @Override
        public void b(e_2 youTubePlayer, float second) {
            super.b(youTubePlayer, second);
        }
    }
