/*
 * Stand-in for the StartApp SDK, which is not served: it answers "no fill".
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
