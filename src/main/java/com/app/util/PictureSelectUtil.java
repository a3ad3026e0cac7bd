package com.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.picker.PickerImageEngine;

/**
 * Picking pictures: the avatar is picked with the system's picture picker, answered to the
 * screen as request 15; the pick comes back as PictureSelector's LocalMedia.
 */
public final class PictureSelectUtil {
    public static final int REQUEST_AVATAR = 15;

    private PictureSelectUtil() {
    }

    public static void selectAvatar() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_AVATAR);
    }

    /**
     * The media picked: PictureSelector's list when the answer holds one, else the one picture
     * the system picker answered (its file path, or its content link).
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<LocalMedia> picked = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (picked != null) {
            result.addAll(picked);
            return result;
        }
        Uri uri = data.getData();
        if (uri != null) {
            LocalMedia media = new LocalMedia();
            media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            media.setMimeType(data.getType() == null ? "image/jpeg" : data.getType());
            result.add(media);
        }
        return result;
    }

    /**
     * Shows the media full screen over the current screen, from position on.
     */
    public static void preview(int position, List<LocalMedia> medias) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || medias == null || medias.isEmpty()) {
            return;
        }
        if (PictureSelectionConfig.imageEngine == null) {
            PictureSelectionConfig.imageEngine = PickerImageEngine.getInstance();
        }
        PictureSelector.create(activity).externalPicturePreview(Math.max(0, Math.min(position, medias.size() - 1)), medias, 0);
    }
}
