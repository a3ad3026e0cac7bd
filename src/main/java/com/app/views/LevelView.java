/*
 * Shows a level's icon from its URL through the shared image loader, and hides the whole view when
 * the level or its icon URL is missing.
 */
package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.api2.ApiProvider;
import com.app.model.protocol.bean.LevelInfo;

/** A user's level badge (fortune or charm): the level's icon, hidden when there is none. */
public class LevelView extends AppCompatImageView {

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLevel(LevelInfo level) {
        if (level == null || TextUtils.isEmpty(level.level_icon_url)) {
            // The drawable is cleared as well, so no earlier level's icon stays on the view.
            setImageDrawable(null);
            setVisibility(GONE);
            return;
        }
        // Visibility is restored before loading, since an earlier empty level may have hidden the
        // view.
        setVisibility(VISIBLE);
        ApiProvider.getImageLoader().loadImage(level.level_icon_url, this, -1, true, false, false, null);
    }
}
