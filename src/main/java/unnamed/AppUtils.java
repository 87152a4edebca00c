/*
 * Static helpers used across the app. A static initializer prepares config strings that
 * DownloadResolver and other code read. The methods cover fragment navigation, DownloadManager
 * downloads, login persistence, snackbars and a per-hint show counter. Several methods reach the
 * UI through MainActivity.current or ActivityHolder.getActivity(), so they expect an activity to
 * exist, while others only need AppContext.context. The makeSnackbar overloads return a Snackbar
 * the caller must show(), but checkNetworkOrWarn and showInfoOnce show their own. getUserAgent
 * gives one browser identity to both downloadSong and the WebView in DownloadResolver.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import robust.dev.ui.MainActivity;
import robust.gcm.library.model.LoginModel;

import ruzgar.lyrics.R;

public class AppUtils {

    public static String primaryConfig =
            "3a355e99e2dfb41d3ad464f2aeff2f3f5fba73b0cbbcd709cf0bbe68498bcc07e2591819a84867a53fdaa7e2b906860281876c90cc7d62397bfce98b36bae5c59a9530c95e0d476d02df7d4d643905af85ad9cb9df70f289c58c75a008cbcaf23d8983a699afa2a66d5a77402f94b2a90cdcb175033bddcbb769c6fe6c35b08e41afeec6eb80dd05ba551d286d17aa20";
    /**
     * After the static block runs, this holds a pattern that DownloadResolver passes to
     * String.format along with the song id.
     */
    public static String searchUrlFormat =
            "b9c1e93da3f5a30a74a2ef12bf62fa4ae31e2d48062a82cd6af5de15f94b2f67629a58023b1c0a920aa3757723d0c01e";
    public static String extraConfig =
            "683363bd7331a0acb15f21da14680f3cf86f4e43e6956933e803d6662293dc94fafd1381862e51be95ed3569872a1d4ef34d9149368517adaaeedb0749ad49debb05ac45983679cc6c63320ec691bb89";

    // The values above are stored encrypted and decrypted once on class load.
    static {
        // ServiceFactory.init() runs before any decryption. The three fields are replaced in
        // place, so once the class has loaded, any reader sees only the decrypted values.
        ServiceFactory.init();
        Decryptor decryptor = new Decryptor();
        extraConfig = decryptor.decrypt(extraConfig);
        primaryConfig = decryptor.decrypt(primaryConfig);
        searchUrlFormat = decryptor.decrypt(searchUrlFormat);
    }

    public static void replaceFragment(Fragment newFragment) {
        // MainActivity.current must be set. The new fragment replaces whatever is in the
        // R.id.content container, and commit() schedules the change instead of running it at once.
        FragmentTransaction transaction = MainActivity.current.getSupportFragmentManager().beginTransaction();
        transaction
                .replace(R.id.content, newFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    public static String getVersionName() {
        // Returned if the package lookup throws NameNotFoundException.
        String value = "1.0";
        try {
            value = AppContext.context.getPackageManager().getPackageInfo(MainActivity.current.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    public static void downloadSong(DownloadRequest request) {
        // The title becomes the file name in the public Downloads directory and in the
        // notification, e.g. a song titled Intro is saved as Intro.mp3.
        String filename = request.song.title + ".mp3";
        DownloadManager.Request downRequest = new DownloadManager.Request(Uri.parse(request.url));
        downRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // Sends the same user agent that the WebView used while resolving this URL.
        downRequest.addRequestHeader("User-Agent", getUserAgent());
        downRequest.addRequestHeader("Referer", "http://google.com");
        downRequest.setTitle(filename);
        downRequest.allowScanningByMediaScanner();
        downRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downManager = (DownloadManager) AppContext.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept, so progress is visible only in the system
        // notification.
        downManager.enqueue(downRequest);
    }

    public static Cache getCacheStore() {
        // Each call builds a new Cache over the same fixed path, so RecentHistory and
        // SongRepository each hold their own instance.
        return new Cache("/data/data/ruzgar.lyrics/cache/");
    }

    public static void saveLogin(LoginModel value) {
        // Login lives in the activity's private preferences, a store separate from the default
        // preferences returned by getPreferences(). A null value removes the key.
        SharedPreferences.Editor editor = MainActivity.current.getPreferences(Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove("login").commit();
        } else {
            editor.putString("login", value.toJson()).commit();
        }
    }

    public static LoginModel getLogin() {
        // Reads the key written by saveLogin, with an empty string when nothing is stored.
        return LoginModel.fromJson(MainActivity.current.getPreferences(Context.MODE_PRIVATE).getString("login", ""), LoginModel.class);
    }

    public static boolean checkNetworkOrWarn() {
        // On no connection, shows a snackbar whose Settings action opens Wi-Fi settings, then
        // returns false so the caller can drop the network action.
        if (!KeyboardUtils.isNetworkConnected()) {
            AppUtils.makeSnackbar(R.string.msgNetConnErr)
                    .setAction(R.string.settings, new View.OnClickListener() {
                        public void onClick(View view) {
                            view.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }

    public static String getUserAgent() {
        // E.g. with release 9, manufacturer M and model X1, the device part reads "Android 9;
        // M/X1".
        return String.format("Mozilla/5.0 (Linux; Android %s; %s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.76 Mobile Safari/537.36",
                Build.VERSION.RELEASE, Build.MANUFACTURER + "/" + Build.MODEL);
    }

    public static VectorDrawableCompat loadVectorDrawable(@DrawableRes int resId) {
        return VectorDrawableCompat.create(AppContext.context.getResources(), resId, AppContext.context.getTheme());
    }

    public static String urlEncode(String value) {
        try {
            // Form-encodes in UTF-8, so spaces become plus signs. If encoding throws, the
            // exception is logged and the input is returned unchanged.
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.log(e);
        }
        return value;
    }

    public static boolean isHomeBuild() {
        String packageName = "ruzgar.lyrics";
        // The literal has no "home" in it, so as written this returns false and getShareMessage
        // appends the RateAppHelper link.
        return packageName.contains("home");
    }

    public static String getShareMessage() {
        Context context = AppContext.context;
        String result = context.getString(R.string.shareMessage) + " ";
        if (isHomeBuild()) {
            result += "http://songs-blog.example";
        } else {
            result += new RateAppHelper(context).getAppLink();
        }
        return result;
    }

    public static void showInfoOnce(@StringRes int resId, final int maxShow) {
        // One counter per string resource, kept in the default preferences and starting at 1 when
        // absent. With maxShow 2: the first call stores 2 and shows, the second stores 3 and
        // shows, and the third finds 3 > 2 and does nothing. A maxShow of 0 never shows.
        final String key = "k" + resId;
        int shows = getPreferences().getInt(key, 1);
        Logger.log("showInfo " + key + " " + shows);
        if (shows <= maxShow) {
            getPreferences().edit().putInt(key, ++shows).commit();
            AppUtils
                    .makeSnackbar(resId)
                    .setAction(R.string.dontShow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the counter past maxShow, so later calls never show this hint
                            // again.
                            getPreferences().edit().putInt(key, maxShow + 1).commit();
                        }
                    })
                    .show();
        }
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.context);
    }

    public static Snackbar makeSnackbar(@StringRes int resId) {
        return makeSnackbar(AppContext.context.getString(resId));
    }

    public static Snackbar makeSnackbar(String message) {
        // Anchored to the android.R.id.content view of the activity from ActivityHolder.
        return Snackbar.make(ActivityHolder.getActivity().findViewById(android.R.id.content), message,
                Snackbar.LENGTH_LONG);
    }
}
