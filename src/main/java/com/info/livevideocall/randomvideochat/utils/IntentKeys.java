package com.info.livevideocall.randomvideochat.utils;

/**
 * Keys of the "permissionStatus" preferences and of the intent extras passed between screens.
 */
public class IntentKeys {
    public static final String GENDER_KEY = "gender";
    public static final String TIMESTAMP_KEY = "timestamp";
    /**
     * Also the key of the partner's socket id in the server's match message.
     */
    public static final String PARTNER_ID = "partnerId";
    /**
     * Carries the ended call's partner id back from CallingActivity in its result intent.
     */
    public static final String LAST_PARTNER_ID = "lastPartnerId";
    /**
     * Holds the ICE server response, passed as a Serializable extra.
     */
    public static final String CALL_INFO = "callInfo";
}
