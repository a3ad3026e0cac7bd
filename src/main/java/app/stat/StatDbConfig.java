/*
 * Holds the analytics database file name, which is assigned once when the class loads.
 */
package app.stat;

import java.io.File;

public final class StatDbConfig {
    public static String dbName;

    static {
        StringBuilder sb = new StringBuilder("tencent.mta");
        sb.append(File.separator);
        sb.append("datawxop_");
        dbName = "wxop_tencent_analysis.db";
    }
}
