package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the helpers that have no other.
 */
public class AppContext extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
