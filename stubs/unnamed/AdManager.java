// Stand-in for the ad manager: ads are not rebuilt, so nothing is ever loaded or shown.
package unnamed;

import android.app.Activity;
import android.content.Context;

import robust.gcm.library.model.LoginModel;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    public boolean showExitAds = false;

    private AdManager() {
    }

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public static void init(Activity activity) {
    }

    public static void onLogin(LoginModel model) {
    }
}
