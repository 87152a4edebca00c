package unnamed;

import android.content.Context;

import ruzgar.lyrics.R;

/**
 * The app's store pages, from the rateUrl and appLink settings.
 */
public class RateAppHelper {
    private final Context context;

    public RateAppHelper(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return context.getString(R.string.rateUrl, context.getPackageName());
    }

    public String getAppLink() {
        return context.getString(R.string.appLink, context.getPackageName());
    }
}
