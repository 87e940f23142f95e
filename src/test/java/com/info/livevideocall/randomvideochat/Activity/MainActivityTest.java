/*
 * Exercises MainActivity's socket, matching and permission flow with Robolectric, using Partner
 * clients as the other users in the stub server's queue. connected waits for the resume work
 * before a test acts, and Partner.sentBy captures what the main screen's socket emits so a test
 * can await a named event. Permission states are set through the shadow application and package
 * manager before the screen starts. Results are replayed by calling onActivityResult and
 * onRequestPermissionsResult directly. tearDown destroys every screen and disconnects every
 * partner, so no socket outlives its test.
 */
package com.info.livevideocall.randomvideochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.info.livevideocall.randomvideochat.c.IceServer;
import com.info.livevideocall.randomvideochat.d.RequestSender;
import com.info.livevideocall.randomvideochat.d.SignalingConfig;
import com.info.livevideocall.randomvideochat.utils.IntentKeys;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the running stub signal server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same pair as Permissions.PERMISSIONS, in the same order, matching the two results fed to
     * onRequestPermissionsResult.
     */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Partner> partners = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        for (Partner partner : partners) partner.socket.disconnect();
    }

    /**
     * Each partner is tracked, so tearDown disconnects it even when an assertion fails.
     */
    private Partner partner() throws Exception {
        Partner partner = new Partner();
        partners.add(partner);
        return partner;
    }

    private MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * The main screen once its resume has fetched the ICE servers and connected the socket.
     */
    static MainActivity connected(MainActivity main) {
        // All three conditions must hold together; main.socket is read inside the check because it
        // is null until the connection is set up.
        Partner.waitFor("socket connected", () -> main.socket != null && main.socket.connected() && !main.progressDialog.isShowing());
        return main;
    }

    /**
     * Applied before startMain, so the screen can read it when it searches.
     */
    static void storeGender(int gender) {
        RuntimeEnvironment.getApplication().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)
                .edit().putInt(IntentKeys.GENDER_KEY, gender).apply();
    }

    @Test
    public void resumeFetchesTheIceServersThenConnectsTheSocket() {
        MainActivity main = startMain();
        connected(main);

        List<IceServer> servers = main.callInfo.getIceServers();
        // The stub server returns a STUN entry first and a TURN entry with credentials second.
        assertEquals("stun:signal.example:3478", servers.get(0).getUrls().get(0));
        // The username must be two runs of digits joined by a colon.
        assertTrue(servers.get(1).getUsername().matches("\\d+:\\d+"));
        assertNotNull(servers.get(1).getCredential());
    }

    @Test
    public void searchSendsTheGenderAndAMatchOpensTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PERMISSIONS);
        // Gender 1 is expected back in the search message.
        storeGender(1);
        Partner partner = partner();
        // The partner joins the queue first, with gender 0 and an empty target, so the main
        // screen's search finds it waiting.
        partner.send("defaultVideo", new JSONObject().put("gender", 0), "");
        MainActivity main = connected(startMain());
        // Captured after connecting, so only messages sent from here on are checked.
        BlockingQueue<JSONObject> sent = Partner.sentBy(main.socket);

        main.binding.callButton.performClick();
        assertEquals(1, Partner.next(sent, "defaultVideo").getInt("gender"));
        // The match message names the other side's socket id under PARTNER_ID.
        assertEquals(main.socket.id(), partner.next("defaultVideo").getString(IntentKeys.PARTNER_ID));

        ShadowActivity.IntentForResult[] call = new ShadowActivity.IntentForResult[1];
        // The call starts only after the match arrives over the socket, so the test waits for it.
        Partner.waitFor("the call", () -> (call[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(CallingActivity.class.getName(), call[0].intent.getComponent().getClassName());
        // 103 is the same call request code that CallingActivityTest replays.
        assertEquals(103, call[0].requestCode);
        assertEquals(partner.socket.id(), call[0].intent.getStringExtra(IntentKeys.PARTNER_ID));
        // The ICE info fetched on resume is handed on to the call.
        assertEquals(main.callInfo, call[0].intent.getSerializableExtra(IntentKeys.CALL_INFO));
    }

    @Test
    public void deniedWithARationaleExplainsThePermissions() {
        // Nothing is granted and camera is marked for a rationale, so the click shows the
        // explanation dialog instead of requesting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity main = startMain();
        main.binding.callButton.performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title text sits in the appcompat dialog's alertTitle view.
        assertEquals("Need Multiple Permissions", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void deniedForGoodSendsToSettingsAndSearchesOnceGranted() throws Exception {
        // Nothing is granted and no rationale is set, so the click requests permissions directly.
        MainActivity main = connected(startMain());
        BlockingQueue<JSONObject> sent = Partner.sentBy(main.socket);
        main.binding.callButton.performClick();
        assertEquals(103, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission request
        // Both permissions denied: a toast reports the failure.
        main.onRequestPermissionsResult(103, CALL_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());

        // performClick toggles the button, so it is unchecked first to make the next click check
        // it again.
        main.binding.callButton.setChecked(false);
        main.binding.callButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's posted work start the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PERMISSIONS);
        // Result code 0 and null data: the screen must check the permissions again itself, and now
        // finds them granted.
        main.onActivityResult(settings.requestCode, 0, null);
        // Returning from settings must not close the screen.
        assertFalse(main.isFinishing());
        assertNotNull(Partner.next(sent, "defaultVideo"));
    }

    @Test
    public void uncheckingSendsHangupAndLeavesTheQueue() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PERMISSIONS);
        MainActivity main = connected(startMain());
        BlockingQueue<JSONObject> sent = Partner.sentBy(main.socket);
        main.binding.callButton.performClick();
        Partner.next(sent, "defaultVideo");

        // The second click unchecks the toggle and leaves the queue.
        main.binding.callButton.performClick();
        JSONObject hangup = Partner.next(sent, "hangup");
        assertEquals(main.socket.id(), hangup.getString("socketId"));
        // The pauses give the stub server time to handle each message before the next one arrives.
        Thread.sleep(500);

        Partner first = partner();
        first.send("defaultVideo", new JSONObject().put("gender", 0), "");
        Thread.sleep(500);
        Partner second = partner();
        second.send("defaultVideo", new JSONObject().put("gender", 1), "");
        // The first partner is matched with the second, not with the main screen, so the hangup
        // removed the main screen from the queue.
        assertEquals(second.socket.id(), first.next("defaultVideo").getString(IntentKeys.PARTNER_ID));
    }

    @Test
    public void requestSenderReportsAFailedRequestAsCode500() throws Exception {
        int port;
        // Binding port 0 picks a free port; closing it at once leaves nothing listening, so the
        // request fails to connect.
        try (ServerSocket unused = new ServerSocket(0)) {
            port = unused.getLocalPort();
        }
        final JSONObject[] reply = new JSONObject[1];
        // Keeps only the response; url, meta and type are ignored.
        RequestSender.ResponseCallback callback = (url, response, meta, type) -> reply[0] = response;
        new RequestSender(startMain(), callback).sendRequest("http://localhost:" + port + "/iceconfig", new JSONObject(), null, SignalingConfig.SignalingType.APPRTC);

        Partner.waitFor("the reply", () -> reply[0] != null);
        // A refused connection reaches the callback as code 500.
        assertEquals(500, reply[0].getInt("code"));

        HttpServer rejecting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rejecting.createContext("/iceconfig", exchange -> {
            // 403 with a body of 6 bytes, the length of "denied".
            exchange.sendResponseHeaders(403, 6);
            exchange.getResponseBody().write("denied".getBytes());
            exchange.close();
        });
        rejecting.start();
        try {
            // Cleared so the wait below sees only the second reply.
            reply[0] = null;
            new RequestSender(startMain(), callback).sendRequest("http://127.0.0.1:" + rejecting.getAddress().getPort() + "/iceconfig", new JSONObject(), null, SignalingConfig.SignalingType.APPRTC);
            Partner.waitFor("the reply to a rejected request", () -> reply[0] != null);
            // A 403 is also reported as 500, not passed through.
            assertEquals(500, reply[0].getInt("code"));
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            rejecting.stop(0);
        }
    }
}
