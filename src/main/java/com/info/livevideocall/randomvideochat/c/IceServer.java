/*
 * Gson model for one ICE server entry: a list of URLs plus a username and credential, where any
 * key absent from the JSON leaves its field null.
 */
package com.info.livevideocall.randomvideochat.c;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IceServer  implements Serializable
{
    @Expose
    @SerializedName("urls")
    private List<String> urls = null;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("credential")
    private String credential;

    public List<String> getUrls()
    {
        return urls;
    }

    public String getUsername()
    {
        return username;
    }

    public String getCredential()
    {
        return credential;
    }

}
