package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.os.Bundle;

import com.app.dialog.BaseDialog;
import com.bravatro.kiwi.R;

/**
 * The birthday greeting that the cake on the home tab opens.
 */
public class BirthdayDialog extends BaseDialog {

    public BirthdayDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday_kiwi);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
