package format;

import java.util.Locale;

/**
 * A clip's length for a label: seconds below a minute as 15", longer ones as 1'05".
 */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    public static String format(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds < 60) {
            return seconds + "\"";
        }
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }
}
