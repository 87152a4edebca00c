// Stand-in for Google sign-in: entry points used by MainActivity; nothing talks to Google.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
    public static final Api GOOGLE_SIGN_IN_API = new Api();

    private Auth() {
    }
}
