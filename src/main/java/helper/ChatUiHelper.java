package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.text.style.ForegroundColorSpan;
import android.text.style.AbsoluteSizeSpan;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.SpannableString;
import android.graphics.Color;

import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;

import app.presenter.ImageLoader;

public final class ChatUiHelper {
    private ChatUiHelper() {
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyText(String text) {
        Context context = RuntimeData.getInstance().getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * The text up to the marker in the first colour and size (sp), the marker and what follows in
     * the second: "12.5元" with marker "元" sets off the amount.
     */
    public static CharSequence highlightText(String text, String marker, String color, String otherColor, int sizeSp, int otherSizeSp) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        int split = TextUtils.isEmpty(marker) ? -1 : text.indexOf(marker);
        if (split < 0) {
            split = text.length();
        }
        if (split > 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (split < text.length()) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(otherColor)), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(otherSizeSp, true), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Fades the view in or out; a view already in that state is left alone.
     */
    public static void setAnimatedVisible(final View view, boolean visible) {
        if (view == null || (view.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200).start();
        } else {
            view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }

    /**
     * A user's nameplate: an SVGA movie plays, any other url shows as an image, none hides it.
     */
    public static void loadNameplate(SVGAImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (url.contains(".svga")) {
            view.setSource(url);
        } else {
            new ImageLoader(-1).loadImage(url, view);
        }
    }
}
