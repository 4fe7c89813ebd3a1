/*
 * Value holder for one surah's number, Bengali and English names and ayah count, with value-based
 * equality and a readable string form.
 */
package unnamed;

public final class SurahEntry {
    public final short ayahCount;
    public final String bnName;
    public final String enName;
    public final byte number;

    public SurahEntry(int number, int ayahCount, String bnName, String enName) {
        // The number is narrowed to byte and the count to short, so values out of range wrap: a
        // number of 200 is stored as -56.
        this.number = (byte) number;
        this.bnName = bnName;
        this.enName = enName;
        this.ayahCount = (short) ayahCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SurahEntry) {
                SurahEntry surahEntry = (SurahEntry) obj;
                // All four fields must match; the names are compared with equals, so null names
                // would throw.
                if (this.number != surahEntry.number || !this.bnName.equals(surahEntry.bnName) || !this.enName.equals(surahEntry.enName) || this.ayahCount != surahEntry.ayahCount) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, so equal entries hash alike.
        return ((this.number * 31 + this.bnName.hashCode()) * 31 + this.enName.hashCode()) * 31 + this.ayahCount;
    }

    @Override
    public final String toString() {
        return "SurahEntry(number=" + (int) this.number + ", bnName=" + this.bnName + ", enName=" + this.enName + ", ayahCount=" + (int) this.ayahCount + ")";
    }
}
