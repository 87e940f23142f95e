/*
 * Sends JSON POST requests with Volley and reports each result to a ResponseCallback, showing a
 * blocking progress dialog meanwhile. Success and failure reach the same onResponse method: a
 * failure, like a null body, arrives as a JSON object with code 500, so callers tell them apart by
 * that code. Each callback also returns the URL and signaling type given to sendRequest, with meta
 * always null.
 */
package com.info.livevideocall.randomvideochat.d;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {
    private ResponseCallback callback;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Cleared only when no context is given, since the dialog needs one.
     */
    private boolean showProgress = true;


    /**
     * Uses callbackType if non-null, else the context itself; whichever is chosen must implement
     * ResponseCallback or the cast throws. With a null context no dialog is created.
     */
    public <T> RequestSender(Context context, T callbackType) {

        if (callbackType!= null){
            callback = (ResponseCallback) callbackType;
        }else if (context!= null){
            callback = (ResponseCallback) context;
        }

        if (context!= null) {
            this.context = context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }else{
            showProgress = false;
        }
    }


    /**
     * apiLink carries the requested URL, so one receiver can tell several requests apart.
     */
    public interface ResponseCallback {
        void onResponse(String apiLink, JSONObject response, Object meta, SignalingConfig.SignalingType signalingType);

    }


    /**
     * Builds a new RequestQueue on every call and stops it once the request ends. The progress
     * dialog cannot be cancelled and stays up until a response or an error arrives. A failed
     * attempt is not retried.
     */
    public void sendRequest(final String url, final JSONObject params, final Map<String, String> header, final SignalingConfig.SignalingType signalingType) {

         if (showProgress && context!= null) progressDialog.show();

        // Any exception during setup is printed and swallowed, and no callback follows.
        try {

            NetworkSetup.init();
            RequestQueue queue = Volley.newRequestQueue(context);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Each call owns its queue, so stopping it here ends that queue's worker
                    // threads.
                    queue.stop();
                    Log.d("response", response.toString());

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // The context must be an AppCompatActivity; if it was destroyed the result
                        // is dropped without dismissing the dialog or calling back.
                        boolean isDestroyed = ((AppCompatActivity) context).isDestroyed();
                        if (isDestroyed)
                            return;

                    }

                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    if (callback== null) return;
                    if (response == null) {
                        try {
                            // A null body becomes the same code-500 object the error path sends.
                            response = new JSONObject("{\"code\":500}");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onResponse(url, response, null,signalingType);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Log.d("error", error.toString());

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        boolean isDestroyed = ((AppCompatActivity) context).isDestroyed();
                        if (isDestroyed)
                            return;
                    }

                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    if (callback== null) return;
                    JSONObject response;
                    try {
                        // Every Volley error, including timeouts and HTTP error statuses, becomes
                        // this object; the original error is only logged.
                        response = new JSONObject("{\"code\":500}");
                        callback.onResponse(url, response, null,signalingType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // params becomes the JSON body of the POST.
            JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, params, responseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A caller's map replaces the defaults entirely, so it must include
                    // Content-Type itself if one is needed.
                    if (header != null) {
                        return header;
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("REFERER", "https://appr.tc");
                        return headers;
                    }
                }

            };
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Milliseconds, so each request waits up to 50 seconds.
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing makes Volley deliver the error to errorListener at once.
                    throw error;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }
            });
            queue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
