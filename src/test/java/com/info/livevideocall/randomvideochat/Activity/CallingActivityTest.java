/*
 * Drives CallingActivity through Robolectric, with a Partner client standing in as the matched
 * user. Each test builds the call from an intent carrying the partner's socket id and ICE info,
 * then checks what the partner receives, the track state or the finished activity's result.
 * readyCall waits until the call's "ready" reaches the partner, so both sides are connected before
 * a test sends anything. tearDown destroys every screen, so EventBus drops them, and disconnects
 * the partner.
 */
package com.info.livevideocall.randomvideochat.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.info.livevideocall.randomvideochat.R;
import com.info.livevideocall.randomvideochat.ScreensTest;
import com.info.livevideocall.randomvideochat.c.IceServerResponse;
import com.info.livevideocall.randomvideochat.utils.IntentKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.Camera1Enumerator;
import org.webrtc.PeerConnection;

/**
 * The video call against the running stub signal server, with a test client as the partner.
 */
@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {
    /**
     * A minimal description naming partnerVideo, partnerAudio and partnerStream; the remote video
     * track is expected to take the partnerVideo id from it.
     */
    private static final String PARTNER_SDP = "v=0\r\nm=video partnerVideo partnerStream\r\nm=audio partnerAudio partnerStream\r\n";

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Partner partner;

    @After
    public void tearDown() {
        // Destroying runs onDestroy, which removes each screen from EventBus before the next test.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        if (partner != null) partner.socket.disconnect();
    }

    private CallingActivity startCall(String partnerId) {
        // One TURN server with username and credential, so createPeerConnection takes the branch
        // that sets both.
        IceServerResponse callInfo = new Gson().fromJson("{\"iceServers\":[{\"urls\":[\"turn:signal.example:3478\"],\"username\":\"1:2\",\"credential\":\"c\"}]}", IceServerResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallingActivity.class)
                .putExtra(IntentKeys.PARTNER_ID, partnerId).putExtra(IntentKeys.CALL_INFO, callInfo);
        // setup runs the lifecycle up to resumed, so onCreate has built the connection and joined
        // EventBus before the test continues.
        ActivityController<CallingActivity> controller = Robolectric.buildActivity(CallingActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * A call whose "ready" has reached the partner; returns the call's socket id.
     */
    private String readyCall(CallingActivity[] call) throws Exception {
        // The partner connects first so that its socket id can be the call's partner id, which the
        // call's onEvent filter requires.
        partner = new Partner();
        call[0] = startCall(partner.socket.id());
        // The socketId of that "ready" is the call's own socket id.
        return partner.next("ready").getString("socketId");
    }

    private static void assertEndedWithPartner(CallingActivity call, String partnerId) {
        Partner.waitFor("the call to end", call::isFinishing);
        // CLOSED shows that endCall reached peerConnection.close.
        assertEquals(PeerConnection.IceConnectionState.CLOSED, call.peerConnection.iceConnectionState());
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        assertEquals(partnerId, shadowOf(call).getResultIntent().getStringExtra(IntentKeys.LAST_PARTNER_ID));
    }

    @Test
    public void callNegotiatesByTheIdRuleAndShowsTheRemoteStream() throws Exception {
        CallingActivity[] call = new CallingActivity[1];
        String callId = readyCall(call);

        // Mirrors the id rule in onEvent: if the call's id sorts lower, the call must offer after
        // a "ready"; otherwise the partner offers and the call must answer.
        if (callId.compareTo(partner.socket.id()) < 0) {
            partner.send("ready", new JSONObject(), callId);
            // ARDAMSv0 is the local video track id set in createPeerConnection, so its m= line
            // shows the camera track was offered.
            assertTrue(partner.next("offer").getString("sdp").contains("m=video ARDAMSv0"));
            partner.send("answer", new JSONObject().put("sdp", PARTNER_SDP), callId);
        } else {
            partner.send("offer", new JSONObject().put("sdp", PARTNER_SDP), callId);
            assertTrue(partner.next("answer").getString("sdp").contains("m=audio ARDAMSa0"));
        }
        assertEquals(0, partner.next("candidate").getInt("sdpMLineIndex"));

        // The remote track is set on the UI thread, so the test waits for it.
        Partner.waitFor("the remote video", () -> call[0].remoteVideoTrack != null);
        assertEquals("partnerVideo", call[0].remoteVideoTrack.id());
        assertTrue(call[0].remoteVideoTrack.getSinks().contains(call[0].remoteRenderer));
    }

    @Test
    public void controlsSwitchTheTracksAndCameraAndReportShowsTheReasons() {
        // No socket has the id "nobody", so no signalling happens and only the local controls are
        // exercised.
        CallingActivity call = startCall("nobody");
        // Runs the pending fragment commit, so the call buttons exist.
        shadowOf(Looper.getMainLooper()).idle();

        call.findViewById(R.id.mute_btn).performClick();
        assertFalse(call.localAudioTrack.enabled());
        // A second click re-enables the track, so the button toggles rather than only muting.
        call.findViewById(R.id.mute_btn).performClick();
        assertTrue(call.localAudioTrack.enabled());
        call.findViewById(R.id.voice_btn).performClick();
        assertFalse(call.localVideoTrack.enabled());

        // The capturer starts front-facing, since createPeerConnection prefers a front camera.
        Camera1Enumerator.Capturer camera = (Camera1Enumerator.Capturer) call.capturer;
        assertTrue(camera.frontFacing);
        call.findViewById(R.id.camera_btn).performClick();
        assertFalse(camera.frontFacing);

        call.findViewById(R.id.newbtn).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[]{"Fake Gender", "Pornography", "Others"}, shadowOf(report).getItems());
        // Picking the second item shows its text as a toast.
        shadowOf(report).clickOnItem(1);
        assertEquals("Pornography", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endButtonHangsUpThenTimeOverContinueSearchesAgain() throws Exception {
        ScreensTest.runSplash();
        CallingActivity[] call = new CallingActivity[1];
        String callId = readyCall(call);
        call[0].findViewById(R.id.end_call).performClick();

        // The hangup carries the call's own socket id, so the end button went through send.
        assertEquals(callId, partner.next("hangup").getString("socketId"));
        assertEndedWithPartner(call[0], partner.socket.id());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(mainController);
        MainActivity main = MainActivityTest.connected(mainController.get());
        BlockingQueue<JSONObject> sent = Partner.sentBy(main.socket);
        // 103 is the request code MainActivity uses for the call, so the call's result is replayed
        // as if the call screen had returned.
        main.onActivityResult(103, shadowOf(call[0]).getResultCode(), shadowOf(call[0]).getResultIntent());

        // The call result makes the main screen open TimeActivity for a result.
        ShadowActivity.IntentForResult timeOver = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TimeActivity.class.getName(), timeOver.intent.getComponent().getClassName());
        TimeActivity time = Robolectric.buildActivity(TimeActivity.class, timeOver.intent).setup().get();
        time.findViewById(R.id.conitune_button).performClick();
        // Replays the TimeActivity result, with its own request code, into the main screen.
        main.onActivityResult(timeOver.requestCode, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

        // Continue must leave the call button checked and send a new defaultVideo search.
        assertTrue(main.binding.callButton.isChecked());
        Partner.next(sent, "defaultVideo");
    }

    @Test
    public void partnerHangupEndsTheCall() throws Exception {
        CallingActivity[] call = new CallingActivity[1];
        String callId = readyCall(call);
        // Coming from the partner, the hangup passes the call's filter and ends the call without a
        // hangup sent back.
        partner.send("hangup", new JSONObject(), callId);
        assertEndedWithPartner(call[0], partner.socket.id());
    }
}
