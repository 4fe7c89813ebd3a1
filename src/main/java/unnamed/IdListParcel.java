/*
 * Parcelable holding an int code, written as field 1 with size 4, and a list, written as field 2
 * through ny.J, both inside one header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class IdListParcel extends x {
    public static final Parcelable.Creator<IdListParcel> CREATOR = new c0((byte) 10);
    public final int code;
    /**
     * Unlike code, ids is not final, so it can be replaced after construction.
     */
    public List ids;

    public IdListParcel(int code, List ids) {
        this.code = code;
        this.ids = ids;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ny.M(parcel, 20293);
        ny.Q(parcel, 1, 4);
        parcel.writeInt(this.code);
        ny.J(parcel, 2, this.ids);
        ny.P(parcel, header);
    }
}
