/*
 * Holds a value together with a time amount and the TimeUnit that amount is measured in, and
 * compares as equal only when all three fields match.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimedValue<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    /**
     * Only unit is null-checked here, so a null unit fails at construction with the message "unit
     * is null".
     */
    public TimedValue(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = ObjectsUtil.requireNonNull(unit, "unit is null");
    }

    public @NonNull T getValue() {
        return value;
    }

    public @NonNull TimeUnit getUnit() {
        return unit;
    }

    public long getTime() {
        return time;
    }

    /**
     * TimeUnit.convert truncates and saturates, so 1500 ms converted to SECONDS gives 1, and an
     * overflow clamps to Long.MAX_VALUE or Long.MIN_VALUE.
     */
    public long convertTime(@NonNull TimeUnit target) {
        return target.convert(time, unit);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TimedValue) {
            TimedValue o = (TimedValue)other;
            return ObjectsUtil.equalsOf(value, o.value)
                    && time == o.time
                    && ObjectsUtil.equalsOf(unit, o.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value contributes 0 instead of throwing.
        int h = value != null ? value.hashCode() : 0;
        h = h * 31 + (int)(time ^ (time >>> 31));
        h = h * 31 + unit.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
