/*
 * Stores the progress wheel and recycler of a LibraryFragment's layout in its fields and nulls
 * them on unbind; neither view gets a listener.
 */
package robust.dev.ui;

import android.view.View;

import butterknife.ButterKnife;

import ruzgar.lyrics.R;

public class LibraryFragment$$ViewBinder<T extends robust.dev.ui.LibraryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.progress = null;
    target.recycler = null;
  }
}
