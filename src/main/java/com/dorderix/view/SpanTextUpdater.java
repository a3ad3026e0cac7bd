package com.dorderix.view;

/**
 * Runs on the view's handler thread once every image span is on task.text; the text is shown only
 * while its task is still the view's latest.
 */
public class SpanTextUpdater implements Runnable {

    public final SpanImageLoadTask task;

    public SpanTextUpdater(SpanImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.textView.imageLoadTask == task) {
            task.textView.setText(task.text);
        }
    }
}
