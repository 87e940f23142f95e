/*
 * Runs one WebRTC video call with the partner chosen before this screen opened. onCreate builds
 * the peer connection with the local camera and microphone first, then joins EventBus, whose
 * connect callback sends "ready". onEvent negotiates offer, answer and ICE candidates by the
 * socket-id rule, and every outgoing message goes through send with both socket ids attached. The
 * fragment's controls and the back key change tracks or end the call through endCall, which runs
 * only once. The EventBus registration lasts until onDestroy, so the shared socket is released
 * only then.
 */
package com.info.livevideocall.randomvideochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import io.socket.client.Socket;

import com.info.livevideocall.randomvideochat.R;
import com.info.livevideocall.randomvideochat.b.CallFragment;
import com.info.livevideocall.randomvideochat.c.IceServer;
import com.info.livevideocall.randomvideochat.c.IceServerResponse;
import com.info.livevideocall.randomvideochat.events.EventBus;
import com.info.livevideocall.randomvideochat.events.EventListener;
import com.info.livevideocall.randomvideochat.utils.IntentKeys;
import com.info.livevideocall.randomvideochat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * The video call with the partner the server matched. Signalling goes through EventBus as
 * "livevideocall" messages; the call ends with RESULT_OK and the partner's id.
 */
public class CallingActivity extends AppCompatActivity implements CallFragment.CallListener, EventListener, PeerConnection.Observer {

    private static final String TAG = "CallingActivity";

    /**
     * Socket id of the matched partner; only messages whose socketId equals it are handled.
     */
    String partnerId;
    /**
     * ICE server list from the intent; null or empty leaves the connection with no ICE servers.
     */
    IceServerResponse callInfo;
    /**
     * Null until EventBus reports the connection; until then send drops messages and onEvent
     * ignores events.
     */
    Socket socket;
    PeerConnection peerConnection;
    CameraVideoCapturer capturer;
    VideoTrack localVideoTrack;
    AudioTrack localAudioTrack;
    VideoTrack remoteVideoTrack;
    SurfaceViewRenderer localRenderer;
    SurfaceViewRenderer remoteRenderer;
    /**
     * Guards the first "ready", so a later connect callback does not send another one.
     */
    boolean readySent;
    /**
     * Keeps the lower-id side to a single offer, however many "ready" messages arrive.
     */
    boolean offerMade;
    /**
     * Set by the first endCall, so a later hangup, back press or end button does nothing.
     */
    boolean callEnded;

    /**
     * Sends each description it creates to the partner ("offer" or "answer") and sets it as the
     * local one.
     */
    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            try {
                // canonicalForm gives the lower-case type name, "offer" or "answer", which is the
                // case label the receiving onEvent switches on.
                send(sdp.type.canonicalForm(), new JSONObject().put("sdp", sdp.description));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The same observer is passed here, so the result of setting lands in onSetSuccess or
            // onSetFailure, not back in onCreateSuccess.
            peerConnection.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            Log.e(TAG, error);
        }

        @Override
        public void onSetFailure(String error) {
            Log.e(TAG, error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        partnerId = getIntent().getStringExtra(IntentKeys.PARTNER_ID);
        callInfo = (IceServerResponse) getIntent().getSerializableExtra(IntentKeys.CALL_INFO);
        localRenderer = findViewById(R.id.local_renderer);
        remoteRenderer = findViewById(R.id.remote_renderer);
        // The fragment holding the call buttons is committed asynchronously, so its views exist
        // only after the main looper runs.
        getSupportFragmentManager().beginTransaction().add(R.id.call_fragment, new CallFragment()).commit();

        // The connection must exist before joining EventBus: an already connected socket leads
        // straight to onSocketConnected and peer events, and onEvent uses peerConnection without a
        // null check.
        createPeerConnection();

        // register keeps this screen counted until onDestroy, and addListener makes it receive
        // events. attach subscribes and connects the shared socket, or reports it at once if it is
        // already connected.
        EventBus.getInstance().register(this);
        EventBus.getInstance().addListener(this);
        EventBus.getInstance().attach(this);
    }

    /**
     * Builds the connection with the ICE servers of callInfo and adds the front camera and the
     * microphone to it.
     */
    private void createPeerConnection() {
        // Initialization must come before the factory is built.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this).createInitializationOptions());
        PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();

        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        if (callInfo != null && callInfo.getIceServers() != null) {
            for (IceServer server : callInfo.getIceServers()) {
                // Each server keeps its URL list. Username and credential are set only when
                // present, so an entry without them still builds.
                PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(server.getUrls());
                if (server.getUsername() != null) builder.setUsername(server.getUsername());
                if (server.getCredential() != null) builder.setPassword(server.getCredential());
                iceServers.add(builder.createIceServer());
            }
        }
        // Passing this as the observer routes ICE candidates and remote streams to onIceCandidate
        // and onAddStream.
        peerConnection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), this);

        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        // Starts from the first camera and takes a front-facing one if any exists; with several,
        // the last front-facing name wins. With no camera at all, the [0] index throws.
        String cameraName = enumerator.getDeviceNames()[0];
        for (String name : enumerator.getDeviceNames()) {
            if (enumerator.isFrontFacing(name)) cameraName = name;
        }
        capturer = enumerator.createCapturer(cameraName, null);
        // Capture asks for 640 by 480 pixels at 30 frames per second.
        capturer.startCapture(640, 480, 30);
        localVideoTrack = factory.createVideoTrack("ARDAMSv0", factory.createVideoSource(false));
        localVideoTrack.addSink(localRenderer);
        localAudioTrack = factory.createAudioTrack("ARDAMSa0", factory.createAudioSource(new MediaConstraints()));

