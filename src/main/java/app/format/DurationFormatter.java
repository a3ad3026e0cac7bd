package app.format;

/**
 * A clip's length as the lists show it: 8" under a minute, 1'05" from one. (format.DurationFormatter
 * names the same class: its importers point here.)
 */
public class DurationFormatter {

    public static String format(int seconds) {
        if (seconds < 60) {
            return Math.max(0, seconds) + "\"";
        }
        return String.format("%d'%02d\"", seconds / 60, seconds % 60);
    }
}
