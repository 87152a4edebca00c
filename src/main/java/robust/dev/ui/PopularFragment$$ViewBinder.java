/*
 * Looks up the progress wheel, pager and tab views by id in the source and stores each in its
 * PopularFragment field, which unbind sets back to null.
 */
package robust.dev.ui;

import android.view.View;

import butterknife.ButterKnife;

import ruzgar.lyrics.R;

public class PopularFragment$$ViewBinder<T extends PopularFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
  }

  /**
   * Clears exactly the three fields that bind set, so the target holds no views once unbound.
   */
  @Override public void unbind(T target) {
    target.progress = null;
    target.pager = null;
    target.tabs = null;
  }
}
