/*
 * Songs loaded in the background, or the exception that stopped the load.
 */
package unnamed;

import java.util.List;

import robust.shared.SongModel;

public class SongsResult extends AsyncResult {
    public List<SongModel> songs;

    public SongsResult(List<SongModel> songs, Exception error) {
        this.songs = songs;
        this.error = error;
    }
}
