/*
 * Applies the play-or-pause state to the pager item at one position. For "video" and "vimeo" items
 * it prepares and plays, or pauses, the CustomVideoPlayer in that page view. For "youtube" items
 * with a stored player holder it loads or cues the video at the holder's saved second. The
 * activity's shouldPlayVideo flag, read at run time, picks play or pause. Any exception, such as a
 * missing page view, is swallowed.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;

import java.util.ArrayList;

import garnevel.android.app.R;
import garnevel.android.app.view.CustomVideoPlayer;

import plobalapps.android.baselib.model.ImageInfo;

class VideoPlaybackRunnable implements Runnable {

	final ProductDetailsActivity.ImagePagerAdapter owner;
	/* package */ final ArrayList items;
	/* package */ final int position;

	VideoPlaybackRunnable(ProductDetailsActivity.ImagePagerAdapter adapter, ArrayList items, int position) {
		this.owner = adapter;
		this.items = items;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			ImageInfo item = (ImageInfo)this.items.get(this.position);
			// The "vimeo" case is not part of this else-if chain. A vimeo item falls through it to
			// the separate check below.
			if ((!TextUtils.isEmpty(item.getType())) && (item.getType().equals("video"))) {
				CustomVideoPlayer videoPlayer = (CustomVideoPlayer)owner.activity.getPageView(this.position).findViewById(R.id.video_view);
				if (owner.activity.shouldPlayVideo)	{
					videoPlayer.preparePlayer();
					videoPlayer.play();
				} else {
					videoPlayer.pause();
				}
			}
			else if ((!TextUtils.isEmpty(item.getType())) && (item.getType().equals("youtube")) && (owner.activity.videoPlayers != null) && (owner.activity.videoPlayers.containsKey(this.position)))	{
				YouTubePlayerHolder holder = (YouTubePlayerHolder)owner.activity.videoPlayers.get(this.position);
				// A YouTube item is handled only when videoPlayers holds a holder for this
				// position and that holder has a non-null player; otherwise it is left as it is.
				if (holder.player != null) {
					if (owner.activity.shouldPlayVideo) {
						com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils.loadOrCueVideo(holder.player, owner.activity.getLifecycle(), item.getVideoUrl(), holder.currentSecond);
					} else {
						// Off the current page the video is cued at the saved second, not played.
						holder.player.cueVideo(item.getVideoUrl(), holder.currentSecond);
					}
				}
			}
			if ((!TextUtils.isEmpty(item.getType())) && (item.getType().equals("vimeo"))) {
				CustomVideoPlayer videoPlayer = (CustomVideoPlayer)owner.activity.getPageView(this.position).findViewById(R.id.video_view);
				if (owner.activity.shouldPlayVideo) {
					videoPlayer.preparePlayer();
					videoPlayer.play();
				} else  {
					videoPlayer.pause();
				}
			}
		} catch (Exception e) {

		}

	}
}
