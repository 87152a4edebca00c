/*
 * Pairs a song list with the index of one song in it.
 */
package unnamed;

import java.util.List;

import robust.shared.SongModel;

public class SongsPosition {
    public List<SongModel> songs;
    public int position;

    public SongsPosition(List<SongModel> songs, int position) {
        this.songs = songs;
        this.position = position;
    }
}
