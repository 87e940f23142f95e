/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): constraints (none are read).
 */
package org.webrtc;

public class MediaConstraints {
}
