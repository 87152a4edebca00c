package robust.shared;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * A song from the backend, a music source or the Downloads folder. duration and cacheExpiration
 * are in milliseconds.
 */
public class SongModel implements Serializable {
    public String id;
    public String title;
    /**
     * Set only for downloaded songs; transient, so Gson and the cache leave it out.
     */
    public transient File file;
    public long duration;
    public boolean isPreview;
    public long cacheExpiration;

    public String getFormattedDuration() {
        return getFormattedDuration(duration);
    }

    /**
     * Example: 185000 becomes "03:05".
     */
    public static String getFormattedDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
