package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

import robust.shared.SongModel;

import ruzgar.lyrics.R;

/**
 * Reads the lyrics site at the lyricsUrl setting: its search page and each song's page.
 */
public class SarkiScraper {
    public static final SarkiScraper INSTANCE = new SarkiScraper();

    private final String lyricsUrl = AppContext.context.getString(R.string.lyricsUrl);

    private SarkiScraper() {
    }

    /**
     * Posts one SongsResult: each link of the results is a song, its id the link's last part.
     */
    public void searchAsync(final String query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SongModel> songs = new ArrayList<>();
                    for (Element link : Jsoup.connect(lyricsUrl + "/search?q=" + AppUtils.urlEncode(query)).get().select("a.song")) {
                        SongModel song = new SongModel();
                        song.id = link.attr("href").substring(link.attr("href").lastIndexOf('/') + 1);
                        song.title = link.text();
                        songs.add(song);
                    }
                    EventBus.post(this, new SongsResult(songs, null));
                } catch (Exception ex) {
                    Logger.log(ex);
                    EventBus.post(this, new SongsResult(null, ex));
                }
            }
        }).start();
    }

    /**
     * Posts one DownloadRequest whose url holds the lyrics as HTML, empty when the page has none.
     */
    public void detailAsync(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SongModel song = new SongModel();
                song.id = id;
                try {
                    String lyrics = Jsoup.connect(lyricsUrl + "/song/" + AppUtils.urlEncode(id)).get().select("div.lyrics").html();
                    EventBus.post(this, new DownloadRequest(song, lyrics, null));
                } catch (Exception ex) {
                    Logger.log(ex);
                    EventBus.post(this, new DownloadRequest(song, null, ex));
                }
            }
        }).start();
    }
}
