/*
 * Wires SearchFragment to its layout by finding each required view by id, casting it to its
 * field's type and storing it. The text, clear and search views also get debounced click listeners
 * that call textClick, clearClick and searchClick. source1Rb gets a checked-change listener that
 * calls source1CheckedChanged. unbind nulls every field that bind set and leaves the listeners on
 * the views.
 */
package robust.dev.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ruzgar.lyrics.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source. The description names the field and
    // method so the failure says which binding broke.
    view = finder.findRequiredView(source, R.id.text, "field 'text' and method 'textClick'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    // The debouncing listener ignores a click that comes right after one it has just handled, so a
    // quick double tap calls textClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.textClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearClick'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.clearClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.searchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.innerIcon, "field 'innerIcon'");
    target.innerIcon = finder.castView(view, R.id.innerIcon, "field 'innerIcon'");
    view = finder.findRequiredView(source, R.id.innerProgress, "field 'innerProgress'");
    target.innerProgress = finder.castView(view, R.id.innerProgress, "field 'innerProgress'");
    view = finder.findRequiredView(source, R.id.innerText, "field 'innerText'");
    target.innerText = finder.castView(view, R.id.innerText, "field 'innerText'");
    view = finder.findRequiredView(source, R.id.at, "field 'at'");
    target.at = finder.castView(view, R.id.at, "field 'at'");
    view = finder.findRequiredView(source, R.id.sourcesRg, "field 'sourcesRg'");
    target.sourcesRg = finder.castView(view, R.id.sourcesRg, "field 'sourcesRg'");
    // Only source1Rb forwards its checked changes; source2Rb below is bound as a field with no
    // listener.
    view = finder.findRequiredView(source, R.id.source1Rb, "field 'source1Rb' and method 'source1CheckedChanged'");
    target.source1Rb = finder.castView(view, R.id.source1Rb, "field 'source1Rb'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // isChecked is passed through, so source1Rb becoming unchecked also reaches the fragment,
        // not only being checked.
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.source1CheckedChanged(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.source2Rb, "field 'source2Rb'");
    target.source2Rb = finder.castView(view, R.id.source2Rb, "field 'source2Rb'");
  }

  /**
   * Only the fields are cleared; the click and checked-change listeners set in bind stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.text = null;
    target.clear = null;
    target.search = null;
    target.recyclerview = null;
    target.innerIcon = null;
    target.innerProgress = null;
    target.innerText = null;
    target.at = null;
    target.sourcesRg = null;
    target.source1Rb = null;
    target.source2Rb = null;
  }
}
