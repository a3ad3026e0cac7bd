/*
 * Builds a PictureSelectionConfig through chained setters, then starts a picker or camera screen
 * for a result. Each builder starts from PictureSelectionConfig.getCleanInstance and writes fields
 * on that config. launch reads camera, isUseCustomCamera and isWeChatStyle to choose the activity.
 * It starts that activity through the host's fragment or activity and applies enter and exit
 * animations. The selection comes back through dispatchResult, which forwards it to the host
 * together with a preview animation id.
 */
package app.picker;

import com.luck.picture.lib.engine.ImageEngine;

import click.ClickGuard;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.List;
import java.util.Objects;

public class SelectorBuilder {
    /**
     * Created in each constructor; launch returns without doing anything if it is null.
     */
    public PictureSelectionConfig config;
    /**
     * Supplies the activity and optional fragment for launch, and receives the forwarded results
     * in dispatchResult.
     */
    public PickerHost host;

    public SelectorBuilder(PickerHost host, int chooseMode) {
        this.host = host;
        this.config = PictureSelectionConfig.getCleanInstance();
        this.config.chooseMode = chooseMode;
    }

    /**
     * Only this constructor sets config.camera, which launch uses to open a camera screen instead
     * of a gallery.
     */
    public SelectorBuilder(PickerHost host, int chooseMode, boolean isCamera) {
        this.host = host;
        this.config = PictureSelectionConfig.getCleanInstance();
        this.config.camera = isCamera;
        this.config.chooseMode = chooseMode;
    }

    /**
     * Returns silently on a repeated fast click, a null activity or a null config, so no intent is
     * started in those cases; code is the request code the result is later matched against.
     */
    public void launch(int code) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (config == null) {
            return;
        }
        Intent intent;
        // camera with isUseCustomCamera opens the custom camera. camera alone opens the camera-empty screen.
        // Otherwise isWeChatStyle chooses the WeChat-style selector over the default one.
        if (config.camera && config.isUseCustomCamera) {
            intent = new Intent(activity, PictureCustomCameraActivity.class);
        } else {
            intent = new Intent(activity, config.camera ? PictureSelectorCameraEmptyActivity.class
                    : (config.isWeChatStyle ? PictureSelectorWeChatStyleActivity.class : PictureSelectorActivity.class));
        }
        // isCallbackMode is reset to false before every launch.
        config.isCallbackMode = false;
        Fragment fragment = host.getFragment();
        // A fragment is preferred, so the result is delivered to the fragment rather than to its
        // activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, code);
        } else {
            activity.startActivityForResult(intent, code);
        }
        // Falls back to the default enter animation when the style sets none
        int animationType = config.windowAnimationStyle == null ||
                config.windowAnimationStyle.activityEnterAnimation == 0 ? com.luck.picture.lib.R.anim.picture_anim_enter : config.windowAnimationStyle.activityEnterAnimation;
        // The transition is applied on the activity even when the fragment started the intent.
        activity.overridePendingTransition(animationType, com.luck.picture.lib.R.anim.picture_anim_fade_in);
    }

    public SelectorBuilder setOl71(boolean ol71) {
        this.config.isDragFrame = ol71;
        return this;
    }

    public SelectorBuilder setJv57(boolean jv57) {
        this.config.isDragCenter = jv57;
        return this;
    }

    /**
     * Writes isCamera, a different field from the camera flag that launch reads.
     */
    public SelectorBuilder setOe48(boolean oe48) {
        this.config.isCamera = oe48;
        return this;
    }

    public SelectorBuilder setSe46(boolean se46) {
        this.config.isCompress = se46;
        return this;
    }

    public SelectorBuilder setListener(ImageEngine listener) {
        // imageEngine is static, so the loader is shared by every config, not just this builder's.
        if (PictureSelectionConfig.imageEngine != listener) {
            PictureSelectionConfig.imageEngine = listener;
        }
        return this;
    }

    public SelectorBuilder setTo45(boolean to45) {
        this.config.zoomAnim = to45;
        return this;
    }

    /**
     * Width and height go to the aspect ratio fields, so 16 and 9 give a 16:9 ratio.
     */
    public SelectorBuilder setCropSize(int width, int height) {
        this.config.aspect_ratio_x = width;
        this.config.aspect_ratio_y = height;
        return this;
    }

    public void dispatchResult(int requestCode, List<LocalMedia> medias) {
        // A null host throws NullPointerException with this message before anything is forwarded.
        Objects.requireNonNull(host, "This PictureSelector is Null");
        // Passes windowAnimationStyle.activityPreviewEnterAnimation, or 0 when no style is set.
        host.dispatchResult(requestCode, medias,
                config.windowAnimationStyle == null ? 0
                        : config.windowAnimationStyle.activityPreviewEnterAnimation);
    }

    public SelectorBuilder setVg29(int r) {
        // The value is multiplied by 1000, so 15 is stored as 15000; setRo28 scales the same way,
        // while setRi30 stores its value unchanged.
        this.config.videoMinSecond = r * 1000;
        return this;
    }

    public SelectorBuilder setRi30(int r) {
        this.config.recordVideoSecond = r;
        return this;
    }

    public SelectorBuilder setTw22(int r) {
        this.config.maxSelectNum = r;
        return this;
    }

    public SelectorBuilder setHo63(boolean ho63) {
        this.config.showCropFrame = ho63;
        return this;
    }

    public SelectorBuilder setRo28(int r) {
        this.config.videoMaxSecond = r * 1000;
        return this;
    }

    public SelectorBuilder setVj58(boolean vj58) {
        this.config.circleDimmedLayer = vj58;
        return this;
    }

    public SelectorBuilder setAy32(int r) {
        this.config.minimumCompressSize = r;
        return this;
    }

    public SelectorBuilder setQc21(int qc21) {
        this.config.selectionMode = qc21;
        return this;
    }

    public SelectorBuilder setPy52(boolean py52) {
        this.config.enablePreviewAudio = py52;
        return this;
    }

    /**
     * Expects a style resource id, as the StyleRes annotation marks.
     */
    public SelectorBuilder setYx20(@StyleRes int themeStyleId) {
        this.config.themeStyleId = themeStyleId;
        return this;
    }

    public SelectorBuilder setUw72(boolean uw72) {
        this.config.isNotPreviewDownload = uw72;
        return this;
    }

    public SelectorBuilder setJy68(boolean jy68) {
        this.config.previewEggs = jy68;
        return this;
    }

    public SelectorBuilder setTn33(int tn33) {
        this.config.imageSpanCount = tn33;
        return this;
    }
}
