package app.weex;

import com.app.model.CustomerProgress;

/**
 * Told on the main thread as an upload moves on, and once more when it has finished, with the
 * upload's progress as it stands then.
 */
public interface ProgressHolder {
    void onProgress(CustomerProgress progress);
}
