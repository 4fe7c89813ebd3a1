/*
 * Parcelable pair of an account name and type; the name is checked, trimmed and stored, and both
 * fields drive equals, hashCode and the parcel form.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AccountId extends x {
    public static final Parcelable.Creator<AccountId> CREATOR = new v30((byte) 1);
    public final String accountName;
    public final String accountType;

    public AccountId(String accountName, String accountType) {
        hj.n(accountName, "Account identifier cannot be null");
        // Trimming before storage makes "a " and "a" produce equal objects, and hj.l sees only the
        // trimmed text, so a name of spaces reaches it in its trimmed form.
        String strTrim = accountName.trim();
        hj.l(strTrim, "Account identifier cannot be empty");
        this.accountName = strTrim;
        hj.k(accountType);
        this.accountType = accountType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AccountId)) {
            return false;
        }
        AccountId accountId = (AccountId) obj;
        // Any non-AccountId argument, including null, fails the instanceof test and returns false.
        return dp.q(this.accountName, accountId.accountName) && dp.q(this.accountType, accountId.accountType);
    }

    @Override
    public final int hashCode() {
        // Hashes both fields in the same order that equals compares them.
        return Arrays.hashCode(new Object[]{this.accountName, this.accountType});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = ny.M(out, 20293);
        // The name goes out with id 1 and the type with id 2.
        ny.H(out, 1, this.accountName);
        ny.H(out, 2, this.accountType);
        ny.P(out, header);
    }
}
