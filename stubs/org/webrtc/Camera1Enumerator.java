/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): a device with a front and a
 * back camera; its capturer's switchCamera flips between them.
 */
package org.webrtc;

public class Camera1Enumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    public String[] getDeviceNames() {
        // Fixed names here; the real enumerator lists the device's cameras.
        return new String[]{"back", "front"};
    }

    public boolean isFrontFacing(String deviceName) {
        return "front".equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(isFrontFacing(deviceName));
    }

    /**
     * The stand-in's camera: which side it films and whether it runs.
     */
    public static class Capturer implements CameraVideoCapturer {
        public boolean frontFacing;
        public boolean capturing;

        Capturer(boolean frontFacing) {
            this.frontFacing = frontFacing;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
        }

        @Override
        public void stopCapture() {
            capturing = false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            // Flips at once and calls the handler on the caller's thread, where the real switch is
            // asynchronous.
            frontFacing = !frontFacing;
            if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchDone(frontFacing);
        }
    }
}
