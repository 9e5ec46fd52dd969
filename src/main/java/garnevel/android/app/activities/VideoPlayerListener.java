/*
 * Listens to the YouTube player on one video page of the product image pager. onReady puts the
 * player in its YouTubePlayerHolder and registers it in activity.videoPlayers under the page
 * position. It loads or cues the video only if that page is current, then mutes the player and
 * plays or pauses it by autoPlayVideo. onCurrentSecond keeps the holder's saved second up to date
 * for the next onReady. onStateChange restarts a finished video from the beginning and pauses any
 * player that starts while its page is not current.
 */
package garnevel.android.app.activities;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

import java.util.HashMap;

import plobalapps.android.baselib.model.ImageInfo;

class VideoPlayerListener extends AbstractYouTubePlayerListener {
   final ProductDetailsActivity.ImagePagerAdapter owner;
   final YouTubePlayerHolder playerHolder;
   final int position;
   final ImageInfo imageInfo;

    VideoPlayerListener(ProductDetailsActivity.ImagePagerAdapter adapter, YouTubePlayerHolder playerHolder, int position, ImageInfo imageInfo) {

        owner = adapter;
        this.playerHolder = playerHolder;
        this.position = position;
        this.imageInfo = imageInfo;
    }

        @Override
        public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
            super.onStateChange(youTubePlayer, state);
            // When a video ends, loadOrCueVideo is called with 0 in the place where the saved second is
            // passed elsewhere.
            if (state.equals(PlayerConstants.PlayerState.ENDED)) {
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, owner.activity.getLifecycle(), imageInfo.getVideoUrl(), 0);
            }
            if (state.equals(PlayerConstants.PlayerState.PLAYING)) {
                // For example, after a swipe from page 1 to page 2, a player at position 1 that
                // reports PLAYING is paused, because currentPosition is now 2.
                if (owner.activity.currentPosition != position) {
                    youTubePlayer.pause();
                }
            }
        }

        @Override
        public void onReady(final YouTubePlayer youTubePlayer) {
            // The map is created on the first onReady. A second onReady for the same position
            // replaces the earlier holder.
            if(owner.activity.videoPlayers==null){
                owner.activity.videoPlayers = new HashMap<>();
            }
            playerHolder.player = youTubePlayer;

            owner.activity.videoPlayers.put(position, playerHolder);
            // Only the current page loads its video, passing the second saved in playerHolder.currentSecond so
            // playback resumes there.
            if (owner.activity.currentPosition == position) {
                if (owner.activity.autoPlayVideo) {


                    YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, owner.activity.getLifecycle(), imageInfo.getVideoUrl(), playerHolder.currentSecond);
                } else {
                    // Without autoplay the video is cued at the saved second, not played.
                    youTubePlayer.cueVideo(imageInfo.getVideoUrl(), playerHolder.currentSecond);
                }
            }

            // Muting and play or pause apply to every page's player, not only the current one.
            // With autoplay on, a non-current player told to play here is then paused by the
            // PLAYING check in onStateChange.
            youTubePlayer.setVolume(0);
            if (owner.activity.autoPlayVideo) {
                youTubePlayer.play();

            } else {
                youTubePlayer.pause();
            }

        }

        @Override
        public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
            super.onCurrentSecond(youTubePlayer, second);
            // The saved value is a fractional second, for example 12.5. It is the start point
            // passed at 430 or 433 when a player for this holder becomes ready again.
            playerHolder.currentSecond = second;
        }

        @Override
        public void onVideoDuration(YouTubePlayer youTubePlayer, float second) {
            super.onVideoDuration(youTubePlayer, second);
        }
    }
