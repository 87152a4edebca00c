// Stand-in for Google Play Services: an API token passed to GoogleApiClient.Builder.
package com.google.android.gms.common.api;

public class Api {
}
