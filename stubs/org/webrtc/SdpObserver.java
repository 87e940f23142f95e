/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): the callbacks of description
 * work.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
