/*
 * Interface extending TrackBase with one accessor returning a Track.
 */
package unnamed;

public interface TrackSource extends TrackBase {
   Track getTrack();
}
