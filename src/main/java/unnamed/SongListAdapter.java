/*
 * RecyclerView adapter that shows a numbered song list. Except in the popular list, each row has a
 * popup menu to preview, download, share, set as ringtone or delete the song. Rows are inflated
 * from row_song with one shared click listener. Each bind sets the number, duration visibility and
 * menu handler. Preview and download both go through SongSearchRepository after a network check
 * and differ only in the song's isPreview flag. Delete removes the file first, and only on success
 * removes the row from songs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import robust.dev.adapter.SongViewHolder;
import robust.shared.SongModel;

import ruzgar.lyrics.R;

public class SongListAdapter extends RecyclerView.Adapter {

    /**
     * Copy of the list given to create; deletions do not touch it.
     */
    public List<SongModel> originalSongs;
    /**
     * The caller's own list rather than a copy, so removals here change it too.
     */
    public List<SongModel> songs;
    public View.OnClickListener clickListener;
    public SongListType listType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createSongViewHolder always returns a SongViewHolder.
        bindSong((SongViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createSongViewHolder(viewGroup, viewType);
    }

    public static SongListAdapter create(List<SongModel> songs, View.OnClickListener clickListener, SongListType listType) {
        SongListAdapter instance = new SongListAdapter();
        instance.songs = songs;
        instance.originalSongs = new ArrayList<>(songs);
        instance.clickListener = clickListener;
        instance.listType = listType;
        return instance;
    }

    public SongViewHolder createSongViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_song, viewGroup, false);
        // Shared by every row. The menu button gets its own listener in bindSong.
        view.setOnClickListener(clickListener);
        return new SongViewHolder(view);
    }

    public void bindSong(final SongViewHolder songViewHolder, final int position) {
        final SongModel song = songs.get(position);
        // Numbers are one-based: position 0 shows as "1." followed by the title.
        songViewHolder.title.setText((position + 1) + ". " + song.title);

        // Both branches set visibility, because a recycled holder may still carry the previous
        // song's state.
        if (song.duration > 0L) {
            songViewHolder.desc.setVisibility(View.VISIBLE);
            songViewHolder.desc.setText(song.getFormattedDuration());
        } else {
            songViewHolder.desc.setVisibility(View.GONE);
        }

        // Popular rows hide the menu. Search rows use popup_search and any other type uses
        // popup_library.
        if (listType == SongListType.POPULAR) {
            songViewHolder.menu.setVisibility(View.GONE);
        } else {
            songViewHolder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    popup.inflate(listType == SongListType.SEARCH ? R.menu.popup_search : R.menu.popup_library);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Analytics.sendEvent("popupMenu", item.getTitle().toString());
                            final Context context = view.getContext();

                            if (item.getItemId() == R.id.mnPreview) {
                                // Returning false leaves the click unhandled; every branch below
                                // also ends by returning false.
                                if (!AppUtils.checkNetworkOrWarn()) return false;
                                // The flag is set on the song object itself before that object is
                                // handed to SongSearchRepository.download.
                                song.isPreview = true;
                                AppUtils.makeSnackbar(song.title + " " + context.getString(R.string.loading)).show();
                                SongSearchRepository.INSTANCE.download(song);
                            } else if (item.getItemId() == R.id.mnDownload) {
                                if (!AppUtils.checkNetworkOrWarn()) return false;
                                song.isPreview = false;
                                AppUtils.makeSnackbar(context.getString(R.string.dowloadingSong, song.title)).show();
                                SongSearchRepository.INSTANCE.download(song);
                            } else if (item.getItemId() == R.id.mnShare) {
                                Intent intent = IntentFactory.createShareIntent(song.title, AppUtils.getShareMessage());
                                intent.setType("audio/mp3");
                                // Attaches the song's local file as the shared stream, typed
                                // audio/mp3.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(song.file));
                                context.startActivity(intent);
                            } else if (item.getItemId() == R.id.mnMakeRingtone) {
                                // Scanning first yields the media Uri that
                                // setActualDefaultRingtoneUri is then given.
                                MediaScannerConnection.scanFile(context, new String[]{song.file.getAbsolutePath()}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, final Uri uri) {
                                                // The scan callback is not bound to the main thread,
                                                // and canWriteSettings is marked @MainThread, so the
                                                // rest is posted there.
                                                IntentFactory.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (PermissionUtils.canWriteSettings()) {
                                                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                                                            AppUtils.makeSnackbar(context.getString(R.string.madeRingtone, song.title)).show();
                                                        } else {
                                                            PermissionUtils.showWriteSettingsHint();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            } else if (item.getItemId() == R.id.mnDelete) {
                                // If the file cannot be deleted, the row stays and nothing is
                                // shown.
                                if (song.file.delete()) {
                                    // the bound position goes stale once earlier rows are removed
                                    int current = songViewHolder.getAdapterPosition();
                                    if (current != RecyclerView.NO_POSITION) {
                                        // E.g. deleting the second of five rows removes index 1.
                                        // Rows 1 to 3 are then rebound and read 2., 3., 4.
                                        songs.remove(current);
                                        notifyItemRemoved(current);
                                        // Later rows move up, so their numbers are bound again.
                                        notifyItemRangeChanged(current, songs.size() - current);
                                    }
                                }
                            }

                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts songs, so it follows deletions, unlike originalSongs.
        return songs.size();
    }
}
