// Stand-in for the ads search prompt: ads are not rebuilt, so nothing is shown.
package unnamed;

import android.app.Activity;

public class SearchPrompt {

    public static void show(Activity activity) {
    }
}
