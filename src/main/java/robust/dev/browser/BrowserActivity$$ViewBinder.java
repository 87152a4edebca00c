/*
 * Wires a BrowserActivity to its layout: each of the five views is looked up by id and stored in
 * its field, and back, text and menu also get listeners that forward to the activity's handlers.
 * unbind nulls the same fields but leaves the listeners on the views.
 */
package robust.dev.browser;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ruzgar.lyrics.R;

public class BrowserActivity$$ViewBinder<T extends robust.dev.browser.BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'backClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops a click that follows another too closely and passes the rest
    // to doClick, so backClick runs with the tapped view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.backClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.text, "field 'text' and method 'onEditorAction'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    ((android.widget.TextView) view).setOnEditorActionListener(
      new android.widget.TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          android.widget.TextView textView,
          int actionId,
          android.view.KeyEvent event
        ) {
          return target.onEditorAction(textView, actionId, event);
        }
      });
    view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'menuClick'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.menuClick(clicked);
        }
      });
    // progress and webView are only stored in fields; they get no listeners here.
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.text = null;
    target.menu = null;
    target.progress = null;
    target.webView = null;
  }
}
