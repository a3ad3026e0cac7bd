/*
 * Shows and changes the signed-in user's cover video. On creation it builds a CoverVideoPresenter,
 * attaches a horizontal example list whose CoverExampleAdapter shares that presenter, and asks the
 * presenter for the current cover and the examples. A pick goes out under REQUEST_VIDEO and comes
 * back in onActivityResult, which stores the first item on the presenter. Save needs that stored
 * item before the presenter uploads it. The presenter answers through the CoverVideoView methods
 * below.
 */
package app.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import app.covervideo.CoverExampleAdapter;
import app.covervideo.CoverVideoPresenter;
import app.covervideo.CoverVideoView;
import app.picker.PickerHost;
import app.picker.PickerImageEngine;
import app.picker.SelectorBuilder;

/**
 * The cover video of the signed-in user's page (app://users/cover_video): what the server says
 * about it, examples of a good one, picking a video, uploading and saving it (it then waits for
 * review).
 */
public class CoverVideoActivity extends BaseActivity implements CoverVideoView {
    /**
     * Request code for the video picker; onActivityResult ignores every result under another code.
     */
    public static final int REQUEST_VIDEO = 189;

    public CoverVideoPresenter presenter;
    public CoverExampleAdapter adapter;
    /**
     * Adapter position of the highlighted example; -1 while none is highlighted.
     */
    public int highlighted = -1;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before super.onCreateContent, the same order every activity in this
        // package keeps.
        setContentView(R.layout.activity_cover_video);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        setTitle(getString(R.string.dynamic_cover_video));
        // The presenter comes first because the adapter is built on it.
        presenter = new CoverVideoPresenter(this);
        RecyclerView examples = findViewById(R.id.recyclerview);
        examples.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new CoverExampleAdapter(presenter);
        examples.setAdapter(adapter);
        // Both requests start only once the adapter is attached, since showExamples only notifies
        // that adapter.
        presenter.loadCoverVideo();
        presenter.loadExamples();
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video-only picker built with PictureConfig.SINGLE and 1; its answer arrives in
                // onActivityResult under REQUEST_VIDEO.
                new SelectorBuilder(new PickerHost(CoverVideoActivity.this), PictureMimeType.ofVideo())
                        .setListener(PickerImageEngine.getInstance())
                        .setQc21(PictureConfig.SINGLE)
                        .setTw22(1)
                        .launch(REQUEST_VIDEO);
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is uploaded until onActivityResult has stored a pick; until then the
                // user is told none is chosen.
                if (presenter.getSelectedMedia() == null) {
                    showToast(getString(R.string.dynamic_cover_none));
                    return;
                }
                presenter.uploadSelectedVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, cancelled picks and missing intents are all dropped.
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        // An empty pick leaves any earlier choice in place.
        if (picked.isEmpty()) {
            return;
        }
        // Only the first item counts, and its path is shown so the user sees what Save will
        // upload.
        presenter.setSelectedMedia(picked.get(0));
        ((TextView) findViewById(R.id.tv_selected)).setText(picked.get(0).getPath());
    }

    /**
     * The upload reports from its own thread.
     */
    @Override
    public void requestDataFinish() {
        // The base handling runs on the UI thread, where views may be touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoverVideoActivity.super.requestDataFinish();
            }
        });
    }

    @Override
    public void showExamples(UserOptionP p) {
        // The argument is not read here; the adapter is only told to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCoverTip(TipPopup popup) {
        ((TextView) findViewById(R.id.tv_tip_title)).setText(popup.getTitle());
        ((TextView) findViewById(R.id.tv_tip_content)).setText(popup.getContent());
    }

    @Override
    public void onCoverSaved() {
        // After a save, the tip text shows the current user's cover status text in place of the
        // server's tip content.
        showToast(getString(R.string.dynamic_cover_saved));
        ((TextView) findViewById(R.id.tv_tip_content)).setText(presenter.getCurrentUser().getCover_status_text());
    }

    @Override
    public void highlightExample(int position) {
        // The position is stored first. Only rows now on screen are recoloured. With rows 2 to 5
        // visible and position 3, row 3 gets the first colour and rows 2, 4 and 5 the second.
        highlighted = position;
        RecyclerView examples = findViewById(R.id.recyclerview);
        for (int i = 0; i < examples.getChildCount(); i++) {
            View child = examples.getChildAt(i);
            child.setBackgroundColor(examples.getChildAdapterPosition(child) == position ? 0xFFFFE0E8 : 0x00000000);
        }
    }
}
