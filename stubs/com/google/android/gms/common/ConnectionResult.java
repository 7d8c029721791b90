/* Stand-in for Google Play services (not served by any registry here): only what this app calls. */
package com.google.android.gms.common;

/** Why a connection failed; the stand-in's client never fails. */
public class ConnectionResult {
}
