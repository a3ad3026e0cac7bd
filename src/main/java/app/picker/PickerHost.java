package app.picker;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The screen a SelectorBuilder opens the picker from: its result goes to the fragment when there
 * is one, else to the activity.
 */
public class PickerHost {
    private final Activity activity;
    private final Fragment fragment;

    public PickerHost(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PickerHost(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Shows the picked media full screen, starting at position.
     */
    public void dispatchResult(int position, List<LocalMedia> medias, int enterAnimation) {
        PictureSelector selector = fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
        selector.externalPicturePreview(position, medias, enterAnimation);
    }
}
