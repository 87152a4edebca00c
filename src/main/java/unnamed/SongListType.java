/*
 * Which list a SongListAdapter shows, deciding its row menu.
 */
package unnamed;

public enum SongListType {SEARCH, POPULAR, LIBRARY}
