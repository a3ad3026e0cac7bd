/*
 * Shows a user's id in a row of three TextViews built in code: the id, a copy button and an arrow.
 * update stores the id as text and shows it, and the copy button puts that same stored text on the
 * clipboard and confirms with a toast. The copy button and the arrow can each be hidden on their
 * own.
 */
package com.bravatro.kiwi.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import app.api2.AppServices;

/**
 * A user's id as a tag ("ID 1234"), with a copy button that puts the id on the clipboard and an
 * arrow hinting that the tag opens more.
 */
public class UidTagView extends LinearLayout {
    private final TextView idText;
    private final TextView copyText;
    private final TextView arrowText;
    private String uid = "";

    public UidTagView(Context context) {
        this(context, null);
    }

    public UidTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        idText = new TextView(context);
        copyText = new TextView(context);
        arrowText = new TextView(context);
        copyText.setText(R.string.copy_uid);
        arrowText.setText(">");
        addView(idText);
        addView(copyText);
        addView(arrowText);
        copyText.setOnClickListener(v -> copy());
    }

    public void setShowArrow(boolean show) {
        arrowText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowCopy(boolean show) {
        copyText.setVisibility(show ? VISIBLE : GONE);
    }

    public void update(User user) {
        // A null user stores an empty id, and that is what a later copy would put on the
        // clipboard.
        uid = user == null ? "" : String.valueOf(user.getId());
        idText.setText(getContext().getString(R.string.uid_format, uid));
    }

    private void copy() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the last call to update stored, under the clip label "uid".
        clipboard.setPrimaryClip(ClipData.newPlainText("uid", uid));
        AppServices.getSessionHolder().showToast(getContext().getString(R.string.copied));
    }
}
