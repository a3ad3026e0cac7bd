package com.app.activity;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SimpleCoreActivity extends AppCompatActivity {

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
