package rtc.sdk.internal.core.util;

/**
 * Folds field hashes into a running hash, as the RTC SDK copy's hashCode methods do from a seed:
 * {@code hash(hash(23, a), b)}. A null field counts as 0.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int hash(int seed, Object value) {
        return 31 * seed + (value == null ? 0 : value.hashCode());
    }
}
