/*
 * Connects a SongViewHolder to the title, desc and menu views of a song row, and clears those
 * fields again on unbind.
 */
package robust.dev.adapter;

import android.view.View;

import butterknife.ButterKnife;

import ruzgar.lyrics.R;

public class SongViewHolder$$ViewBinder<T extends robust.dev.adapter.SongViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id as an error naming the quoted field; castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.desc = null;
    target.menu = null;
  }
}
