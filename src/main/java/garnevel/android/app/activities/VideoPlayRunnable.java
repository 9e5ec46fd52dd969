/*
 * Runs on the UI thread for ImageInfoCallback. It takes the string form of the callback result as
 * the video id and stores it on the image info. It then starts the page's CustomVideoPlayer with
 * autoplay, hidden controls and repeat on.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

import garnevel.android.app.view.CustomVideoPlayer;

class VideoPlayRunnable implements Runnable{

	final ImageInfoCallback parent;
	final Object value ;
	VideoPlayRunnable(ImageInfoCallback parent, Object value) {
		this.parent = parent; this.value = value;
	}

	@Override
	public void run() {

		// Any failure, such as a null result or a page without the video view, is swallowed and
		// the page stays as it was.
		try {

			String imageId = value.toString();
			parent.imageInfo.setId(imageId);

			CustomVideoPlayer customVideoPlayer = (CustomVideoPlayer) parent.view.findViewById(R.id.contxt_videoview);

			// The player owner is taken from the pager's activity, and start is the last call in
			// the builder chain.
			customVideoPlayer.setVideoId(imageId).setAutoPlay(true).setPlayerOwner(parent.parent.activity.playerOwner).setControlsVisible(false).start();

			customVideoPlayer.setRepeatMode(true);

		} catch (Exception e) {

		}
	}
}
