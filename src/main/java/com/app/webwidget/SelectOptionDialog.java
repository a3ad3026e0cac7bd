/*
 * Shows a two-item list dialog, reports the picked item to the OptionListener, and on dismissal
 * reports whether an item was picked.
 */
package com.app.webwidget;

import android.app.AlertDialog;
import android.content.Context;

import com.yuanfen.widget.webwidget.R;

/**
 * Asks whether the page is to get a picture or a video.
 */
public class SelectOptionDialog {

    public interface OptionListener {
        void onImageSelected();

        void onVideoSelected();

        /** selected: an option was picked (rather than the dialog cancelled). */
        void onDismissed(boolean selected);
    }

    private final Context context;
    private final OptionListener listener;
    private boolean selected;

    public SelectOptionDialog(Context context, OptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AlertDialog show() {
        // The order of this array decides the mapping below: index 0 is image, and any other index
        // is video.
        String[] options = {context.getString(R.string.web_select_image), context.getString(R.string.web_select_video)};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(options, (d, which) -> {
                    selected = true;
                    if (which == 0) {
                        listener.onImageSelected();
                    } else {
                        listener.onVideoSelected();
                    }
                })
                .create();
        // A tap on an item sets selected before the dialog dismisses, so onDismissed sees true,
        // while a cancel leaves it false.
        dialog.setOnDismissListener(d -> listener.onDismissed(selected));
        dialog.show();
        return dialog;
    }
}
