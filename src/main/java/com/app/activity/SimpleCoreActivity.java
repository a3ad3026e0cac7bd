/*
 * A base AppCompat activity with short-toast helpers and a list of fragments that also receive
 * this activity's onActivityResult calls. Registering the same fragment twice has no effect. Only
 * fragments still added when a result arrives are called.
 */
package com.app.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SimpleCoreActivity extends AppCompatActivity {
    private final List<Fragment> resultFragments = new ArrayList<>();

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The fragment also gets the results of the screens this activity opened.
     */
    public void registerActivityResult(Fragment fragment) {
        // contains uses equals, so registering the same fragment again is ignored.
        if (!resultFragments.contains(fragment)) {
            resultFragments.add(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loop runs over a copy, so a fragment that registers another one during its callback
        // does not cause a ConcurrentModificationException.
        for (Fragment fragment : new ArrayList<>(resultFragments)) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
