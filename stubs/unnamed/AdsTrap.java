// Stand-in for the ads loading view: ads are not rebuilt, so trigger does nothing.
package unnamed;

import android.view.View;

public class AdsTrap {

    public AdsTrap(View view) {
    }

    public void trigger() {
    }
}
