/*
 * Looks up the recycle, search and text views for a FakeActivity, stores them in its fields and
 * forwards debounced clicks on search to searchClick; unbind nulls the three fields.
 */
package robust.dev.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ruzgar.lyrics.R;

public class FakeActivity$$ViewBinder<T extends robust.dev.ui.FakeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'recycle'");
    target.recycle = finder.castView(view, R.id.recycle, "field 'recycle'");
    // The quoted text names both the field and the click method, so a missing view is reported
    // against both.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.searchClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.recycle = null;
    target.search = null;
    target.text = null;
  }
}
