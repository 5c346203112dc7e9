/*
 * An immutable date and time kept as six ints, with value equality and a hash built from the same
 * fields. It is made either from the clock or from explicit fields; the clock path reads the time
 * once and splits it.
 */
import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * A date and time to the second: year, month (1 to 12), day (1 to 31),
 * hour, minute and second.
 */
public class DateTime implements Serializable {

    private static final long serialVersionUID = 4113780385186418402L;
    private final int year, month, day, hour, minute, second;

    /**
     * The current date and time.
     */
    public DateTime() {
        this(LocalDateTime.now());
    }

    /**
     * Reading LocalDateTime once keeps all six fields from the same instant; fractions of a second
     * are dropped.
     */
    private DateTime(LocalDateTime now) {
        this(now.getYear(), now.getMonthValue(), now.getDayOfMonth(),
                now.getHour(), now.getMinute(), now.getSecond());
    }

    public DateTime(int year, int month, int day, int hour, int minute,
            int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public boolean equals(Object o) {
        // Also false for null, since instanceof rejects it.
        if (!(o instanceof DateTime))
            return false;
        DateTime other = (DateTime) o;
        return year == other.year && month == other.month
                && day == other.day && hour == other.hour
                && minute == other.minute && second == other.second;
    }

    public int hashCode() {
        // Mixes the fields in the same order equals compares them, starting from year and month.
        int hash = HashCodes.mixInt(year, month);
        hash = HashCodes.mixInt(hash, day);
        hash = HashCodes.mixInt(hash, hour);
        hash = HashCodes.mixInt(hash, minute);
        return HashCodes.mixInt(hash, second);
    }
}
