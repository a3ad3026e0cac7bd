/*
 * Sorts Wi-Fi scan results by absolute signal level, smallest first, so with dBm levels of -40 and
 * -70, -40 comes first.
 */
package app.stat;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public final class ScanResultLevelComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        int absLhs = Math.abs(((ScanResult) lhs).level);
        int absRhs = Math.abs(((ScanResult) rhs).level);
        if (absLhs > absRhs) {
            return 1;
        }
        return absLhs == absRhs ? 0 : -1;
    }
}
