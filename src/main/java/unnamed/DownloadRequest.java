/*
 * Pairs a song with its resolved download URL, or with the error that stopped resolution.
 */
package unnamed;

import robust.shared.SongModel;

public class DownloadRequest extends AsyncResult {
    public String url;
    public SongModel song;

    public DownloadRequest(SongModel song, String url, Exception error) {
        this.song = song;
        this.url = url;
        this.error = error;
    }
}
