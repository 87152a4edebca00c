package unnamed;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import robust.gcm.library.model.ListResultModel;
import robust.shared.SongModel;

import ruzgar.lyrics.R;

/**
 * Searches and downloads songs on the selected source's music API, with the key the backend gives
 * for that source.
 */
public class SongSearchRepository {
    public static final SongSearchRepository INSTANCE = new SongSearchRepository();

    interface MusicService {
        @GET("/{source}/search")
        ListResultModel<SongModel> search(@Path("source") String source, @Query("q") String query, @Query("key") String key);
    }

    private final String musicApiUrl = AppContext.context.getString(R.string.musicApiUrl);
    private final MusicService service = ServiceFactory.createService(MusicService.class, musicApiUrl, null);
    private MusicSource source = MusicSource.SOUND_CLOUD;

    private SongSearchRepository() {
    }

    public MusicSource getSource() {
        return source;
    }

    public void setSource(MusicSource source) {
        this.source = source;
    }

    /**
     * Posts one SongsResult, with the songs found or the error.
     */
    public void search(final String query) {
        final MusicSource searched = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SongModel> songs = service.search(searched.name(), query, getKey(searched)).items;
                    EventBus.post(this, new SongsResult(songs, null));
                } catch (Exception ex) {
                    Logger.log(ex);
                    EventBus.post(this, new SongsResult(null, ex));
                }
            }
        }).start();
    }

    /**
     * Posts a DownloadRequest with the song's stream URL; YOUTUBE songs go through
     * DownloadResolver, which must start on the main thread.
     */
    public void download(final SongModel song) {
        if (source == MusicSource.YOUTUBE) {
            new DownloadResolver().resolveDownloadUrl(song, new Callback<String>() {
                @Override
                public void onResult(Exception error, String url) {
                    EventBus.post(this, new DownloadRequest(song, url, error));
                }
            });
            return;
        }
        final MusicSource downloaded = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = musicApiUrl + "/" + downloaded.name() + "/stream/" + song.id
                        + "?key=" + getKey(downloaded);
                EventBus.post(this, new DownloadRequest(song, url, null));
            }
        }).start();
    }

    /**
     * Blocks while SongRepository fetches the keys; null when there is none for the source.
     */
    private String getKey(MusicSource source) {
        for (SongModel key : SongRepository.INSTANCE.getKeys()) {
            if (source.name().equals(key.title)) return key.id;
        }
        return null;
    }
}
