package app.download;

import java.util.HashMap;

/**
 * The named values an operation hands back to a WeexCallbackListener.
 */
public class DownloadResult extends HashMap<String, Object> {
}
