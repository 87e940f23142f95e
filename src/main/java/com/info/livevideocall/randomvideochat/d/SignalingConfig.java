/*
 * Tags requests and their responses with a signaling flow; only APPRTC exists.
 */
package com.info.livevideocall.randomvideochat.d;

public class SignalingConfig {
    public enum SignalingType {APPRTC}
}
