/*
 * Renders one chat message bubble. The constructor inflates the layout, caches its child views and
 * registers five decoration images in decorViews. Each bindContent call then restyles the same
 * view: it resets margins, rotations and decor visibility, applies a background, text colour and
 * typing colour chosen by nobleLevel and the side flag, and sets the text. setContentSimple and
 * setContent are thin entry points that always request HTML rendering.
 */
package com.bravatro.kiwi.view;

import app.presenter.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import java.util.Map;

public class ChatContentView extends ConstraintLayout {
    public HtmlTextView contentView;
    public TypingView typingView;

    public ImageView bubbleStart;
    public ImageView bubbleTop;
    public ImageView bubbleEnd;
    public ImageView bubbleInsideBottom;
    public ImageView bubbleInsideTop;
    public ImageView nobleBubble;
    /**
     * Keyed by each decor view's id; bindContent hides all of them, and only the level 7 branch
     * shows them again.
     */
    public final SparseArray<View> decorViews = new SparseArray<>();
    public View container;
    public ImageLoader imageLoader;

    public ChatContentView(@NonNull Context context) {
        this(context, null);
    }

    public ChatContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        imageLoader = new ImageLoader(-1);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_content, this, true);
        contentView = view.findViewById(R.id.tv_content);
        typingView = view.findViewById(R.id.typing_view);
        // Starting typing colour; bindContent replaces it on every call.
        typingView.setPaintColor(Color.parseColor("#9359A2"));
        bubbleStart = view.findViewById(R.id.iv_start);
        bubbleTop = view.findViewById(R.id.iv_top);
        bubbleEnd = view.findViewById(R.id.iv_end);
        bubbleInsideBottom = view.findViewById(R.id.iv_inside_bottom);
        bubbleInsideTop = view.findViewById(R.id.iv_inside_top);
        container = view.findViewById(R.id.cl_container);
        nobleBubble = view.findViewById(R.id.iv_bubble_noble);
        decorViews.put(bubbleStart.getId(), bubbleStart);
        decorViews.put(bubbleTop.getId(), bubbleTop);
        decorViews.put(bubbleEnd.getId(), bubbleEnd);
        decorViews.put(bubbleInsideBottom.getId(), bubbleInsideBottom);
        decorViews.put(bubbleInsideTop.getId(), bubbleInsideTop);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setContentSimple(String content, Map<String, Emoticon> emoticonMaps, int nobleLevel, ImageView imageView, String noblePic, boolean isLove) {
        // Passes chatType 0, so the typing view takes the start() path rather than showTyping().
        setContent(content, emoticonMaps, nobleLevel, imageView, noblePic, isLove, 0);
    }

    public void setContent(String content, Map<String, Emoticon> emoticonMaps, int nobleLevel, ImageView imageView, String noblePic, boolean isLove, final int chatType) {
        // Always renders as HTML; isLove is handed to bindContent as its isRight flag.
        bindContent(true, content, emoticonMaps, nobleLevel, imageView, noblePic, isLove, chatType);
    }

    public void bindContent(boolean useHtml, String content, Map<String, Emoticon> emoticonMaps, int nobleLevel, ImageView imageView, String noblePic, boolean isRight, final int chatType) {
        // Both views come from the inflated layout; if either lookup gave null, the call only logs
        // and changes nothing.
        if (contentView != null && container != null){
            contentView.setEmoticonMap(emoticonMaps);
            // These are the views' current LayoutParams objects, so the margins written below
            // change them in place; setLayoutParams is called only on some branches.
            LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
            LayoutParams typingParams = (LayoutParams) typingView.getLayoutParams();
            // Levels 4 and up show the caller's imageView, load noblePic into nobleBubble and use
            // a 9 dp left margin; lower levels hide the imageView and use 0. The imageView may be
            // null. Level 7 later raises the left margin to 14 dp.
            if (nobleLevel >= 4) {
                imageLoader.load(noblePic, nobleBubble);
                layoutParams.leftMargin = DisplayHelper.dp2px(9);
                if(imageView != null)
                    imageView.setVisibility(VISIBLE);
            } else {
                if(imageView != null)
                    imageView.setVisibility(GONE);
                layoutParams.leftMargin = DisplayHelper.dp2px(0);
            }
            // Rotations are reset first because an earlier bind for a right-side message at level
            // 7 or above may have mirrored these views.
            container.setRotationY(0);
            contentView.setRotationY(0);
            nobleBubble.setRotationY(0);
            layoutParams.rightMargin = DisplayHelper.dp2px(0);
            if (nobleLevel >= 7) {
                contentView.setLayoutParams(layoutParams);
            }
            // content must be non-null here. Short text is centred: "ok" (length 2) centres,
            // "hello" (length 5) aligns top-start.
            if(content.length() < 3){
                contentView.setGravity(Gravity.CENTER);
            } else {
                contentView.setGravity(Gravity.TOP | Gravity.START);
            }
            for (int i = 0; i < decorViews.size(); i++) {
                View view = decorViews.valueAt(i);
                view.setVisibility(GONE);
            }
            // Defaults before the level branches are no extra typing top margin and a
            // side-dependent paint colour; levels 4 and above replace the colour.
            typingParams.topMargin = 0;
            typingView.setPaintColor(Color.parseColor(isRight ? "#9359a2" : "#A991C9"));
            if (nobleLevel == 4) {
                contentView.setBackgroundResource(isRight ? R.mipmap.icon_msg_bubble_marquis_right : R.mipmap.icon_msg_bubble_marquis_left);
                contentView.setTextColor(0xFF00578A);
                typingView.setPaintColor(Color.parseColor("#2091D4"));
            } else if (nobleLevel == 5) {
                contentView.setBackgroundResource(isRight ? R.mipmap.icon_msg_bubble_duke_right : R.mipmap.icon_msg_bubble_duke_left);
                contentView.setTextColor(0xFF480971);
                typingView.setPaintColor(Color.parseColor("#BD59FF"));
            } else if (nobleLevel == 6) {
                typingParams.topMargin = DisplayHelper.dp2px(13);
                typingView.setLayoutParams(typingParams);
                contentView.setBackgroundResource(isRight ? R.mipmap.icon_msg_bubble_king_right : R.mipmap.icon_msg_bubble_king_left);
                contentView.setTextColor(0xFF6D3304);
                typingView.setPaintColor(Color.parseColor("#D76E19"));
            } else if (nobleLevel == 7) {
                for (int i = 0; i < decorViews.size(); i++) {
                    View view = decorViews.valueAt(i);
                    view.setVisibility(VISIBLE);
                }
                // bubbleTop is centred for text under 4 characters and pushed to the end
                // otherwise, e.g. "abc" gets bias 0.5 and "abcd" gets 1.
                LayoutParams params = (LayoutParams) bubbleTop.getLayoutParams();
                if (content.length() < 4) {
                    params.horizontalBias = 0.5f;
                } else {
                    params.horizontalBias = 1f;
                }
                // Level 7 widens both margins (14 dp left, 18 dp right) and applies them together
                // with the bubbleTop bias.
                layoutParams.leftMargin = DisplayHelper.dp2px(14);
                layoutParams.rightMargin = DisplayHelper.dp2px(18);
                contentView.setLayoutParams(layoutParams);
                bubbleTop.setLayoutParams(params);
                // Level 7 uses one background for both sides; the mirroring step below turns it
                // for right-side messages.
                contentView.setBackgroundResource(R.mipmap.icon_chat_bubble_main);
                contentView.setTextColor(0xFFFFE396);
                typingView.setPaintColor(Color.parseColor("#FFE396"));
            } else if(nobleLevel >= 8) {
                typingParams.topMargin = DisplayHelper.dp2px(13);
                typingView.setLayoutParams(typingParams);
                contentView.setBackgroundResource(isRight ? R.mipmap.icon_msg_bubble_eight_right : R.mipmap.icon_msg_bubble_eight_left);
                contentView.setTextColor(0xFFFFFFFF);
                typingView.setPaintColor(Color.parseColor("#FFD06F"));
            } else {
                contentView.setBackgroundResource(isRight ? R.mipmap.icon_msg_bubble_right : R.mipmap.icon_msg_bubble_left);
                contentView.setTextColor(0xFF333333);
            }
            // Right-side messages at level 7 and up are turned 180 degrees around the Y axis:
            // container, text view and noble bubble together.
            if (isRight && nobleLevel >= 7) {
                container.setRotationY(180);
                contentView.setRotationY(180);
                nobleBubble.setRotationY(180);
            }
            // chatType 1 makes the typing view visible and calls showTyping; any other value calls
            // start on it.
            if (chatType == 1) {
                typingView.setVisibility(VISIBLE);
                typingView.showTyping();
            } else {
                typingView.start();
            }
            // Empty content is logged and the text is cleared, so text from an earlier bind is not
            // shown; otherwise useHtml picks HTML parsing or plain text.
            if (!TextUtils.isEmpty(content)) {
                if (useHtml) {
                    contentView.setHtmlText(content);
                } else {
                    contentView.setText(content);
                }
            } else {
                MLog.i("chat","消息内容为空");
                contentView.setText("");
            }
        } else{
            MLog.i("chat","view is null");
        }

    }
}
