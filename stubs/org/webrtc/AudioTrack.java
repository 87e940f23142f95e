/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): an audio track.
 */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
