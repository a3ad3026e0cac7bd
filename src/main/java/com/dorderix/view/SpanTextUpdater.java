package com.dorderix.view;

/**
 * Runs on the view's handler thread once every image span is on task.text.
 */
public class SpanTextUpdater implements Runnable {

    public final SpanImageLoadTask task;

    public SpanTextUpdater(SpanImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.textView.setText(task.text);
    }
}
