/*
 * Publishes a dynamic through a DynamicPublishPresenter, which holds the picked media, the photo
 * limit and the video length. A three-column PhotoGridAdapter shows the picks followed by an add
 * cell that opens the picker. Picks return in onActivityResult, are added up to the limit and
 * mirrored into MediaSelectionCache. publish branches on what was picked. On success onPublished
 * clears the cache, posts the dynamic on the EventBus for the feed and closes with RESULT_OK.
 */
package app.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.Dynamic;
import com.bravatro.assemble.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.api2.ApiProvider;
import app.dynamic.publish.DynamicPublishPresenter;
import app.dynamic.publish.PhotoGridAdapter;
import app.dynamic.publish.PublishView;
import app.mediacache.MediaSelectionCache;
import app.picker.PickerHost;
import app.picker.PickerImageEngine;
import app.picker.SelectorBuilder;
import media.MediaTypes;

/**
 * Publishing a dynamic: a text, up to the server's number of photos or one video, and the city.
 * Each picked file is uploaded, then the post is made; it then heads the feed.
 */
public class DynamicPublishActivity extends BaseActivity implements PublishView {
    /**
     * Request code for the media picker; onActivityResult ignores every other code.
     */
    public static final int REQUEST_PICK = 188;

    public DynamicPublishPresenter presenter;
    public PhotoGridAdapter adapter;
    public EditText contentView;
    public PickerHost pickerHost;

    public static void open() {
        // The host starts it for a result; onPublished sets RESULT_OK.
        ApiProvider.getAppHost().openActivityForResult(DynamicPublishActivity.class, -1);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_publish);
        // The layout is set before super.onCreateContent, as in every activity in this package.
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        setTitle(getString(R.string.dynamic_publish_title));
        presenter = new DynamicPublishPresenter(this);
        // One PickerHost serves both picking and preview.
        pickerHost = new PickerHost(this);
        contentView = findViewById(R.id.et_content);
        RecyclerView photos = findViewById(R.id.rv_photos);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoGridAdapter(presenter) {
            @Override
            public void bindItem(app.recycler.BaseViewHolder holder, final int position) {
                super.bindItem(holder, position);
                // The add cell opens the picker; the others open the preview.
                if (position == presenter.getMediaList().size()) {
                    // The add cell sits one past the last pick, so its position equals the list's
                    // size; with two picks it is position 2.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickMedia();
                        }
                    });
                }
            }
        };
        photos.setAdapter(adapter);
        String city = presenter.getLocationCity();
        ((TextView) findViewById(R.id.tv_city)).setText(city);
        // An empty city hides the city view.
        findViewById(R.id.tv_city).setVisibility(TextUtils.isEmpty(city) ? View.GONE : View.VISIBLE);
        // Limits first show the presenter's starting values, then again in onConfigLoaded once the
        // configuration arrives.
        showLimits();
        presenter.loadConfiguration();
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Photos up to what is left of the limit, or one video.
     */
    public void pickMedia() {
        // With a limit of 9 and 3 picked, 6 are left. Nothing opens when none are left or a video
        // is already in.
        int left = presenter.getImageLimit() - presenter.getMediaList().size();
        if (left <= 0 || presenter.hasVideo()) {
            return;
        }
        // With nothing picked, photos or a video may be chosen; after that only photos. Multiple
        // selection applies only when more than one slot is left, and the slot count and video
        // length are passed on.
        new SelectorBuilder(pickerHost, presenter.getMediaList().isEmpty() ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .setListener(PickerImageEngine.getInstance())
                .setQc21(left > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .setTw22(left)
                .setRo28(presenter.getVideoDuration())
                .launch(REQUEST_PICK);
    }

    public void publish() {
        // Surrounding whitespace is dropped, so a text of spaces counts as empty.
        String text = contentView.getText().toString().trim();
        List<LocalMedia> media = presenter.getMediaList();
        // Without media, a post needs text. The empty strings and 0 go to publishDynamic as they
        // stand.
        if (media.isEmpty()) {
            if (TextUtils.isEmpty(text)) {
                showToast(getString(R.string.dynamic_publish_hint));
                return;
            }
            showProgress(R.string.loading, false, true);
            presenter.publishDynamic(text, "", "", "", 0);
        } else if (presenter.hasVideo()) {
            // A video is the first item. Its duration is divided by 1000, so 15000 becomes 15.
            LocalMedia video = media.get(0);
            presenter.publishWithCover(text, video.getPath(), video.getDuration() / 1000);
        } else {
            // The presenter uploads the photos. onUploadFailed and requestDataFinish below switch
            // to the UI thread because they may be called from another one.
            presenter.startUpload(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia media : picked) {
            // The limit is checked before each add, so picks beyond it are dropped.
            if (presenter.getMediaList().size() >= presenter.getImageLimit()) {
                break;
            }
            // An item without a MIME type gets one from its path, so the video check below has
            // something to read.
            if (TextUtils.isEmpty(media.getMimeType())) {
                media.setMimeType(PictureMimeType.getImageMimeType(media.getPath()));
            }
            presenter.getMediaList().add(media);
            if (MediaTypes.isVideo(media.getMimeType())) {
                // A video is posted alone.
                presenter.setImageLimit(presenter.getMediaList().size());
                // The limit drops to the current count, so picking only a video on an empty list
                // sets it to 1 and pickMedia finds nothing left.
                break;
            }
        }
        // The cache mirrors the presenter's list after every change here.
        MediaSelectionCache.getInstance().setSelectedMedia(presenter.getMediaList());
        // The limit text shows only while nothing is picked.
        setEmptyState(presenter.getMediaList().isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void showLimits() {
        ((TextView) findViewById(R.id.tv_limit)).setText(getString(R.string.dynamic_publish_limit,
                presenter.getImageLimit(), presenter.getVideoDuration()));
    }

    // ---- PublishView ----

    @Override
    public void onPublished(Dynamic dynamic) {
        // The cache is cleared first. The dynamic then goes on the bus, where the feed reloads
        // from its first page.
        MediaSelectionCache.getInstance().clear();
        EventBus.getDefault().post(dynamic);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getString(R.string.dynamic_upload_failed));
            }
        });
    }

    @Override
    public void requestDataFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DynamicPublishActivity.super.requestDataFinish();
            }
        });
    }

    @Override
    public void delete(int position) {
        // Mirrors the presenter's list into the cache as it stands and redraws; position is not
        // read here.
        MediaSelectionCache.getInstance().setSelectedMedia(presenter.getMediaList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyState(boolean empty) {
        findViewById(R.id.tv_limit).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigLoaded() {
        // The limit text and grid are redrawn with the loaded configuration.
        showLimits();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openPreview(int position) {
        // The preview opens at the tapped item over the whole picked list.
        new SelectorBuilder(pickerHost, PictureMimeType.ofAll()).dispatchResult(position, presenter.getMediaList());
    }
}
