/*
 * Toggles the video player's sound from a volume icon, using the icon's tag as the stored state.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;

import com.mikelau.croperino.R;

class MuteToggleListener implements View.OnClickListener {
    final FullScreenVideoActivity activity;
    final ImageView volumeView;

    MuteToggleListener(FullScreenVideoActivity activity, ImageView imageView) {
        this.activity = activity;
        this.volumeView = imageView;
    }

    @Override
    public void onClick(View view) {
        try {
            // A "mute" tag calls setVolume(false), retags the icon "unmute" and shows the
            // volume-on drawable; any other tag does the reverse. A null tag throws, and the catch
            // turns the click into a no-op.
            if (this.volumeView.getTag().toString().equals("mute")) {
                this.activity.videoPlayer.setVolume(false);
                this.volumeView.setTag("unmute");
                this.volumeView.setImageResource(R.drawable.ct_volume_on);
                return;
            }
            this.activity.videoPlayer.setVolume(true);
            this.volumeView.setTag("mute");
            this.volumeView.setImageResource(R.drawable.ct_volume_off);
        }
        catch (Exception e) {
            return;
        }
    }
}
