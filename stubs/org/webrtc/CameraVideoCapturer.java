/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): a camera capturer.
 */
package org.webrtc;

public interface CameraVideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);
    }
}
