package garnevel.android.app.activities;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether this device can play the app's videos (CustomVideoPlayer): it has a video decoder.
 */
class VideoSupport {

    private VideoSupport() {
    }

    static boolean isAvailable() {
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (codec.isEncoder()) {
                continue;
            }
            for (String type : codec.getSupportedTypes()) {
                if (type.startsWith("video/")) {
                    return true;
                }
            }
        }
        return false;
    }
}
