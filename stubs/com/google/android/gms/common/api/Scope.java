// Stand-in for Google Play Services: an OAuth scope (none are used).
package com.google.android.gms.common.api;

public class Scope {
}
