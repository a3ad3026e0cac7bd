package app.picker;

import app.imageloader.ImageLoader;

import tools.ClickGuard;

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

/**
 * Fills a PictureSelectionConfig and starts the matching picker activity from the host.
 */
public class SelectorBuilder {
    public PictureSelectionConfig config;
    public PickerHost host;

    public SelectorBuilder(PickerHost host, int chooseMode) {
        this.host = host;
        this.config = PictureSelectionConfig.lp1();
        this.config.Jd4 = chooseMode;
    }

    public SelectorBuilder(PickerHost host, int chooseMode, boolean isCamera) {
        this.host = host;
        this.config = PictureSelectionConfig.lp1();
        this.config.MA5 = isCamera;
        this.config.Jd4 = chooseMode;
    }

    public void launch(int code) {
        // Rapid repeated taps return without launching.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Launching does nothing when the host has no activity or the config is null.
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (config == null) {
            return;
        }
        Intent intent;
        // MA5 with Tz44 opens the custom camera. MA5 alone opens the camera-empty screen.
        // Otherwise cC43 chooses the WeChat-style selector over the default one.
        if (config.MA5 && config.Tz44) {
            intent = new Intent(activity, PictureCustomCameraActivity.class);
        } else {
            intent = new Intent(activity, config.MA5 ? PictureSelectorCameraEmptyActivity.class
                    : (config.cC43 ? PictureSelectorWeChatStyleActivity.class : PictureSelectorActivity.class));
        }
        // Gd101 is reset to false before every launch.
        config.Gd101 = false;
        // When a fragment is present, the result goes to that fragment rather than to the
        // activity.
        Fragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, code);
        } else {
            activity.startActivityForResult(intent, code);
        }
        // Falls back to the default enter animation when the style sets none
        int animationType = config.tT9 == null ||
                config.tT9.Jd4 == 0 ? com.luck.picture.lib.R.anim.picture_anim_enter : config.tT9.Jd4;
        // This must come after startActivityForResult to apply to the activity just started.
        activity.overridePendingTransition(animationType, com.luck.picture.lib.R.anim.picture_anim_fade_in);
    }

    public SelectorBuilder setOl71(boolean ol71) {
        this.config.ol71 = ol71;
        return this;
    }

    public SelectorBuilder setJv57(boolean jv57) {
        this.config.JV57 = jv57;
        return this;
    }

    public SelectorBuilder setOe48(boolean oe48) {
        this.config.Oe48 = oe48;
        return this;
    }

    public SelectorBuilder setSe46(boolean se46) {
        this.config.sE46 = se46;
        return this;
    }

    public SelectorBuilder setListener(ImageLoader listener) {
        // IJ108 is static, so the loader is shared by every config, not just this builder's.
        if (PictureSelectionConfig.IJ108 != listener) {
            PictureSelectionConfig.IJ108 = listener;
        }
        return this;
    }

    public SelectorBuilder setTo45(boolean to45) {
        this.config.TO45 = to45;
        return this;
    }

    public SelectorBuilder setCropSize(int width, int height) {
        this.config.uG34 = width;
        this.config.iM35 = height;
        return this;
    }

    public void dispatchResult(int requestCode, List<LocalMedia> medias) {
        // Throws NullPointerException with this message when host is null.
        Objects.requireNonNull(host, "This PictureSelector is Null");
        // Passes tT9.EO6 with the result, or 0 when tT9 is null.
        host.dispatchResult(requestCode, medias,
                config.tT9 == null ? 0
                        : config.tT9.EO6);
    }

    public SelectorBuilder setVg29(int r) {
        // Stored multiplied by 1000, e.g. 15 becomes 15000. r must stay at or below 2147483 to fit
        // in an int.
        this.config.vG29 = r * 1000;
        return this;
    }

    public SelectorBuilder setRi30(int r) {
        this.config.ri30 = r;
        return this;
    }

    public SelectorBuilder setTw22(int r) {
        this.config.tW22 = r;
        return this;
    }

    public SelectorBuilder setHo63(boolean ho63) {
        this.config.HO63 = ho63;
        return this;
    }

    public SelectorBuilder setRo28(int r) {
        // Stored multiplied by 1000, with the same int range limit as setVg29.
        this.config.RO28 = r * 1000;
        return this;
    }

    public SelectorBuilder setVj58(boolean vj58) {
        this.config.vj58 = vj58;
        return this;
    }

    public SelectorBuilder setAy32(int r) {
        this.config.aY32 = r;
        return this;
    }

    public SelectorBuilder setQc21(int qc21) {
        this.config.Qc21 = qc21;
        return this;
    }

    public SelectorBuilder setPy52(boolean py52) {
        this.config.pY52 = py52;
        return this;
    }

    public SelectorBuilder setYx20(@StyleRes int themeStyleId) {
        this.config.YX20 = themeStyleId;
        return this;
    }

    public SelectorBuilder setUw72(boolean uw72) {
        this.config.uw72 = uw72;
        return this;
    }

    public SelectorBuilder setJy68(boolean jy68) {
        this.config.jY68 = jy68;
        return this;
    }

    public SelectorBuilder setTn33(int tn33) {
        this.config.TN33 = tn33;
        return this;
    }
}
