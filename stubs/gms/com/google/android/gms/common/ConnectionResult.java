/*
 * Stand-in for Google Play services' ConnectionResult, which is not served here. MainActivity only
 * names it in onConnectionFailed; the stand-in client never fails, so it carries nothing.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
