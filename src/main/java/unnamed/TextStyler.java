package unnamed;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import ruzgar.lyrics.R;

/**
 * Gives a message text the app's muted look.
 */
public class TextStyler {

    public static void apply(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.gray3));
    }
}
