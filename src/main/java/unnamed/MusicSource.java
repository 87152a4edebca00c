/*
 * The two music sources the app tells apart.
 */
package unnamed;

public enum MusicSource{YOUTUBE, SOUND_CLOUD}
