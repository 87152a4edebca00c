/*
 * Base for content fragments that wraps the subclass layout in a FrameLayout with a hidden,
 * centered message TextView on top, and switches between the two. Arguments are injected in
 * onCreate, views are bound in onCreateView and unbound in onDestroyView. The fragment is an
 * EventBus subscriber only from onResume to onPause, so @Subscribe methods of subclasses run only
 * while it is resumed.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hannesdorfmann.fragmentargs.FragmentArgs;

/**
 * Base of the content fragments: inflates getLayoutId() with a message view over it, binds the
 * views, fills the arguments and receives events while resumed.
 */
public abstract class TrackingFragment extends Fragment {
    private View contentView;
    private TextView messageView;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflating with root but attachToRoot false gives the layout FrameLayout params without
        // adding it twice.
        contentView = inflater.inflate(getLayoutId(), root, false);
        root.addView(contentView);
        messageView = new TextView(inflater.getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        TextStyler.apply(messageView);
        root.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Binds against root, so subclass fields reach views of the inflated layout.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause so no event reaches a pausing fragment.
        EventBus.unregister(this);
        super.onPause();
    }

    /**
     * There is no progress view: this only shows the content.
     */
    protected void showProgress() {
        showContent();
    }

    protected void showContent() {
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes away the message left by an earlier showMessage.
     */
    protected void clearContent() {
        // Leaves the content's visibility unchanged, so after showMessage both views stay hidden
        // until showContent.
        messageView.setText(null);
        messageView.setVisibility(View.GONE);
    }

    /**
     * Shows the icon above the text in place of the content.
     */
    protected void showMessage(@DrawableRes int icon, String text) {
        contentView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
        // The icon goes in the top slot, above the text; 0 means no drawable on that side.
        messageView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    protected void showEmptyView(@DrawableRes int icon, String text) {
        showMessage(icon, text);
    }
}
