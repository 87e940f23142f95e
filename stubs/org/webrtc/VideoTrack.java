/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): a video track and the sinks it
 * is shown in.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    /**
     * Only records the sink; no frames reach it.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    /**
     * The stand-in's own: where the track is shown.
     */
    public List<VideoSink> getSinks() {
        return sinks;
    }
}
