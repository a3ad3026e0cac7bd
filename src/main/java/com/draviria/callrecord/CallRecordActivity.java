/*
 * Sets up the call records screen, with a title, a back icon that finishes the activity, and
 * CallRecordFragment placed in R.id.call_record_content.
 */
package com.draviria.callrecord;

import android.os.Bundle;

import com.app.activity.CoreActivity;

/**
 * The call records screen: the title bar over CallRecordFragment.
 */
public class CallRecordActivity extends CoreActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_record);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.call_records));
        setLeftPic(R.mipmap.icon_phonelogin_back, v -> finish());
        // On recreation the fragment manager restores the fragment it already had, so adding it
        // again here would put a second copy on screen. commitNow attaches it before this method
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.call_record_content, new CallRecordFragment())
                    .commitNow();
        }
    }
}
