/*
 * A RelativeLayout that inflates an edit field and a clear button into itself and keeps the
 * button's visibility in step with the text. All three constructors end in initView, which
 * inflates, looks up both children, hides the button, then attaches the click and text listeners.
 * Callers reach the two children through the getters.
 */
package robust.dev.misc;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ruzgar.lyrics.R;

public class ClearableEditText extends RelativeLayout {

    private EditText editText;
    private Button clearButton;
    LayoutInflater inflater = null;

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes this layout the parent of the inflated views, which is why
        // findViewById on this view finds both children next.
        inflater.inflate(R.layout.clearable_edit_text, this, true);

        editText = findViewById(R.id.clearable_edit);
        clearButton = findViewById(R.id.clearable_button_clear);

        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when text
        // appears.
        clearButton.setVisibility(View.INVISIBLE);

        setupClearButton();

        setupTextWatcher();
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getClearButton() {
        return clearButton;
    }

    private void setupClearButton() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with length 0, which hides the button
                // again.
                editText.setText("");
            }
        });
    }

    // The clear button is only shown while there is text to clear
    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