        MediaStream stream = factory.createLocalMediaStream("ARDAMS");
        stream.addTrack(localVideoTrack);
        stream.addTrack(localAudioTrack);
        // The stream is added before any offer or answer is created, so its video and audio appear
        // in the description the partner receives.
        peerConnection.addStream(stream);
    }

    /**
     * Sends one message of the call to the partner through the signalling server.
     */
    void send(String eventName, JSONObject message) {
        // With no socket yet, the message is dropped, not queued.
        if (socket == null) return;
        try {
            // The fields are written into the caller's object. OthersocketId names the receiver,
            // and socketId is what the receiver's onEvent compares against its own partner id.
            message.put("eventName", eventName);
            message.put("socketId", socket.id());
            message.put("OthersocketId", partnerId);
            socket.emit("livevideocall", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSocketConnected(Socket socket) {
        this.socket = socket;
        // A reconnect replaces the socket but sends no second "ready".
        if (!readySent) {
            readySent = true;
            send("ready", new JSONObject());
        }
    }

    /**
     * Only the partner's messages count, once this side's socket is connected. The side whose
     * socket id sorts lower makes the one offer; the other answers "ready" with "ready" until an
     * offer has come.
     */
    @Override
    public void onEvent(Object... args) {
        try {
            JSONObject data = (JSONObject) args[0];
            if (socket == null || !partnerId.equals(data.optString("socketId"))) return;
            switch (data.getString("eventName")) {
                case "ready":
                    // Example: own id "a" and partner "b" give a negative compareTo, so this side
                    // offers. With the ids swapped, this side echoes "ready", which prompts the
                    // lower side's single offer.
                    if (socket.id().compareTo(partnerId) < 0) {
                        if (!offerMade) {
                            offerMade = true;
                            peerConnection.createOffer(sdpObserver, new MediaConstraints());
                        }
                    } else if (peerConnection.getRemoteDescription() == null) {
                        send("ready", new JSONObject());
                    }
                    break;
                case "offer":
                    // The answer is requested right after the offer is set; sdpObserver then sends
                    // it and sets it locally.
                    peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(SessionDescription.Type.OFFER, data.getString("sdp")));
                    peerConnection.createAnswer(sdpObserver, new MediaConstraints());
                    break;
                case "answer":
                    peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(SessionDescription.Type.ANSWER, data.getString("sdp")));
                    break;
                case "candidate":
                    // The keys mirror what onIceCandidate sends; a missing key throws
                    // JSONException, and the whole message is dropped.
                    peerConnection.addIceCandidate(new IceCandidate(data.getString("sdpMid"), data.getInt("sdpMLineIndex"), data.getString("candidate")));
                    break;
                case "hangup":
                    // false, because the partner already left, so no hangup is sent back.
                    endCall(false);
                    break;
            }
        } catch (JSONException e) {
            // A message without eventName, or with a malformed field, is logged and skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            // Each local candidate goes to the partner as soon as WebRTC reports it, under the
            // same three keys the "candidate" case reads.
            send("candidate", new JSONObject().put("sdpMid", candidate.sdpMid)
                    .put("sdpMLineIndex", candidate.sdpMLineIndex).put("candidate", candidate.sdp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.d(TAG, "ICE " + newState);
    }

    @Override
    public void onAddStream(final MediaStream stream) {
        // The observer callback may arrive off the main thread, so the track is attached to the
        // renderer on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first video track is shown; a stream without video leaves
                // remoteVideoTrack null.
                if (stream.videoTracks.isEmpty()) return;
                remoteVideoTrack = stream.videoTracks.get(0);
                remoteVideoTrack.addSink(remoteRenderer);
            }
        });
    }

    /**
     * Ends the call once: tells the partner if this side hangs up, closes the connection and the
     * camera, and returns the partner's id to MainActivity.
     */
    void endCall(boolean notifyPartner) {
        if (callEnded) return;
        callEnded = true;
        if (notifyPartner) {
            try {
                // Besides the ids that send adds, the hangup carries the device id and isonline
                // set to 1.
                send("hangup", new JSONObject().put("deviceId", Utils.getDeviceId(this)).put("isonline", 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Events stop before the connection closes, so a late message cannot reach the closed
        // connection through onEvent.
        EventBus.getInstance().removeListener(this);
        peerConnection.close();
        try {
            capturer.stopCapture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The result is set before finish, so the caller's onActivityResult receives it.
        setResult(RESULT_OK, new Intent().putExtra(IntentKeys.LAST_PARTNER_ID, partnerId));
        finish();
    }

    @Override
    public void onEndCall() {
        endCall(true);
    }

    @Override
    public void onBackPressed() {
        endCall(true);
    }

    @Override
    public void onVideoToggled(boolean isVideoOff) {
        // isVideoOff true disables the local video track; the capture itself keeps running.
        localVideoTrack.setEnabled(!isVideoOff);
    }

    @Override
    public void onMuteToggled(boolean isMute) {
        localAudioTrack.setEnabled(!isMute);
    }

    @Override
    public void onSwitchCamera() {
        capturer.switchCamera(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only here is the screen unregistered; if no other registered screen remains, the shared
        // socket disconnects.
        EventBus.getInstance().removeContext(this);
    }
}
