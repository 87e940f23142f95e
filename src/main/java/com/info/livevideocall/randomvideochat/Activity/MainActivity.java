/*
 * Runs the matching screen: a toggle button starts a search for a random video partner, a match
 * opens CallingActivity, and an OK return from the call leads through TimeActivity back into
 * searching. On resume it first fetches call configuration through RequestSender, which onResponse
 * stores as callInfo. It then registers with the EventBus, and the Socket.IO socket is received in
 * onSocketConnected. A search emits a "defaultVideo" event on the "livevideocall" channel after a
 * random delay, and a "defaultVideo" event that comes back while the button is still checked is
 * taken as the match. Camera and audio permissions are checked before any search, and the
 * "permissionStatus" preferences file holds both the asked-before flag and the gender chosen on
 * the gender screen.
 */
package com.info.livevideocall.randomvideochat.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import io.socket.client.Socket;

import com.info.livevideocall.databinding.ActivityMainBinding;
import com.info.livevideocall.randomvideochat.R;
import com.info.livevideocall.randomvideochat.a.AdHelper;
import com.info.livevideocall.randomvideochat.a.BannerAds;
import com.info.livevideocall.randomvideochat.c.IceServerResponse;
import com.info.livevideocall.randomvideochat.d.RequestSender;
import com.info.livevideocall.randomvideochat.d.SignalingConfig;
import com.info.livevideocall.randomvideochat.events.EventBus;
import com.info.livevideocall.randomvideochat.events.EventListener;
import com.info.livevideocall.randomvideochat.utils.IntentKeys;
import com.info.livevideocall.randomvideochat.utils.Permissions;
import com.info.livevideocall.randomvideochat.utils.Utils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("RestrictedApi")
public class MainActivity extends AppCompatActivity implements View.OnClickListener, RequestSender.ResponseCallback, EventListener {

    ActivityMainBinding binding;
    RelativeLayout bannerLayout;
    /**
     * Handler on the thread that builds the activity; it runs the delayed search emit, and onEvent
     * removes any pending post from it.
     */
    Handler handler = new Handler();
    Random random = null;
    RequestSender signalingClient;
    ProgressDialog progressDialog;
    /**
     * Stays null until onSocketConnected stores a socket; searchDefaultVideo treats null as the
     * cue to connect first.
     */
    Socket socket;
    /**
     * Call configuration parsed in onResponse and passed to CallingActivity; while it or its ICE
     * server list is null, onResume fetches it again instead of connecting directly.
     */
    IceServerResponse callInfo;
    /**
     * Points to the "permissionStatus" file, which also holds GENDER_KEY as written by
     * SelectGenderActivity.
     */
    private SharedPreferences prefs;

    /**
     * Sends the search request, with a gender that defaults to 0 when none has been saved. It
     * reads socket without a null check, and its only post is in searchDefaultVideo, after that
     * method has seen a connected socket.
     */
    Runnable defaultVideoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                JSONObject eventRequestObject = new JSONObject();
                eventRequestObject.put("eventName", "defaultVideo");
                eventRequestObject.put("gender", prefs.getInt(IntentKeys.GENDER_KEY, 0));
                socket.emit("livevideocall", eventRequestObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        bannerLayout = findViewById(R.id.RLBannerAdd);
        random = new Random();
        // This activity implements RequestSender.ResponseCallback, and onResponse handles the
        // configuration reply.
        signalingClient = new RequestSender(this, null);
        setupViews();

        AdHelper.showFacebookNativeAd(this, binding.nativeAdLayout);


        BannerAds.showBanner(this, binding.bannerAdLayout);



    }

    private void setupViews() {
        // The user cannot dismiss this dialog; onSocketConnected is the only place that closes it,
        // so it stays up while the socket is awaited.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Chat setup....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        binding.callButton.setOnClickListener(this);
    }


    /**
     * On API 23 and above it checks each permission in the array and searches at once if all are
     * granted. Otherwise it takes one of three paths: an explanation dialog when any permission
     * wants a rationale, a dialog that leads to the app's settings page when the permissions were
     * asked for before, or a direct request. Requests use code 103, answered in
     * onRequestPermissionsResult, and the settings page uses code 102, answered in
     * onActivityResult.
     */
    private void checkPermissions(final String[] permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean permissionIsGranted = true;

            for (String val : permissions
                    ) {
                if (ActivityCompat.checkSelfPermission(this, val) != PackageManager.PERMISSION_GRANTED) {
                    permissionIsGranted = false;
                    break;
                }
            }
            //Check permission
            if (!permissionIsGranted) {
                //Some permissions are not granted

                boolean permissionRationale = false;

                for (String val : permissions
                        ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, val)) {
                        permissionRationale = true;
                        break;
                    }
                }

