/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): what shows video frames.
 */
package org.webrtc;

public interface VideoSink {
}
