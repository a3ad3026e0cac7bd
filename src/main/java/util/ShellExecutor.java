package util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a command and answers the first line it prints, or null when it could not run or printed
 * nothing.
 */
public final class ShellExecutor {

    private ShellExecutor() {
    }

    public static String execute(String[] command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                return line == null || line.isEmpty() ? null : line;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
