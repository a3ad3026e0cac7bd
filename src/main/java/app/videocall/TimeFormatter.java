/*
 * Formats elapsed seconds as a clock string for call timers. padTwoDigits zero-pads a single-digit
 * value, and formatDuration chooses mm:ss, hh:mm:ss, or a day count plus hh:mm:ss, depending on
 * the size of the value.
 */
package app.videocall;

public class TimeFormatter {

	public static String padTwoDigits(long time) {
		// Only single-character values are padded; a negative such as -5 already has two
		// characters and is returned unchanged.
		if (String.valueOf(time).length() < 2) {
			return "0" + time;
		} else {
			return String.valueOf(time);
		}
	}

	public static String formatDuration(long seconds) {
		if (seconds < 60) return padTwoDigits(0L) + ":" + padTwoDigits(seconds);
		if (seconds >= 60 && seconds < 3600) {
			return padTwoDigits(seconds / 60) + ":" + padTwoDigits(seconds % 60);
		}
		// For example, 3725 gives l=62, then 62/60=1 and 62%60=2, so the result is "01:02:05".
		if (seconds >= 3600 && seconds < 3600 * 24) {
			final long l = seconds / 60;
			return padTwoDigits((l / 60)) + ":" + padTwoDigits(l % 60) + ":" + padTwoDigits(seconds % 60);
		}
		if(seconds >= 3600 * 24 ){
			final long l = seconds / 60;
			final long l1 = l / 60;
			// For example, 90061 gives l=1501 and l1=25, so the result is "01天01:01:01".
			return padTwoDigits((l1 / 24)) + "天" + padTwoDigits(l1 % 24) + ":" + padTwoDigits(l % 60) + ":" + padTwoDigits(seconds % 60);
		}

		return "--";
	}
}
