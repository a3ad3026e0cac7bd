/*
 * Collects photos of both sides of an ID card and hands their paths to the presenter. tv_front and
 * tv_back open the same picker, and pickingFront records which side asked. onActivityResult then
 * stores the chosen path in the matching field and relabels that button. Submit needs both paths,
 * and the presenter's replies, on opening and after upload, show the server's message in
 * tv_status.
 */
package app.milara;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.PictureSelectUtil;
import com.bravatro.assemble.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Real-name verification (app://users/real_name): the two sides of the ID card go to the
 * verification, which answers whether it took them.
 */
public class RealNameActivity extends BaseActivity implements RealNameView {
    private RealNamePresenter presenter;
    private String frontPath;
    private String backPath;
    /**
     * Set before each picker launch; it decides which path field the next picker result fills.
     */
    private boolean pickingFront;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_name);
        setTitle(getString(R.string.profile_real_name));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new RealNamePresenter(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_front).setOnClickListener(v -> pick(true));
        findViewById(R.id.tv_back).setOnClickListener(v -> pick(false));
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // A missing side, or an empty path, stops the upload with a toast and leaves both
            // paths as they are.
            if (TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath)) {
                showToast(R.string.profile_real_name_pick);
                return;
            }
            presenter.uploadIdCard(frontPath, backPath);
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Asks on opening for any earlier verification result, so tv_status shows it before
        // anything is picked.
        presenter.queryVerifyResult();
    }

    private void pick(boolean front) {
        pickingFront = front;
        PictureSelectUtil.selectAvatar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and cancelled picks, leave both paths unchanged.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureSelectUtil.REQUEST_AVATAR) {
            return;
        }
        List<LocalMedia> picked = PictureSelectUtil.getSelectResult(data);
        // An empty selection keeps the previously picked path for that side.
        if (picked.isEmpty()) {
            return;
        }
        // Only the first picked item is used, even if the picker returned more.
        String path = picked.get(0).getPath();
        if (pickingFront) {
            frontPath = path;
            ((TextView) findViewById(R.id.tv_front)).setText(R.string.profile_picked);
        } else {
            backPath = path;
            ((TextView) findViewById(R.id.tv_back)).setText(R.string.profile_picked);
        }
    }

    @Override
    public void onUploadSucceeded(UploadIdCard up) {
        ((TextView) findViewById(R.id.tv_status)).setText(up.getError_reason());
    }

    @Override
    public void onVerifyResult(UploadIdCard up) {
        ((TextView) findViewById(R.id.tv_status)).setText(up.getError_reason());
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
