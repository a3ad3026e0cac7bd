/*
 * Shows recording progress in a full-screen, transparent dialog by forwarding each update to a
 * WXVoiceButton. VoiceRecordHelper constructs it and passes itself in, so the button can call back
 * into the helper. The helper then pushes status, countdown and volume through the setters. Each
 * setter, and dismiss, skips the button when the layout did not supply one.
 */
package voicerecord;

import kotlinx.coroutines.Job;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import k.i.w.i.m.sendvoice.R;
import k.i.w.i.m.sendvoice.RecordStatus;
import k.i.w.i.m.sendvoice.VoiceRecordError;
import k.i.w.i.m.sendvoice.WXVoiceButton;

/**
 * 录音界面
 */
public final class RecordingDialog extends Dialog {
    public Job job;
    public WXVoiceButton voiceButton;
    public VoiceRecordHelper helper;
    public ConstraintLayout rootContainer;

    public RecordingDialog(Context context, VoiceRecordHelper helper) {
        super(context, R.style.like_toast_dialog_style);
        this.helper = helper;
        setContentView(R.layout.dialog_record);
        // Removes decor padding, makes the background transparent, sizes the window to match the
        // parent in both directions (-1 is MATCH_PARENT) and turns off dimming, so the recording
        // UI overlays the screen without darkening it.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            lp.width = -1;
            lp.dimAmount = 0.0F;
            lp.height = -1;
            dialogWindow.setAttributes(lp);
        }
        voiceButton = findViewById(R.id.btn_wx_voice);
        WXVoiceButton button = voiceButton;
        if (button != null) {
            button.setHelper(helper);
        }
        View rootView = findViewById(R.id.cl_root_container);
        this.rootContainer = (ConstraintLayout)rootView;
        new ConstraintSet().clone(rootContainer);
    }

    public final void setStatus(RecordStatus status) {
        WXVoiceButton button = voiceButton;
        if(button != null)
            button.onChangeStatus(status);
    }

    @Override
    public void dismiss() {
        // Cancels the attached coroutine job, if any, and lets the button quit before the window
        // goes away; passing null to cancel uses the default cancellation cause.
        Job currentJob = this.job;
        if(currentJob != null)
            currentJob.cancel((java.util.concurrent.CancellationException) null);
        WXVoiceButton button = voiceButton;
        if (button != null) {
            button.quit();
        }

        super.dismiss();
    }

    /**
     * Receives the same duration value that the helper also reports to its listener through
     * onTimeUpdate.
     */
    public final void setDuration(long duration) {
        WXVoiceButton button = voiceButton;
        if(button != null)
            button.showCountdown(duration);
    }

    public final void setVolume(int db) {
        WXVoiceButton button = voiceButton;
        if(button != null)
            button.onVolumeChanged(db);
    }

    public final void showError(String message, VoiceRecordError errorCode) {
    }
}
