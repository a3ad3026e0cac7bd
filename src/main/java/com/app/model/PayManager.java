package com.app.model;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;

import app.api2.ApiProvider;
import app.api2.AppHost;
import app.api2.AppServices;

/**
 * One way to pay (Alipay, ...): pay(form) takes the order the form's url names from the server and
 * pays it through the channel's SDK; the subclass ends in success(), cancel() or fail().
 */
public abstract class PayManager {
    public AppHost appController = ApiProvider.getAppHost();
    public AppCompatActivity currentActivity;
    public PayForm payForm;
    public PaymentsP payment;

    public void setCurrentActivity() {
        currentActivity = appController.getCurrentActivity();
    }

    public boolean pay(PayForm form) {
        payForm = form;
        payment = null;
        setCurrentActivity();
        startProcess();
        return true;
    }

    /** Paid: the pages showing the balance load again. */
    public void success() {
        showSuccessTip();
        webViewRefresh();
    }

    public void cancel() {
        showCancelTip();
    }

    /** The order could not be had or paid. */
    public void fail() {
        showFailTip();
    }

    public void showToast(final int resId) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(appController.getAppContext(), resId, Toast.LENGTH_SHORT).show());
    }

    public void webViewRefresh() {
        AppServices.getSessionHolder().sendWebLoadBroadcast();
    }

    public void onDestroy() {
        currentActivity = null;
    }

    public abstract void startProcess();

    public abstract void showSuccessTip();

    public abstract void showFailTip();

    public abstract void showCancelTip();
}
