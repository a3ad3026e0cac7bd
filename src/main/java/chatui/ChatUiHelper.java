package chatui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DisplayHelper;
import com.tmshipin.auchat.R;

import app.presenter.ImageLoader;

/**
 * How voice messages look in the chat: the bubble's width by length, the noble badge beside it,
 * the idle icon and the playing animation. Nobles (level 4 and up) get gold ones on the partner's
 * side; one's own messages always use the right-hand ones.
 */
public final class ChatUiHelper {
    private static final int NOBLE_LEVEL = 4;
    private static final int MIN_WIDTH_DP = 70;
    private static final int MAX_WIDTH_DP = 200;
    private static final int FULL_WIDTH_SECONDS = 60;

    private ChatUiHelper() {
    }

    public static int getAudioPlayIcon(int nobleLevel, boolean isSelf) {
        if (isSelf) {
            return R.mipmap.icon_chat_audio_right;
        }
        return nobleLevel >= NOBLE_LEVEL ? R.mipmap.icon_chat_audio_left_noble : R.mipmap.icon_chat_audio_left;
    }

    /** The SVGA animation (an asset) that plays while the voice message plays. */
    public static String getAudioPlayAnim(int nobleLevel, boolean isSelf) {
        if (isSelf) {
            return "chat_audio_play_right.svga";
        }
        return nobleLevel >= NOBLE_LEVEL ? "chat_audio_play_left_noble.svga" : "chat_audio_play_left.svga";
    }

    /**
     * Widens the bubble with the length: 70dp for 0 s up to 200dp from 60 s on, e.g. 30 s gives
     * 135dp. The badge shows, with the noble's icon, from level 4 on.
     */
    public static void bindAudioView(View audioView, int duration, ImageView nobleView, int nobleLevel, String nobleIconUrl, boolean isSelf) {
        if (audioView != null) {
            int seconds = Math.max(0, Math.min(duration, FULL_WIDTH_SECONDS));
            ViewGroup.LayoutParams params = audioView.getLayoutParams();
            params.width = DisplayHelper.dp2px(MIN_WIDTH_DP + (MAX_WIDTH_DP - MIN_WIDTH_DP) * seconds / (float) FULL_WIDTH_SECONDS);
            audioView.setLayoutParams(params);
        }
        if (nobleView != null) {
            if (nobleLevel >= NOBLE_LEVEL) {
                nobleView.setVisibility(View.VISIBLE);
                new ImageLoader(R.mipmap.icon_chat_noble).load(nobleIconUrl, nobleView);
            } else {
                nobleView.setVisibility(View.GONE);
            }
        }
    }
}
