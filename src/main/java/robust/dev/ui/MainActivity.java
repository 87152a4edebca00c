/*
 * Runs the app's main screen: a navigation drawer that swaps content fragments or launches
 * external intents, a Google sign-in panel in the drawer header, and a bottom mini player. Songs
 * arrive through event-bus subscriptions. `playSongAt` and `preparePlayer` build a fresh
 * `MediaPlayer`, prepare it asynchronously and start it once prepared. A self-reposting runnable
 * then moves the seek bar every 500 ms. The mutable fields `mediaPlayer`, `playlist` and
 * `currentIndex` are shared by the click handlers, the audio-focus callback and the event
 * handlers. A null `playlist` means a single preview, so prev and next are hidden.
 */
package robust.dev.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import robust.gcm.library.model.LoginModel;
import robust.gcm.library.ui.BaseFragmentActivity;
import robust.shared.SongModel;
import robust.shared.StringUtil;

import ruzgar.lyrics.R;

import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.DownloadRequest;
import unnamed.EventBus;
import unnamed.EventBusRegistrar;
import unnamed.IntentFactory;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.Analytics;
import unnamed.RateAppHelper;
import unnamed.SongsPosition;
import unnamed.Subscribe;
import unnamed.TextHolder;
import unnamed.TrackingFragment;

