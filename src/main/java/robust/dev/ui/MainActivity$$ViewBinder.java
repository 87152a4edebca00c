/*
 * Binds the main screen's views from `source` into a `MainActivity`'s fields and routes clicks on
 * the player controls to its handler methods. `bind` must run before the activity reads any of
 * these fields, and `unbind` sets every field back to null afterwards. Lookups marked required
 * fail if the view is absent from the layout. Optional lookups may leave their field null.
 */
package robust.dev.ui;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.common.SignInButton;

import ruzgar.lyrics.R;

/**
 * Generic in `T` so the same binder also serves subclasses of `MainActivity`.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in a fixed order. The quoted description names the field, or the field and
   * method, in the error ButterKnife raises when a required id is missing from `source`.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.drawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'drawerLayout'"), R.id.root, "field 'drawerLayout'");
    target.navigationView = (NavigationView) finder.castView((View) finder.findRequiredView(source, R.id.navigation, "field 'navigationView'"), R.id.navigation, "field 'navigationView'");
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // The four navigation-header views are optional, with a null description. Casting a missing
    // view just stores null in the field rather than failing.
    target.logo = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.logo, null), R.id.logo, "field 'logo'");
    target.text1 = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.text1, null), R.id.text1, "field 'text1'");
    target.text2 = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.text2, null), R.id.text2, "field 'text2'");
    target.login = (SignInButton) finder.castView((View) finder.findOptionalView(source, R.id.login, null), R.id.login, "field 'login'");
    View view;
    // The one looked-up view is both stored in the field and given the click listener, so the
    // field and the clickable view are the same instance.
    view = (View) finder.findRequiredView(source, R.id.prevIv, "field 'prevIv' and method 'prev'");
    target.prevIv = (ImageView) finder.castView(view, R.id.prevIv, "field 'prevIv'");
    // ButterKnife's debouncing listener drops a repeated click that arrives while an earlier one
    // is still being handled, so one tap triggers `prev` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.prev(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.nextIv, "field 'nextIv' and method 'next'");
    target.nextIv = (ImageView) finder.castView(view, R.id.nextIv, "field 'nextIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.closeIV, "field 'closeIV' and method 'close'");
    target.closeIV = (ImageView) finder.castView(view, R.id.closeIV, "field 'closeIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.playChc, "field 'playChc' and method 'play'");
    target.playChc = (CheckBox) finder.castView(view, R.id.playChc, "field 'playChc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.play(p0);
      }
    });
    target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
    target.currentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.currentTv, "field 'currentTv'"), R.id.currentTv, "field 'currentTv'");
    target.durationTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.durationTv, "field 'durationTv'"), R.id.durationTv, "field 'durationTv'");
    target.playerSb = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.playerSb, "field 'playerSb'"), R.id.playerSb, "field 'playerSb'");
    view = (View) finder.findRequiredView(source, R.id.playerBox, "field 'playerBox' and method 'playerBoxClick'");
    // `playerBox` is declared as a plain `View`, so no cast is needed.
    target.playerBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playerBoxClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners set in `bind` stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;
    target.logo = null;
    target.text1 = null;
    target.text2 = null;
    target.login = null;
    target.prevIv = null;
    target.nextIv = null;
    target.closeIV = null;
    target.playChc = null;
    target.titleTv = null;
    target.currentTv = null;
    target.durationTv = null;
    target.playerSb = null;
    target.playerBox = null;
  }
}
