package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.AbsoluteSizeSpan;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.SpannableString;
import android.graphics.Color;

import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.braletia.shape.AnsenLinearLayout;
import com.bravatro.kiwi.R;

import app.presenter.ImageLoader;

public final class ChatUiHelper {
    // a noble's colour, by level (1 to 8); level 0 has none
    private static final int[] NOBLE_COLORS = {0, 0xFF6F9BD8, 0xFF56B37F, 0xFFB07CD8, 0xFFE0A23B,
            0xFFE06A3B, 0xFFD8475E, 0xFFB8860B, 0xFF8A2BE2};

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
     * Fades the view in or out; a view already hidden is left alone when asked to hide.
     */
    public static void setAnimatedVisible(final View view, boolean visible) {
        if (view == null || (!visible && view.getVisibility() != View.VISIBLE)) {
            return;
        }
        view.animate().cancel();
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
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

    public static int nobleColor(int nobleLevel) {
        return nobleLevel <= 0 ? 0 : NOBLE_COLORS[Math.min(nobleLevel, NOBLE_COLORS.length - 1)];
    }

    /** A noble's chat line sits on a rounded band of the noble's colour. */
    public static void applyNobleStyle(int nobleLevel, AnsenLinearLayout root) {
        if (root == null || nobleLevel <= 0) {
            return;
        }
        GradientDrawable band = new GradientDrawable();
        band.setColor((nobleColor(nobleLevel) & 0x00FFFFFF) | 0x66000000);
        band.setCornerRadius(DisplayHelper.dp2px(12));
        root.setBackground(band);
    }

    /** Shows the noble's card background for a noble, hides it for anyone else. */
    public static void showNobleBadge(int nobleLevel, ImageView badge) {
        if (badge == null) {
            return;
        }
        if (nobleLevel <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setImageResource(R.mipmap.bg_noble_card);
        badge.setColorFilter(nobleColor(nobleLevel));
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * A title followed by a second line (such as a count): each with its colour and size in sp,
     * and each bold or not.
     */
    public static CharSequence buildMedalTitle(String title, String sub, String color, String subColor,
                                               int size, int subSize, boolean boldTitle, boolean boldSub) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(styled(title, color, size, boldTitle));
        builder.append(styled(sub, subColor, subSize, boldSub));
        return builder;
    }

    private static SpannableString styled(String text, String color, int sizeSp, boolean bold) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int end = span.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
