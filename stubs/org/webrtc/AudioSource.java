/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): an audio source.
 */
package org.webrtc;

public class AudioSource {
}
