/*
 * BaseView callback that receives three counts and a float progress value.
 */
package report;

import app.core.listener.BaseView;

public interface ProgressListener  extends BaseView {
    void reportCounts(int first, int second, int third);

    void setProgress(float progress);
}
