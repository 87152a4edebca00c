/*
 * Scans the Downloads folder on a new thread and turns each .mp3 file into a SongModel with its
 * file, title and duration, then posts the list through EventBus, which hands it to subscribers on
 * the main thread. One shared instance serves all callers; each call starts its own thread, so
 * overlapping calls each post their own result.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import robust.shared.SongModel;

/**
 * Lists the downloaded songs: the .mp3 files in the public Downloads folder, where
 * AppUtils.downloadSong saves them.
 */
public class LocalSongLoader {
    private static final LocalSongLoader INSTANCE = new LocalSongLoader();

    private LocalSongLoader() {
    }

    public static LocalSongLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Posts one SongsResult with the songs sorted by file name; the title is the name less
     * ".mp3".
     */
    public void loadLocalSongs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // listFiles is null when the folder is missing or unreadable; an empty list is
                // still posted then.
                File[] files = dir.listFiles();
                List<SongModel> songs = new ArrayList<>();
                if (files != null) {
                    // File sorts by path, so within one folder the order is by name.
                    Arrays.sort(files);
                    for (File file : files) {
                        // The check is case-sensitive: a name ending in .MP3 is skipped.
                        if (!file.getName().endsWith(".mp3")) continue;
                        SongModel song = new SongModel();
                        song.file = file;
                        // Drops the last four characters: "Song A.mp3" gives "Song A".
                        song.title = file.getName().substring(0, file.getName().length() - 4);
                        song.duration = readDuration(file);
                        songs.add(song);
                    }
                }
                // this is the Runnable, which EventBus only writes to the log as the sender.
                EventBus.post(this, new SongsResult(songs, null));
            }
        }).start();
    }

    /**
     * 0 when the file has no readable duration.
     */
    private long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // The retriever gives milliseconds as text, for example "185000", which SongModel
            // formats as 03:05.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            Logger.log(e);
            return 0;
        }
    }
}