public class MainActivity extends BaseFragmentActivity implements AudioManager.OnAudioFocusChangeListener, NavigationView.OnNavigationItemSelectedListener, SeekBar.OnSeekBarChangeListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static handle to the latest instance, assigned at the very start of `onCreate`.
     */
    public static MainActivity current;
    @Bind(R.id.root)
    public DrawerLayout drawerLayout;
    @Bind(R.id.navigation)
    public NavigationView navigationView;
    @Bind(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * These header views are found again from the navigation header in `setupGoogleSignIn`, which
     * overwrites whatever binding put here.
     */
    @Nullable
    @Bind(R.id.logo)
    public ImageView logo;
    @Nullable
    @Bind(R.id.text1)
    public TextView text1;
    @Nullable
    @Bind(R.id.text2)
    public TextView text2;
    @Nullable
    @Bind(R.id.login)
    public SignInButton login;
    @Bind(R.id.prevIv)
    public ImageView prevIv;
    @Bind(R.id.nextIv)
    public ImageView nextIv;
    @Bind(R.id.closeIV)
    public ImageView closeIV;
    @Bind(R.id.playChc)
    public CheckBox playChc;
    @Bind(R.id.titleTv)
    public TextView titleTv;
    @Bind(R.id.currentTv)
    public TextView currentTv;
    @Bind(R.id.durationTv)
    public TextView durationTv;
    @Bind(R.id.playerSb)
    public SeekBar playerSb;
    @Bind(R.id.playerBox)
    public View playerBox;
    /**
     * Index into `playlist` of the song now playing. `prev` and `next` wrap it around both ends.
     */
    private int currentIndex;
    /**
     * A private copy of the event's list, or null while a single preview plays.
     */
    private List<SongModel> playlist;
    /**
     * Time of the last back press that only showed the exit hint, used for the double-press exit.
     */
    private long lastBackPressTime;
    private MediaPlayer mediaPlayer;
    /**
     * Starts at 0, which matches no menu id, so the first fragment selection always replaces
     * content.
     */
    private int checkedMenuId;
    private GoogleApiClient googleApiClient;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, so exiting takes a separate press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            long millis = System.currentTimeMillis();
            // Both sides are in milliseconds. If `exitPeriod` were 2000 and the hint was shown at
            // 10000, a press at 11500 exits, while a press at 12500 shows the hint again and
            // restarts the window from 12500.
            if (lastBackPressTime + getResources().getInteger(R.integer.exitPeriod) > millis) {
                // The exit interstitial is shown before `super.onBackPressed()` finishes the
                // activity.
                if (AdManager.getInstance(this).showExitAds && interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                super.onBackPressed();
            } else {
                AppUtils.makeSnackbar(R.string.appExit).show();
                lastBackPressTime = millis;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From here the `@Subscribe` methods below can receive play, search and download events.
        EventBus.register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before `super.onCreate` so the static handle already points here while the base
        // setup runs.
        current = this;
        super.onCreate(savedInstanceState);
        // These bound views are used right after `super.onCreate`, so they must already be bound
        // by then.
        playerSb.setOnSeekBarChangeListener(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int state) {
                // Any drawer movement hides the soft keyboard of whatever view has focus.
                KeyboardUtils.hideKeyboard(getCurrentFocus());
            }

            public void onDrawerClosed(View view) {

            }

            public void onDrawerOpened(View drawerView) {

            }

            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        if (AppUtils.isHomeBuild()) {
            navigationView.getMenu().findItem(R.id.mnRate).setVisible(false);
        }
        // Because `checkedMenuId` is still 0, this selection always loads the search fragment as
        // the first content.
        onNavigationItemSelected(navigationView.getMenu().findItem(R.id.mnSearch));
        AdManager.init(this);
        new EventBusRegistrar(this).register();

        setupGoogleSignIn();

        // The checked state is added first because a `StateListDrawable` uses the first matching
        // entry, and the empty state set matches everything. Checked shows the pause icon and
        // unchecked shows the play icon.
        StateListDrawable buttonDrawable = new StateListDrawable();
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_play_arrow_white_48dp, getTheme());
        VectorDrawableCompat drawableActive = VectorDrawableCompat.create(getResources(), R.drawable.ic_pause_white_48dp, getTheme());
        buttonDrawable.addState(new int[]{android.R.attr.state_checked}, drawableActive);
        buttonDrawable.addState(new int[]{}, drawable);
        playChc.setBackgroundDrawable(buttonDrawable);

        // Outside the home build, only Turkish locales stay on this screen
        if (!AppUtils.isHomeBuild() && !Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
            // Finishing after the start keeps this screen out of the back stack.
            startActivity(new Intent(this, LyricsActivity.class));
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        Logger.log("onActivityResult " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);

        // 9001 is the same request code the login button passes to `startActivityForResult`.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            Analytics.sendEvent("login", "loginResult: " + result.isSuccess());
            if (!result.isSuccess()) {
                AppUtils.makeSnackbar(R.string.msgGenErr).show();
            } else {
                GoogleSignInAccount acct = result.getSignInAccount();
                LoginModel model = new LoginModel();
                model.app = "gizmo";
                model.googleId = acct.getId();
                model.displayName = acct.getDisplayName();
                model.mail = acct.getEmail();
                // The account photo is optional, so `photoUrl` stays unset when there is none.
                if (acct.getPhotoUrl() != null) model.photoUrl = acct.getPhotoUrl().toString();
                // The panel is shown first, then the ad setup is told of the login, then the login
                // is saved so `setupGoogleSignIn` can restore it on the next start.
                updateLoginPanel(model);
                AdManager.onLogin(model);
                AppUtils.saveLogin(model);
            }
        }
    }

    private void setupGoogleSignIn() {
        // The header views come from header 0 of the navigation view, which holds the sign-in
        // panel.
        logo = navigationView.getHeaderView(0).findViewById(R.id.logo);
        text1 = navigationView.getHeaderView(0).findViewById(R.id.text1);
        text2 = navigationView.getHeaderView(0).findViewById(R.id.text2);
        login = navigationView.getHeaderView(0).findViewById(R.id.login);


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        // Auto-manage ties the client's connect and disconnect to this activity, and reports
        // connection failures to `onConnectionFailed`.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        login.setSize(SignInButton.SIZE_STANDARD);
        login.setScopes(gso.getScopeArray());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("loginClick");
                Analytics.sendEvent("login", "loginClick");
                // Sign-in launches only when the network check passes. The result comes back
                // through `onActivityResult`.
                if (AppUtils.checkNetworkOrWarn()) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, 9001);
                }
            }
        });
        // `text2` serves as the logout control. A click always asks Google to sign out, and only a
        // successful status resets the panel and clears the saved login.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("logoutClick");
                Analytics.sendEvent("login", "logoutClick");
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                Logger.log("logout result: " + status);
                                Analytics.sendEvent("login", "logoutResult" + status.isSuccess());
                                if (status.isSuccess()) {
                                    login.setVisibility(View.VISIBLE);
                                    logo.setImageResource(R.drawable.account_gray);
                                    text1.setVisibility(View.GONE);
                                    text2.setText(R.string.msgLogin);
                                    AppUtils.saveLogin(null);
                                }
                            }
                        });
            }
        });
        // A login saved in an earlier session is restored without asking Google again.
        LoginModel model = AppUtils.getLogin();
        if (model != null) updateLoginPanel(model);
    }

    /**
     * Switches the header to its logged-in look. With no photo URL the logo keeps whatever image
     * it had. Otherwise Picasso shows a gray placeholder while loading and a darker gray on error.
     */
    private void updateLoginPanel(LoginModel model) {
        Logger.log("updateLoginPanel:" + model);
        login.setVisibility(View.GONE);
        text1.setVisibility(View.VISIBLE);
        text2.setText(R.string.logout);
        text1.setText(model.displayName);
        if (!StringUtil.isNullOrEmpty(model.photoUrl)) {
            Picasso.with(this).load(model.photoUrl).placeholder(R.color.gray2).error(R.color.gray3).into(logo);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handled here, so the base class does not press back a second time.
            onBackPressed();
            // Returning true marks the key as consumed.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, at the first focus change: the box is moved to the drawer's bottom edge, just
        // off screen, before it becomes visible, so later `animate().y(...)` calls slide it up
        // from there.
        if (playerBox.getVisibility() != View.VISIBLE) {
            playerBox.setY(drawerLayout.getHeight());
            playerBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the toolbar's navigation icon, opens the drawer.
        drawerLayout.openDrawer(Gravity.START);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        Analytics.sendEvent("leftMenu", item.getTitle().toString());
        // Link, rate, share and feedback items only launch an intent. They leave the drawer open
        // and the checked item unchanged.
        if (item.getItemId() == R.id.mnFacebook) {
            startActivity(IntentFactory.createWebIntent(getString(R.string.facebook)));
        } else if (item.getItemId() == R.id.mnTwitter) {
            startActivity(IntentFactory.createWebIntent(getString(R.string.twitter)));
        } else if (item.getItemId() == R.id.mnRate) {
            RateAppHelper helper = new RateAppHelper(this);
            startActivity(IntentFactory.createWebIntent(helper.getUrl()));
        } else if (item.getItemId() == R.id.mnShare) {
            startActivity(IntentFactory.createShareIntent("gizmo", AppUtils.getShareMessage()));
        } else if (item.getItemId() == R.id.mnFeedback) {
            // The mail body carries the OS version, app version and device maker and model,
            // followed by blank lines for the user's text.
            String body = "OS Version: " + Build.VERSION.RELEASE + "\nApp Version: " + AppUtils.getVersionName() + "\nPhone : " + Build.MANUFACTURER + " " + Build.MODEL + "\n\n\n";
            startActivity(IntentFactory.createMailIntent("gizmo", body, getString(R.string.feedbackMail)));
        } else {
            drawerLayout.closeDrawers();
            // Picking the item that is already checked only closes the drawer, so its fragment
            // isn't rebuilt.
            if (checkedMenuId != item.getItemId()) {
                checkedMenuId = item.getItemId();
                item.setChecked(true);
                TrackingFragment fragment = null;
                if (item.getItemId() == R.id.mnSearch) {
                    fragment = new SearchFragmentBuilder().build();
                } else if (item.getItemId() == R.id.mnPopular) {
                    fragment = new PopularFragment();
                } else if (item.getItemId() == R.id.mnLibrary) {
                    fragment = new LibraryFragment();
                }
                AppUtils.replaceFragment(fragment);
            }
        }
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.log("onAudioFocusChange: " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Pause playback because your Audio Focus was
            // temporarily stolen, but will be back soon.
            // i.e. for a phone call
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playChc.setChecked(false);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Stop playback, because you lost the Audio Focus.
            // i.e. the user started some other playback app
            abandonAudioFocus();
            playChc.setChecked(false);
            // The player is released and set to null so later controls and focus gains find no
            // player to use.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // Resume playback because you hold the audio focus again!
            // i.e. the phone call ended or the nav directions are finished
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // Only a paused, still-existing player is resumed. After a full focus loss
                // `mediaPlayer` is null and nothing restarts.
                mediaPlayer.start();
                playChc.setChecked(true);
            }
        }
    }

    @OnClick(R.id.prevIv)
    public void prev(View view) {
        // Wraps backwards: with 5 songs, index 0 goes to index 4.
        if (currentIndex == 0) playSongAt(playlist.size() - 1);
        else playSongAt(currentIndex - 1);
    }

    @OnClick(R.id.playChc)
    public void play(View view) {
        if (mediaPlayer != null) {
            // By the time this runs, the click has already toggled the checkbox, so checked means
            // the user wants playback.
            if (playChc.isChecked()) {
                if (!mediaPlayer.isPlaying()) {
                    // Focus is asked for again before resuming, since a pause may have followed a
                    // focus loss.
                    requestAudioFocus();
                    mediaPlayer.start();
                }
            } else {
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            }
        }
    }

    @OnClick(R.id.nextIv)
    public void next(View view) {
        // Wraps forwards: with 5 songs, index 4 goes to index 0. The completion listener in
        // `playSongAt` clicks this button, so it also drives auto-advance.
        if (currentIndex + 1 == playlist.size()) playSongAt(0);
        else playSongAt(currentIndex + 1);
    }

    @OnClick(R.id.closeIV)
    public void close(View view) {
        if (mediaPlayer != null) mediaPlayer.release();
        // Audio focus changes still arrive, so the released player must not stay in the field.
        mediaPlayer = null;
        // The box slides down below the drawer's bottom edge. It stays `VISIBLE`, just off screen.
        playerBox.animate().y(drawerLayout.getHeight()).start();
    }

    @OnClick(R.id.playerBox)
    public void playerBoxClick(View view) {
        Logger.log("player clicked");
    }

    @Subscribe
    public void onPlaySongEvent(SongsPosition event) {
        playerBox.setVisibility(View.VISIBLE);
        // A copy, so deleting a row from the list on screen leaves currentIndex valid.
        playlist = new ArrayList<>(event.songs);
        // `playSongAt` takes `event.position` as an index into the copy.
        playSongAt(event.position);
    }

    @Subscribe
    public void onSearchEvent(TextHolder event) {
        // Keeping `checkedMenuId` in sync means a later tap on the search item is treated as
        // already selected.
        checkedMenuId = R.id.mnSearch;
        navigationView.getMenu().findItem(R.id.mnSearch).setChecked(true);
        AppUtils.replaceFragment(new SearchFragmentBuilder().query(event.text).build());
    }

    @Subscribe
    public void onDownload(DownloadRequest event) {
        // Only preview songs are handled here. Clearing `playlist` makes `preparePlayer` hide prev
        // and next, and plays the URL as a single item.
        if (event.song.isPreview) {
            playlist = null;
            preparePlayer(event.url, event.song);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.log("onConnectionFailed" + result);
        AppUtils.makeSnackbar(R.string.msgGenErr).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // `fromUser` skips the progress changes made by `updateProgress` itself. Because the bar's
        // maximum is the duration in milliseconds, `progress` is a position in milliseconds.
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDestroy() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is given up, the player released and the event bus left before the base teardown.
        manager.abandonAudioFocus(this);

        if (mediaPlayer != null) mediaPlayer.release();
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Kept as a field so the same instance is posted again on each tick.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private void updateProgress() {
        // Each call updates the time label and bar, then schedules itself 500 ms later, so updates
        // go on while `mediaPlayer` is non-null. If a player call throws, the exception is logged
        // and no new post is made, which ends the loop.
        if (currentTv != null && mediaPlayer != null) {
            try {
                currentTv.setText(SongModel.getFormattedDuration(mediaPlayer.getCurrentPosition()));
                playerSb.setProgress(mediaPlayer.getCurrentPosition());
                playerSb.postDelayed(progressUpdater, 500);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    private void playSongAt(int position) {
        // Focus is requested before switching songs, and the result isn't checked.
        requestAudioFocus();
        currentIndex = position;
        // `position` must lie within `playlist`, which `prev` and `next` keep by wrapping.
        SongModel song = playlist.get(position);
        preparePlayer(song.file.getAbsolutePath(), song);
        // Null when the song could not be opened.
        if (mediaPlayer == null) return;
        // Set on the new player after `preparePlayer` has replaced the old one. When a song
        // finishes, clicking next plays the following one, wrapping to the first.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                nextIv.performClick();
            }
        });
    }

    private boolean requestAudioFocus() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for lasting focus on the music stream. Later changes come back through
        // `onAudioFocusChange`.
        int result = manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.log("requestAudioFocus: " + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void abandonAudioFocus() {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager.abandonAudioFocus(this);
    }

    private void preparePlayer(String path, final SongModel song) {
        // The target y lines the box's bottom up with the drawer's bottom. For example, a 1800 px
        // drawer and a 200 px box give 1600.
        int end = drawerLayout.getHeight() - playerBox.getHeight();
        playerBox.setVisibility(View.VISIBLE);
        playerBox.animate().y(end).start();

        // The title carries a loading suffix until `onPrepared` replaces it.
        titleTv.setText(song.title + " " + getString(R.string.loading));

        playerSb.setProgress(0);

        // Both controls are hidden for a single preview and shown for a playlist.
        prevIv.setVisibility(playlist == null ? View.GONE : View.VISIBLE);
        nextIv.setVisibility(playlist == null ? View.GONE : View.VISIBLE);

        // Any earlier player is released before the field is replaced, so only one player holds
        // resources.
        if (mediaPlayer != null) mediaPlayer.release();

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            Logger.log(e);
            // A song that can't be opened can't be prepared: the error shows and the player closes.
            AppUtils.makeSnackbar(R.string.msgGenErr).show();
            // `close(null)` is safe here because `close` never reads its view argument.
            close(null);
            return;
        }

        // `onPrepared` uses the field rather than `player`. These are the same object unless
        // another song has replaced the player in the meantime.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mediaPlayer.start();

                titleTv.setText(song.title);
                playChc.setChecked(true);
                currentTv.setText("00:00");
                durationTv.setText(song.getFormattedDuration());
                playerSb.setProgress(0);
                // The bar's maximum is the duration in milliseconds, which matches the positions
                // given to `seekTo` and `setProgress`.
                playerSb.setMax(mediaPlayer.getDuration());

                // Starts the 500 ms progress loop for this song.
                updateProgress();
            }
        });

        // `prepareAsync` returns at once. Playback begins in `onPrepared` once the data is ready.
        mediaPlayer.prepareAsync();

    }

}
