/*
 * Gson model for the top-level response, holding the iceServers array as IceServer objects; the
 * list is null if the key is missing.
 */
package com.info.livevideocall.randomvideochat.c;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IceServerResponse implements Serializable
{

    @Expose
    @SerializedName("iceServers")
    private List<IceServer> iceServers = null;

    public List<IceServer> getIceServers()
    {
        return iceServers;
    }
}
