/*
 * Checks and requests the storage and write-settings permissions, and sends the user to the right
 * settings screen when one is missing. Storage is requested through a fragment, so the answer
 * arrives in that fragment's permission callback. Both hints go through showSettingsSnackbar,
 * which shows a long snackbar. Its Settings action runs the given Runnable to open either this
 * app's details page or its write-settings page.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;

import robust.dev.ui.MainActivity;

import ruzgar.lyrics.R;

public class PermissionUtils {

    public static boolean hasStoragePermission() {
        // Asks through MainActivity.current, which must be set.
        boolean hasPermission = MainActivity.current.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        Logger.log("hasPerm: " + hasPermission);
        return hasPermission;
    }

    public static void requestStoragePermission(Fragment fragment) {
        // 114 is the request code the fragment receives back in onRequestPermissionsResult.
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 114);
    }

    public static void showWritePermissionHint() {
        PermissionUtils.showSettingsSnackbar(R.string.writePermissionMessage,
                new Runnable() {
                    @Override
                    public void run() {
                        Context context = AppContext.context;
                        // The user grants storage access on the app details page, chosen here by
                        // the package URI.
                        context.startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + context.getPackageName()))
                                        .addCategory(Intent.CATEGORY_DEFAULT)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
    }

    @MainThread
    public static boolean canWriteSettings() {
        boolean hasPermission = true;

        // Settings.System.canWrite exists only from Android 6.0. Below that the method reports the
        // permission as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = Settings.System.canWrite(AppContext.context);
        }

        Logger.log("hasPerm: " + hasPermission);
        return hasPermission;
    }

    public static void showWriteSettingsHint() {
        PermissionUtils.showSettingsSnackbar(R.string.writeSettingsPermissionMessage,
                new Runnable() {
                    @Override
                    public void run() {
                        Context context = AppContext.context;
                        // Opens the per-app write-settings screen. The package URI selects this
                        // app.
                        context.startActivity(
                                new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .setData(Uri.parse("package:" + context.getPackageName())));
                    }
                });
    }

    private static void showSettingsSnackbar(@StringRes int resId, final Runnable action) {
        // Uses the app's own R.id.content, not the android.R.id.content that AppUtils.makeSnackbar
        // uses, so the current activity must contain that view.
        View rootView = ActivityHolder.getActivity().findViewById(R.id.content);
        Snackbar snackbar = Snackbar.make(rootView, resId, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        snackbar.show();
    }
}
