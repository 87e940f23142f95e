/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): a video source.
 */
package org.webrtc;

public class VideoSource {
}
