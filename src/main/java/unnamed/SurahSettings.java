/*
 * Parcelable value with an index, autoplay and repeat flags, and an offset and length, written as
 * five 4-byte fields with ids 1 to 5 inside one header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SurahSettings extends x {
    public static final Parcelable.Creator<SurahSettings> CREATOR = new v30((byte) 11);
    public final int index;
    public final boolean autoPlay;
    public final boolean repeat;
    public final int offset;
    public final int length;

    public SurahSettings(int index, int offset, int length, boolean autoPlay, boolean repeat) {
        this.index = index;
        this.autoPlay = autoPlay;
        this.repeat = repeat;
        this.offset = offset;
        this.length = length;
    }

    // Each field is written with its id and a size of 4 bytes inside one object header.
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids follow the write order (index 1, autoPlay 2, repeat 3, offset 4, length 5),
        // not the constructor's argument order (index, offset, length, autoPlay, repeat); the
        // booleans go out as 1 or 0.
        int header = ny.M(out, 20293);
        ny.Q(out, 1, 4);
        out.writeInt(this.index);
        ny.Q(out, 2, 4);
        out.writeInt(this.autoPlay ? 1 : 0);
        ny.Q(out, 3, 4);
        out.writeInt(this.repeat ? 1 : 0);
        ny.Q(out, 4, 4);
        out.writeInt(this.offset);
        ny.Q(out, 5, 4);
        out.writeInt(this.length);
        ny.P(out, header);
    }
}
