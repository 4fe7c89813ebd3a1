/*
 * Picks one Compat at class load: ModernCompat when BuildVersion.sdkInt is null or at least 34,
 * otherwise LegacyCompat.
 */
package unnamed;

public abstract class SdkCompat {
    public static final Compat impl;
    public static final DefaultPlatform fallback = new DefaultPlatform();

    static {
        Integer num = BuildVersion.sdkInt;
        Compat compat = (num == null || num.intValue() >= 34) ? new ModernCompat() : new LegacyCompat();
        impl = compat;
    }

    public SdkCompat() {}

    public SdkCompat(int i) {}
}
