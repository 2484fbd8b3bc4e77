/*
 * Turns byte counts into text with one decimal and a unit prefix; traffic uses the 1024-based
 * units.
 */
package util;

import java.util.Locale;

public class TrafficUtils {

    /**
     * With si, units of 1000 (kB, MB, ...); without, units of 1024 (KiB, MiB, ...).
     */
    public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp counts whole powers of the unit: 3145728 bytes in base 1024 gives log ratio about
        // 2.16, so exp is 2, "Mi" and "3.0".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    public static String formatTraffic(long bytes) {
        return formatBytes(bytes, false);
    }
}
