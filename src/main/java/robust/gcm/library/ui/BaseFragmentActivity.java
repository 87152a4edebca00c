package robust.gcm.library.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Sets getLayoutResId() as the content and binds the subclass's views.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * The exit ad; null until an ad loads.
     */
    protected InterstitialAd interstitialAd;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
    }
}
