/*
 * Adapts TextWatcher to a one-method listener that gets the edited field and its full text once
 * each edit is done; the before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Tells its listener the field's whole text after each change.
 */
public class TextChangeWatcher implements TextWatcher {

    public interface Listener {
        void onTextChanged(EditText et, String newValue);
    }

    private final EditText editText;
    private final Listener listener;

    public TextChangeWatcher(EditText editText, Listener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reports the field given at construction rather than the Editable, so one listener can
        // tell several fields apart.
        listener.onTextChanged(editText, s.toString());
    }
}
