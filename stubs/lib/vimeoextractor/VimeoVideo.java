/*
 * Stand-in for AndroidVimeoExtractor's video: the stream URLs of one Vimeo video by quality.
 */
package vimeoextractor;

import java.util.Map;

public class VimeoVideo {
    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    /** Stream URLs keyed by quality ("540p", "720p"...). */
    public Map<String, String> getStreams() {
        return streams;
    }
}
