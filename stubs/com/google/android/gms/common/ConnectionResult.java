// Stand-in for Google Play Services: a connection failure (never reported by the stand-ins).
package com.google.android.gms.common;

public class ConnectionResult {
}
