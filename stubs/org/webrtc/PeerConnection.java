/*
 * Stand-in for WebRTC's Android library (media engine and camera, not rebuilt here): a connection whose offers and
 * answers list the local tracks. Once both descriptions are set, the observer gets a candidate,
 * CONNECTED and the remote stream read from the remote description, posted to the main looper.
 */
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // Answers at once on the caller's thread, not asynchronously as WebRTC does, with a text
        // of one line per local track rather than real SDP.
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describeLocalTracks()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) sdpObserver.onCreateFailure("no remote offer");
        else sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describeLocalTracks()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        // Accepted without parsing and reported as set at once, unlike WebRTC.
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        connectWhenNegotiated();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        connectWhenNegotiated();
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return state != IceConnectionState.CLOSED && remoteCandidates.add(candidate);
    }

    public IceConnectionState iceConnectionState() {
        return state;
    }

    public void close() {
        state = IceConnectionState.CLOSED;
    }

    private String describeLocalTracks() {
        StringBuilder sdp = new StringBuilder("v=0\r\n");
        for (MediaStream stream : localStreams) {
            for (VideoTrack track : stream.videoTracks) sdp.append("m=video ").append(track.id()).append(" ").append(stream.getId()).append("\r\n");
            for (AudioTrack track : stream.audioTracks) sdp.append("m=audio ").append(track.id()).append(" ").append(stream.getId()).append("\r\n");
        }
        return sdp.toString();
    }

    private void connectWhenNegotiated() {
        if (localDescription == null || remoteDescription == null || state != IceConnectionState.NEW) return;
        state = IceConnectionState.CHECKING;
        // Posted to the main looper, whereas WebRTC calls the observer on its own signaling thread
        // and gathers real candidates over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == IceConnectionState.CLOSED) return;
                observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 stand-in.local 9 typ host"));
                state = IceConnectionState.CONNECTED;
                observer.onIceConnectionChange(state);
                MediaStream remote = null;
                // Builds one stream, named by the third field of the first line with three fields:
                // "m=video v1 s1" yields stream s1 with video track v1, and "v=0" is skipped.
                for (String line : remoteDescription.description.split("\r\n")) {
                    String[] parts = line.split(" ");
                    if (parts.length < 3) continue;
                    if (remote == null) remote = new MediaStream(parts[2]);
                    if (parts[0].equals("m=video")) remote.addTrack(new VideoTrack(parts[1]));
                    else if (parts[0].equals("m=audio")) remote.addTrack(new AudioTrack(parts[1]));
                }
                if (remote != null) observer.onAddStream(remote);
            }
        });
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, CLOSED
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }
}
