/*
 * Sets up app-wide state when the process starts: it keeps the Application instance in a static
 * field, enables vector drawables from resources on older platforms, and lazily builds one
 * Socket.IO client socket that every caller shares.
 */
package com.info.livevideocall.randomvideochat;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

/*
 * Application class; holds the shared signalling socket.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";
    private static AppController instance;
    private static Socket socket;
    public static boolean isAppVisible = false;

    @Override
    public void onCreate() {
        super.onCreate();


        instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Lazily creates the signalling socket; returns null if the server URL is invalid.
     */
    public static Socket getSocket() {

        // Creates the socket on the first call and reuses it after that; if the URI fails to
        // parse, null is returned and the next call tries again.
        if (socket == null) {
            try {
                socket = IO.socket("http://signal.example:2053");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return socket;
    }

}
