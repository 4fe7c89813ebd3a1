/*
 * One surah's download URLs from a track's JSON asset, with the size each is expected to have.
 */
package unnamed;

public final class AudioUrlEntry {
    public final int surah;
    public final String primaryUrl;
    public final long primarySize;
    public final String fallbackUrl;
    public final long fallbackSize;

    public AudioUrlEntry(int surah, String primaryUrl, long primarySize, String fallbackUrl, long fallbackSize) {
        this.surah = surah;
        this.primaryUrl = primaryUrl;
        this.primarySize = primarySize;
        this.fallbackUrl = fallbackUrl;
        this.fallbackSize = fallbackSize;
    }
}
