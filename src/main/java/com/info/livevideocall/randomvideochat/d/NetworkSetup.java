/*
 * Sets up cookie handling once for HttpURLConnection requests in the whole process; repeated calls
 * change nothing.
 */
package com.info.livevideocall.randomvideochat.d;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Process-wide network setup done before the first request.
 */
public class NetworkSetup {

    /**
     * Installs a cookie store as the default CookieHandler, unless one is installed already.
     */
    public static synchronized void init() {
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager());
    }
}