                if (permissionRationale) {
                    //Show permission explanation dialog...
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs  camera and voice permissions.");
                    builder.setPositiveButton("Grant", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void
                                onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            permissions, 103);
                                }
                            });
                    builder.setNegativeButton("Cancel", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void
                                onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();

                } else {

                    //No rationale: either asked before ("never ask again"), or never asked yet

                    if (prefs.getBoolean(permissions[0], false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs  camera and voice permissions.");
                        builder.setPositiveButton("Grant", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void
                                    onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                        Intent intent = new
                                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // Opens the details page of this fixed package name;
                                        // coming back from it arrives in onActivityResult with
                                        // code 102.
                                        Uri uri = Uri.fromParts("package", "com.info.livevideocall.randomvideochat", null);
                                        intent.setData(uri);
                                        MainActivity.this.startActivityForResult(intent, 102);
                                        Toast.makeText(MainActivity.this, "Go to Permissions to Grant Call", Toast.LENGTH_LONG).show();
                                    }
                                });
                        builder.setNegativeButton("Cancel", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void
                                    onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                permissions, 103);
                    }


                }

                //Remember that the permissions were requested once


                SharedPreferences.Editor editor = prefs.edit();
                // Written after whichever dialog or request was started, so the first denied check
                // sets it and every later one sees it.
                editor.putBoolean(permissions[0], true);
                editor.apply();


            } else {
                //All permissions are granted
                searchDefaultVideo();
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            searchDefaultVideo();
        }


    }

    /**
     * Permission counts as granted only if every result is PERMISSION_GRANTED, and the rationale
     * loop stops at the first permission that wants one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 103: {
                boolean permissionsGranted = true;

                for (int val : grantResults
                        ) {
                    if (val != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }

                boolean shouldShowRationale = false;
                for (String val : permissions
                        ) {
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, val);
                    if (shouldShowRationale) break;
                }

                if (permissionsGranted) {
                    // The system permission dialog pauses this activity, and onPause unchecks the
                    // button through resetCallUi, so the button is checked again here; without
                    // that, retrySearch and onEvent, which both require a checked button, would
                    // ignore the search.
                    binding.callButton.setChecked(true);
                    searchDefaultVideo();
                } else {
                    // If the user refused without choosing never ask again, the dialog offers to
                    // ask again with the same code 103.
                    if (shouldShowRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Multiple Permissions");
                        builder.setMessage("This app needs call permissions.");
                        builder.setPositiveButton("Grant", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void
                                    onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                permissions, 103);
                                    }
                                });
                        builder.setNegativeButton("Cancel", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void
                                    onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    } else {
                        //never ask again
                        Utils.showMessage(binding.callButton, "Unable to get Permission");
                    }


                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 102: {
                // Back from system settings. It searches only if CAMERA and RECORD_AUDIO are
                // both granted; otherwise this screen closes.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    searchDefaultVideo();
                } else finish();
                break;
            }

            // Here 103 is the CallingActivity result; it shares its number with the permission
            // request, but the two arrive through different callbacks. Only an OK result with data
            // opens TimeActivity, which gets the last partner id and answers under code 104.
            case 103: {
                //from calling activity
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        startActivityForResult(new Intent(MainActivity.this, TimeActivity.class).putExtra(IntentKeys.LAST_PARTNER_ID, data.getStringExtra(IntentKeys.LAST_PARTNER_ID)), 104);

                    }
                }
                break;
            }
            case 104: {
                //time finished
                if (resultCode == RESULT_OK) {
                    // onActivityResult runs before onResume, so checking the button here also
                    // makes onResume keep the searching view visible while the search restarts.
                    binding.callButton.setChecked(true);
                    searchDefaultVideo();
                }
                break;
            }
        }
    }


    /**
     * Shows the blocking progress dialog, then registers this activity with the EventBus both as
     * an event listener and as the receiver of the socket in onSocketConnected.
     */
    void connectSocket() {

        if (!progressDialog.isShowing()) progressDialog.show();

        EventBus.getInstance().register(this);
        EventBus.getInstance().addListener(this);
        EventBus.getInstance().attach(this);


    }

    /**
     * Only removes this activity as an event listener and leaves the stored socket field as it is;
     * connectSocket adds the listener back.
     */
    void disconnectSocket() {

        EventBus.getInstance().removeListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from the EventBus on destroy; onPause has already removed the
        // listener.
        EventBus.getInstance().removeContext(this);
    }

    void resetCallUi() {
        binding.statusText.setText("");
        binding.callButton.setChecked(false);
        binding.callButton.setEnabled(true);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // After this, any onEvent or retrySearch is ignored until the user or a result handler
        // checks the button again.
        resetCallUi();
        disconnectSocket();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hidden when the activity resumes unchecked, as after onPause has reset it; if a result
        // handler has checked the button again, the searching view stays.
        if (!binding.callButton.isChecked()) binding.searchingView.setVisibility(View.GONE);

        // A missing configuration or ICE server list starts a fresh fetch, and connectSocket then
        // runs from onResponse; otherwise the listener is registered straight away.
        if (callInfo == null || callInfo.getIceServers() == null) {
            try {

                JSONObject jsonObject = new JSONObject();

                // Current time in milliseconds serves as the request ID.
                jsonObject.put("ID", System.currentTimeMillis());

                signalingClient.sendRequest(getString(R.string.apprtc), jsonObject, null, SignalingConfig.SignalingType.APPRTC);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else connectSocket();

    }


    @Override
    public void onEvent(Object... args) {
        try {
            // A missing "eventName" or partner id key lands in the JSONException catch, so that
            // event is dropped.
            final JSONObject data = (JSONObject) args[0];
            Log.d("Tag", data.toString());
            String eventName = data.getString("eventName");

            // This is the match. The listener is removed and the pending search emit is cancelled,
            // so neither fires during the call, and CallingActivity then starts with the partner
            // id and callInfo under code 103.
            if (eventName.equalsIgnoreCase("defaultVideo") && binding.callButton.isChecked()) {
                disconnectSocket();
                handler.removeCallbacks(defaultVideoRunnable);
                startActivityForResult(new Intent(MainActivity.this, CallingActivity.class).putExtra(IntentKeys.PARTNER_ID, data.getString(IntentKeys.PARTNER_ID)).putExtra(IntentKeys.CALL_INFO, callInfo), 103);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callbtn: {
                // The button state has already toggled when the click arrives, so checked means
                // the user has just started a search.
                if (binding.callButton.isChecked()) {
                    binding.searchingView.setVisibility(View.VISIBLE);
                    // Only the first two entries of Permissions.PERMISSIONS are checked.
                    checkPermissions(new String[]{
                            Permissions.PERMISSIONS[0], Permissions.PERMISSIONS[1]
                    });
                } else {
                    try {
                        binding.searchingView.setVisibility(View.GONE);
                        // Unchecked means the user has stopped. A "hangup" message goes out on the
                        // "livevideocall" channel with this socket id, an empty partner id, the
                        // device id and isonline 0.
                        JSONObject object = new JSONObject();
                        object.put("socketId", socket.id());
                        object.put("OthersocketId", "");
                        object.put("deviceId", Utils.getDeviceId(this));
                        object.put("isonline", 0);
                        object.put("eventName", "hangup");
                        if (socket != null && socket.connected()) {
                            socket.connect();
                            socket.emit("livevideocall", object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    binding.statusText.setText("");
                }
                break;
            }
        }
    }


    /**
     * There are three cases. With no socket yet, it connects through the EventBus. With a
     * connected socket, it posts the search emit after a random delay of 0 to 4999 ms, so
     * nextInt(5000) returning 2300 sends it 2.3 s later. With a disconnected socket, it only
     * reconnects and posts no emit.
     */
    void searchDefaultVideo() {

        if (socket == null) connectSocket();
        else {
            if (socket.connected())
                handler.postDelayed(defaultVideoRunnable, random.nextInt(5000));
            else socket.connect();
        }


    }

    /**
     * Switches to the UI thread before it reads the button and posts the search.
     */
    void retrySearch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding.callButton.isChecked())
                    searchDefaultVideo();
            }
        });
    }

    /**
     * Closes the progress dialog, keeps the socket it is given, and continues the search if the
     * button is still checked.
     */
    @Override
    public void onSocketConnected(Socket obj) {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        socket = obj;
        retrySearch();

    }

    @Override
    public void onResponse(String url, JSONObject response, Object extra, SignalingConfig.SignalingType signalingType) {

        // Only the APPRTC type is parsed into callInfo, but every type goes on to connectSocket.
        Gson gson = new Gson();
        switch (signalingType) {
            case APPRTC: {
                callInfo = gson.fromJson(response.toString(), IceServerResponse.class);
                break;
            }
        }

        connectSocket();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
