/*
 * Holds one song row's views for a RecyclerView: the constructor keeps the row root and has
 * ButterKnife fill the three annotated fields from it.
 */
package robust.dev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ruzgar.lyrics.R;

public class SongViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.desc) public TextView desc;
    @Bind(R.id.title) public TextView title;
    @Bind(R.id.menu) public ImageView menu;
    public View rootView;

    public SongViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        ButterKnife.bind(this, itemView);
    }
}
