/*
 * A chat input bar that inflates one of five layouts, chosen by the initialViewStyle XML
 * attribute, into itself and wires the edit text, send button, voice toggle and menu buttons to
 * one shared click listener. Keyboard visibility comes from KeyboardLayout and, together with the
 * stateText/statePanel value in inputState, decides whether a tap hides the keyboard or collapses
 * the visible bottom panel with a height animation. Drafts are stored in SPManager under a key
 * built from chatType and chatId, and tip flags under keys prefixed with the user id. Events reach
 * the host through ChatInputCallback, and onReady can fire from setCallback, onAttachedToWindow
 * and the editor's layout-complete hook. release drops the listeners and views, so it belongs at
 * the end of the view's life.
 */
package com.braletia.chatinputau;

import presenter.WebPresenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.chatinputau.keyboard.KeyboardLayout;
import com.braletia.chatinputau.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.MLog;
import com.app.util.SPManager;

import widget.WebWidgetView;

/**
 * 聊天输入框，支持文字、语音、相机、图片等输入
 */

public class ChatInput extends FrameLayout implements View.OnLayoutChangeListener {
    /**
     * Log tag used by hideSoftInput and by the menu-click error path.
     */
    private static final String TAG = "devlog";

    //动画切换时长
    public int animDuration = 100;
    /**
     * Every use is null-checked, so events raised before setCallback or after release are dropped.
     */
    public ChatInputCallback callback;//回调
    //输入框的内容容器
    public AnsenLinearLayout contentContainer;
    public EmoticonEditText etContent;//编辑框
    public AnsenTextView sendButton;//发送按钮
    /**
     * Shown in place of contentContainer while voice mode is on; see showVoiceInput and
     * switchToKeyboard.
     */
    public VoiceButton voiceButton;//语音按钮
    /**
     * Its height is what the collapse animation in animatePanel drives, not the panel's own
     * height.
     */
    public RelativeLayout bottomLayout;//底部面板容器
    public View rootView;//ChatInput view 根布局
    public WebWidgetView adapter;//菜单点击回调

    //键盘高度布局
    public KeyboardLayout keyboardLayout;

    /**
     * Written only by the KeyboardLayout listener; it picks between hiding the keyboard and
     * collapsing a panel in hideSoftInput and showVoiceInput.
     */
    public boolean keyboardShowing = false;//键盘是否显示
    /**
     * In handleTouchEvent, a tap inside this view keeps the keyboard open while the input is in
     * panel state.
     */
    public View targetView;//触摸判断时使用的目标区域

    public String defaultHintText;//输入框 Hint内容


    /**
     * Sized to three slots with no entries in initPanelViews; getCurrentPanel and setPanelVisible
     * scan it in order and act on the first visible entry, and null slots count as not visible.
     */
    public View[] panelViews;//所有底部panel 布局存储容器


    /**
     * 是否含有切换按钮
     */
    public boolean haveSwitchButton = false;//是否含有切换按钮。
    /**
     * Its selected flag records voice mode: a tap while selected returns to the keyboard,
     * otherwise it opens voice input.
     */
    public ImageView voiceToggle;// 语音/键盘切换按钮


    /**
     * Chains to the three-argument constructor, which does all the inflation and wiring.
     */
    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs runs before the host can call setCallback, so callback is still null during the
     * whole setup.
     */
    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * 初始化输入框 ChatInput 属性值
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public void initAttrs(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        // When the attribute is absent, -1 falls to the default branch and keeps the default
        // layout.
        int viewType = a.getInt(R.styleable.ChatInput2_initialViewStyle, -1);//获取聊天界面xml属性的输入框类型
        int resLayout = R.layout.layout_chat_input_default_au;//默认样式
        // Maps 0 to 4 onto default, live room, dynamic, group and customer-service layouts; any
        // other value keeps the default.
        switch (viewType) {
            case 0://默认
                resLayout = R.layout.layout_chat_input_default_au;
                break;
            case 1://直播间
                resLayout = R.layout.layout_chat_input_live;
                break;
            case 2://动态
                resLayout = R.layout.layout_chat_input_dynamic;
                break;
            case 3://群聊
                resLayout = R.layout.layout_chat_input_group;
                break;
            case 4://客服
                resLayout = R.layout.layout_chat_input_service_auth;
                break;
            default://默认第一套样式
                break;
        }

        // With attachToRoot set to true, inflate returns this ChatInput, so rootView and this view
        // are searched the same way by the findViewById calls below.
        rootView = LayoutInflater.from(
                getContext()).inflate(resLayout, this, true);
        etContent = rootView.findViewById(R.id.et_content);//输入框
        contentContainer = rootView.findViewById(R.id.all_et_content_container);//输入框容器
        sendButton = rootView.findViewById(R.id.tv_send);//发送按钮
        voiceButton = findViewById(R.id.btn_voice);//语音输入按钮

        keyboardLayout = findViewById(R.id.keyboard_layout);//键盘布局

        bottomLayout = findViewById(R.id.rl_bottom);//底部面板区域

        //语音/键盘切换按钮
        voiceToggle = findViewById(R.id.iv_voice);
        // iv_voice and keyboard_layout are dereferenced without a check, so every selectable
        // layout must contain both.
        voiceToggle.setOnClickListener(onClickListener);

        // panelViews must exist before initListeners, because the keyboard listener calls
        // getCurrentPanel.
        initPanelViews();//初始化相关组件布局
        initListeners();

        a.recycle();

        //更新界面-红点小提示
        if (!SPManager.getInstance().getBoolean(userScopedKey(KEY_BOTTOM_TIP))) {
            // A tip is shown while its per-user flag is still unset; setViewVisibilityById skips
            // layouts that lack the tip view.
            setViewVisibilityById(R.id.tv_show_bottom_tip, VISIBLE);
        }
        if (!SPManager.getInstance().getBoolean(userScopedKey(KEY_TOPICS_TIP))) {
            setViewVisibilityById(R.id.tv_topics_tip, VISIBLE);
        }
        if (!SPManager.getInstance().getBoolean(userScopedKey(KEY_SHOW_REDPACKET_TIP))) {
            setViewVisibilityById(R.id.tv_send_redpacket_tip, VISIBLE);
        }
    }


    /**
     * 输入框获取焦点，点击事件
     */
    public void initListeners() {
        // The matching onLayoutChange has an empty body; release removes this registration.
        rootView.addOnLayoutChangeListener(this);//监听布局变化

        // Tapping the edit text runs switchToKeyboard through the shared click listener.
        setClickListenerSafe(etContent, onClickListener);
        sendButton.setOnClickListener(onClickListener);

        //语音按钮点击事件
        bindClick(R.id.tv_audio, onClickListener);

        if (etContent != null) {
            etContent.addTextChangedListener(textWatcher);//监听输入框内容变化
            etContent.setOnEditorActionListener(editorActionListener);//监听键盘的发送事件
            //添加布局完成回调
            etContent.setOnLayoutComplete(layoutCompleteListener);
        }

        // The transitions run as follows. The keyboard closing in statePanel reports onPanelClosed
        // if no panel is visible, then returns to stateText. The keyboard opening in stateText
        // moves to statePanel. So statePanel means the keyboard or a panel currently covers the
        // bottom.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean shown, int keyboardHeight) {
                keyboardShowing = shown;
                if (inputState == statePanel && !shown) {
                    if (callback != null && getCurrentPanel() == null) {
                        callback.onPanelClosed();
                    }
                    //面板状态 -> 文本状态
                    inputState = stateText;
                } else if (inputState == stateText && shown) {
                    //文本状态 -> 面板状态
                    inputState = statePanel;
                }
            }
        });

        //相机点击事件
        bindClick(R.id.tv_camera, onClickListener);
        // 图片监听事件
        bindClick(R.id.tv_image, onClickListener);


        // Reached from the constructor, callback is still null here, so onReady normally comes
        // from setCallback, onAttachedToWindow or the layout-complete listener.
        if (callback != null) {
            //所有的初始化工作完成后回调
            callback.onReady();
        }
    }


    /**
     * findViewById returns null when the inflated layout lacks the id, and setClickListenerSafe
     * then does nothing.
     */
    public final void bindClick(int viewId, OnClickListener listener) {
        setClickListenerSafe(findViewById(viewId), listener);
    }

    public final void setClickListenerSafe(View view, OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * 菜单功能点击回调
     *
     * @param adapter 回调
     */
    public void setAdapterOnClick(WebWidgetView adapter) {
        // Receives the strings "camera", "image" and "audio" from
        // setGvMorePanelViewOnClickListener.
        this.adapter = adapter;
    }

    public final void initPanelViews() {
        // Slots start empty; until they are filled, getCurrentPanel returns null.
        panelViews = new View[3];
    }


    public void setViewVisibilityById(int viewId, int visibility) {
        setViewVisibility(findViewById(viewId), visibility);
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public final void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    /**
     * 释放焦点，隐藏键盘
     */
    public void hideKeyboardPanel() {
        // Passing true also makes the edit text unfocusable, so it cannot pull the keyboard back
        // up.
        hideKeyboard(true);//隐藏键盘
    }


    /**
     * @param loseFocus 为 true 时输入框不可获取焦点
     */
    public void hideKeyboard(boolean loseFocus) {
        // The flag is passed straight through: true clears focusability, false restores it and
        // requests focus.
        setEditEnabled(loseFocus);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Uses the edit text's window token, so the edit text must be attached to a window.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        // Focus is requested first so the input method has a focused editor to attach to.
        setEditEnabled(false);//设置 edit 获取焦点
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(etContent, 0);
        //通知调用方键盘已展开
        if (callback != null) {
            // Fires right after the request, before KeyboardLayout reports the keyboard as shown.
            callback.onKeyboardShown();
        }
    }

    /**
     * @param loseFocus 为 true 时输入框不可获取焦点，否则获取焦点
     */
    public final void setEditEnabled(boolean loseFocus) {
        // Both touch and non-touch focusability are toggled so neither a tap nor key navigation
        // can focus the editor while it is disabled.
        etContent.setFocusable(!loseFocus);
        etContent.setFocusableInTouchMode(!loseFocus);
        if (!loseFocus) {
            etContent.requestFocus();
        }
    }


    /**
     * 切换到键盘模式,同时让面板隐藏
     */
    public void switchToKeyboard() {
        // With a panel visible, it is hidden without animation 300 ms later while the keyboard is
        // requested at once. Otherwise, in voice mode, the text container is restored.
        View panel = getCurrentPanel();//主要判断面板是否显示
        setViewSelected(voiceToggle, false);// 切换键盘状态
        if (panel != null) {
            //延迟300毫秒隐藏面板
            if (hidePanelsRunnable != null) {
                panel.postDelayed(hidePanelsRunnable, 300L);
            }
        } else if (isViewVisible(voiceButton)) {
            //如果语音按钮显示
            setViewSelected(voiceToggle, false);
            //设置语音布局消失
            setViewVisibility(voiceButton, GONE);
            //设置 输入框容器 可视化
            setContainerVisible(true);
        }
        // Runs in every branch, so this method always ends with focus on the edit text and a
        // keyboard request.
        showSoftInput();
    }


    /**
     * Passes the Activity and path on to VoiceButton.init.
     */
    public void initVoice(Activity activity, String path) {
        //初始化语音控件
        voiceButton.init(activity, path);
    }

    /**
     * One timestamp shared by the send button, the IME send action and tv_item, since all three go
     * through sendText.
     */
    public long lastClickTime;
    /**
     * Static, so every ChatInput instance uses the same interval.
     */
    public static long rapidClickInterval = 800L;

    /**
     * 快速点击
     *
     * @return true 快速点击，此时可以不做业务逻辑
     */
    public boolean isRapidClick() {
        // A rejected click does not move lastClickTime. Example: a click at 1000 ms is stored, one
        // at 1500 ms is rejected (500 < 800), and one at 1900 ms passes (900 ≥ 800) and becomes
        // the new reference.
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < rapidClickInterval) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    /**
     * 显示语音输入框
     */
    public void showVoiceInput() {
        //切换语音显示隐藏逻辑
        setViewSelected(voiceToggle, true);
        // The selected toggle, visible voice button and hidden text container together make up
        // voice mode.
        setViewVisibility(voiceButton, VISIBLE);
        setContainerVisible(false);//隐藏 输入框容器

        // Focus is dropped so the keyboard cannot reopen over the voice button.
        setEditEnabled(true);//释放焦点
        // If the keyboard is down, any visible panel is collapsed with animation; with no visible
        // panel, setPanelVisible does nothing.
        if (keyboardShowing) {
            hideKeyboardPanel();//隐藏键盘
        } else {
            //收起当前面板
            setPanelVisible(true, animDuration);
        }
    }

    /**
     * 恢复输入框内容。
     *
     * @param type     输入框类型
     * @param targetId 输入框类型id
     */
    public void restoreContent(int type, int targetId) {
        // The key is the prefix followed by type and id with no separator; for example, type 1 and
        // id 23 give "lastContent123". Setting chatType here also enables saveContent.
        this.chatType = type;
        this.chatId = targetId;
        String lastContent = SPManager.getInstance().getString(LAST_CONTENT + type + targetId);
        // A missing or empty draft clears the field, so text from a previous chat does not carry
        // over.
        if (TextUtils.isEmpty(lastContent)) {
            etContent.setText("");
        } else {
            etContent.setText(lastContent);
        }
        moveCursorToEnd();
    }

    /**
     * 输入框滑动到最后
     */
    public void moveCursorToEnd() {
        // An empty text needs no cursor move, so the call is skipped.
        if (etContent.getText() != null && etContent.getText().length() > 0) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * 保存最新的输入框内容
     */
    public void saveContent() {
        // chatType stays -1 until restoreContent runs, so nothing is saved for an input never
        // bound to a chat.
        if (chatType == -1) {
            return;
        }
        if (etContent.getText() == null) {
            return;
        }
        String latestContent = etContent.getText().toString();
        // Empty text is stored too, which overwrites an older draft for that chat.
        SPManager.getInstance().putString(LAST_CONTENT + chatType +
                chatId, latestContent);
    }

    /**
     * 释放资源和监听器引用
     */
    public void release() {
        // rootView is this view, so this detaches the layout listener added in initListeners.
        rootView.removeOnLayoutChangeListener(this);
        // 清除点击事件，避免其他 listener 引用
        setClickListenerSafe(etContent, null);
        setClickListenerSafe(etContent, null);
        // bindClick skips the call when the layout has no svga_topic view.
        bindClick(R.id.svga_topic, null);
        // 清除数组中的引用
        panelViews = null;
        // Clearing callback makes any delayed onPanelClosed still queued by animatePanel a no-op.
        callback = null;
        editorActionListener = null;
        // 清空 EditText 监听器
        if (etContent != null) {
            etContent.setOnEditorActionListener(null);
            etContent.setOnLayoutComplete(null);
        }
        // Later calls that use etContent without a null check, such as setContent and sendText
        // paths, are not meant to run after release.
        etContent = null;
        // 清除 TextWatcher 和 OnClickListener
        textWatcher = null;
        onClickListener = null;
        // 移除所有子 View
        removeAllViews();
        // The listener is detached before the reference is dropped so KeyboardLayout stops calling
        // back into this object.
        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
        keyboardLayout = null;
        hidePanelsRunnable = null;
        // 释放 rootView
        rootView = null;
        layoutCompleteListener = null;
    }

    /**
     * onReady can reach the host several times: here, on attach to a window and after each editor
     * layout. Hosts should treat it as repeatable.
     */
    public void setCallback(ChatInputCallback callback) {
        this.callback = callback;
        if (etContent != null && callback != null) {
            // 编辑框初始化完成并且callback不为空才回调通知调用方
            callback.onReady();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Hides the keyboard if it is up; otherwise it collapses a visible panel with animation.
        MLog.i(TAG, "hideSoftInput");
        if (keyboardShowing) {
            hideKeyboardPanel();
        } else if (getCurrentPanel() != null) {//判断子面板是否显示，如果显示便隐藏
            setPanelVisible(true, animDuration);
        }
    }

    /**
     * 判断view 是否可见
     *
     * @param view view
     * @return 可见返回 true
     */
    public final boolean isViewVisible(View view) {
        // A null view counts as not visible, which lets panel scans pass over empty slots.
        return view != null && view.getVisibility() == VISIBLE;
    }


    /**
     * 返回一个当前显示的面板，如果都没有显示则返回null。
     */
    public final View getCurrentPanel() {
        // Returns the first visible entry in array order, so at most one panel is treated as
        // current.
        for (View panel : panelViews) {
            if (isViewVisible(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * 面板显示中，或键盘显示且处于面板状态
     */
    public boolean isPanelOpen() {
        // && binds tighter than ||: a visible panel, or the keyboard up while in statePanel.
        return getCurrentPanel() != null || keyboardShowing && inputState == statePanel;
    }

    //隐藏所有面板
    public Runnable hidePanelsRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted with a delay by switchToKeyboard; it hides the panel at once, with no
            // animation.
            hidePanels();
        }
    };

    /**
     * 隐藏所有面板
     */
    public final void hidePanels() {
        // false with 0 selects the immediate branch of animatePanel, which hides bottomLayout and
        // the panel together.
        setPanelVisible(false, 0L);
    }

    /**
     * GONE rather than INVISIBLE, so the voice button can take the freed space.
     */
    public final void setContainerVisible(boolean visible) {
        if (contentContainer != null) {
            setViewVisibility(contentContainer, visible ? VISIBLE : GONE);
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //不允许出现连续两个换行
            if (s != null && s.toString().contains("\n\n")) {
                // One newline of the first pair is dropped: "a\n\nb" has its pair at index 1 and
                // becomes "a" plus "\nb". setText re-enters this watcher, so "a\n\n\nb" needs two
                // nested passes. Each pass also reports onTextChanged2, so the host can see the
                // same text more than once.
                int pairIndex = s.toString().indexOf("\n\n");
                s = TextUtils.concat(s.subSequence(0, pairIndex), s.subSequence(pairIndex + 1, s.length()));
                etContent.setText(s);
                ChatInput.this.moveCursorToEnd();
            }
            if (callback != null) {
                callback.onTextChanged2(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 监听键盘发送事件
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME send action is handled; returning false leaves the event unconsumed, so
            // the keyboard's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND && etContent.getText() != null) {
                String message = etContent.getText().toString().trim();
                sendText(message);
            }
            return false;
        }
    };

    /**
     * The rapid-click check runs before the empty check, so an empty send still updates
     * lastClickTime. onSend always gets type 0 here.
     */
    public final void sendText(final String text) {
        if (isRapidClick()) return;
        if (!TextUtils.isEmpty(text) && callback != null) {
            callback.onSend(0, text);
        }
    }

    /**
     * 处理触摸事件
     *
     * @param ev
     * @return true 表示已处理
     */
    public boolean handleTouch(MotionEvent ev) {
        // Passing null means no view is excluded from the outside-touch test.
        return handleTouchEvent(ev, null);
    }

    /**
     * 点击输入框上方区域时收起面板或键盘
     *
     * @param ev
     * @param target 不作为外部区域处理的 View
     * @return true 表示已处理
     */
    public boolean handleTouchEvent(MotionEvent ev, View target) {
        // Only the initial press is considered, so a gesture is judged once at touch-down.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Uses the targetView field, not the target parameter: target excludes a region from the
        // outside test, while targetView only keeps the keyboard open.
        boolean insideTarget = isInsideView(targetView, (int) (ev.getRawX()), (int) (ev.getRawY()));
        if (isPanelOpen() && isOutsideTouch(ev, target)) {
            if (getCurrentPanel() != null) {
                // A visible panel takes priority: it collapses with animation, the editor loses
                // focus, and the touch is consumed.
                setPanelVisible(true, animDuration);
                // 释放输入框焦点
                setEditEnabled(true);
                return true;
            } else if (keyboardShowing && inputState == statePanel) {
                // 点击在 targetView 之外时隐藏键盘
                if (!insideTarget) {
                    // Taps inside targetView still return true below, so the touch is consumed
                    // even though the keyboard stays up.
                    hideKeyboardPanel();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否点击外围区域
     *
     * @param event
     * @param target
     * @return true 点击在 ChatInput 上方的外部区域
     */
    public final boolean isOutsideTouch(MotionEvent event, View target) {

        //获取可见区域
        Rect r = new Rect();
        // With no target the Rect stays empty, and an empty Rect contains no point, so no region
        // is excluded.
        if (target != null) {
            target.getGlobalVisibleRect(r);
        }

        if (event != null) {
            int[] location = {0, 0};
            //获取当前View在屏幕上的坐标，索引0是x坐标，索引1是y坐标
            this.getLocationOnScreen(location);
            // Only taps above the top edge of this view on screen count as outside. With the top
            // at y=1500, a touch at 900 counts and one at 1600 does not; touches beside or below
            // never count.
            if (getContext() == null) {
                return false;
            }
            // 点击在 target 区域内，不算外部区域
            if (r.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            } else {
                //触摸点位于当前View上方，表示点击外部区域。底部区域不处理
                return event.getRawY() < location[1];
            }
        }
        return false;
    }


    /**
     * 判断点击点是否在指定的View区域内
     *
     * @param targetView 指定区域
     * @param x          点击点x坐标
     * @param y          点击点y坐标
     * @return true 点击在targetView内部
     */
    public final boolean isInsideView(View targetView, int x, int y) {
        // Edges are inclusive and measured sizes are used. At (0,1200) with a height of 200, the
        // bottom is 1400, so y=1400 counts as inside.
        if (targetView == null) {
            return false;
        }
        int[] location = new int[2];
        //获取当前View的位置
        targetView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        //判断点击点是否在矩形内
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * 对当前显示的面板执行隐藏
     *
     * @param panelVisible 为 true 时以动画收起
     * @param duration     动画时长
     */
    public final void setPanelVisible(final boolean panelVisible, long duration) {
        //遍历所有布局，找到显示的面板
        for (final View thePanelView : panelViews) {
            // Only the first visible panel is processed; with none visible the method returns
            // without any callback.
            if (isViewVisible(thePanelView)) {
                animatePanel(panelVisible, duration, thePanelView);
                return;
            }
        }
    }

    /**
     * 隐藏面板，可选择是否使用高度动画
     *
     * @param panelVisible 为 true 时以动画收起
     * @param duration     动画时长
     * @param thePanel     当前面板
     */
    public final void animatePanel(final boolean panelVisible, long duration, final View thePanel) {
        //软键盘调整为 adjustResize
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The soft input mode is set to adjust-resize before any change, so the window resizes as
        // the bottom area shrinks.
        if (panelVisible) {
            ValueAnimator panelAnimator;
            //高度从当前值收起到0
            panelAnimator = ValueAnimator.ofInt(thePanel.getHeight(), 0);
            // bottomLayout's height runs from the panel's current height to 0, for example 600 to
            // 0 over animDuration. bottomLayout stays VISIBLE at height 0 and only the panel
            // becomes GONE.
            addHeightAnimator(panelAnimator, bottomLayout);
            panelAnimator.setDuration(duration);
            panelAnimator.addListener(new AnimatorListenerAdapter() {
                private void notifyPanelClosed() {
                    // onPanelClosed is sent only once the input is back in stateText, so closing a
                    // panel while the keyboard holds statePanel stays silent.
                    if (callback != null && inputState == stateText) {
                        callback.onPanelClosed();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is hidden at the end of the animation, so it keeps its space while
                    // the height shrinks.
                    setViewVisibility(thePanel, View.GONE);
                    //延迟通知面板已关闭
                    postDelayed(() -> notifyPanelClosed(), 200L);
                }
            });
            panelAnimator.start();
        } else if (bottomLayout.getVisibility() == VISIBLE) {
            // This instant branch runs only while bottomLayout is visible; otherwise nothing
            // changes and no callback is queued.
            setViewVisibility(bottomLayout, GONE);
            setViewVisibility(thePanel, GONE);
            //延迟通知面板已关闭
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && inputState == stateText) {
                        callback.onPanelClosed();
                    }
                }
            }, 200L);
        }
    }

    /**
     * The view must be created with an Activity context, because the cast has no fallback.
     * Attributes are written only when the mode actually changes.
     */
    public final void setSoftInputMode(int softInputMode) {
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (attributes.softInputMode != softInputMode) {
                attributes.softInputMode = softInputMode;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * 动画播放时同步设置布局高度
     *
     * @param valueAnimator
     * @param thePanel
     */
    public void addHeightAnimator(ValueAnimator valueAnimator, final View thePanel) {
        // Each frame writes the animated value into the view's existing LayoutParams and
        // re-applies them, which triggers a relayout.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator is built with ofInt, so the value is an Integer.
                int curVal = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = thePanel.getLayoutParams();
                lp.height = curVal;
                thePanel.setLayoutParams(lp);
            }
        });
    }

    /**
     * Fires after each text layout of the editor, so onReady repeats as the text reflows.
     */
    public EmoticonEditText.LayoutCompleteListener layoutCompleteListener = new EmoticonEditText.LayoutCompleteListener() {
        @Override
        public void onLayoutComplete(Layout layout) {
            if (callback != null) {
                callback.onReady();
            }
        }
    };

    /**
     * 是否可以打开 UE 相关面板
     */
    public boolean canOpenUEPanel = false;

    /**
     * Only stored and returned here; nothing shown in this class reads it.
     */
    public void setCanOpenUEPanelView(boolean canOpenUEPanel) {
        this.canOpenUEPanel = canOpenUEPanel;
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanel;
    }

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    @Override
    public void onAttachedToWindow() {
        // Re-attaching, for example after the view is moved, signals onReady again.
        super.onAttachedToWindow();
        // callback不为空才回调通知调用方
        if (callback != null) {
            callback.onReady();
        }
    }

    public String getCheckedHintText() {
        // Null is turned into an empty string so setHint always receives a value.
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    public String checkedHintText;

    /*** 输入框hint文本改变监听 */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked selects checkedHintText and maxLengthFilters; unchecked selects
            // defaultHintText and limitFilters. Filters change only while filtersEnabled is true.
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            //需要时设置EditText的可输入字符数。
            if (filtersEnabled) {
                setFilters(isChecked ? maxLengthFilters : limitFilters);
            }
        }
    };

    public boolean filtersEnabled = false;

    /*** 设置EditText文本添加Filters限制 */
    public void setFilters(InputFilter[] filters) {
        // Replaces every filter on the edit text, including any length limit set earlier.
        if (etContent != null && filters != null) {
            etContent.setFilters(filters);
        }
    }


    /*** 设置输入框hint */
    public void setHint(String hint) {
        if (etContent != null && hint != null) {
            etContent.setHint(hint);
        }
    }

    public EmoticonEditText getEtContent() {
        return etContent;
    }

    /**
     * Goes through the text watcher, so double newlines are collapsed here too.
     */
    public void setContent(String str) {
        etContent.setText(str);
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    /**
     * Both arrays cap input at 50 characters.
     */
    public InputFilter[] maxLengthFilters = new InputFilter[]{
            new InputFilter.LengthFilter(50)};
    public InputFilter[] limitFilters = new InputFilter[]{
            new InputFilter.LengthFilter(50)};

    /*** 设置输入框可输入的最大长度 */
    public void setMaxEms(int i) {
        // Installs a character-count LengthFilter of i, replacing all other filters.
        if (etContent != null) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
        }
    }

    /**
     * -1 marks an input not yet bound by restoreContent.
     */
    public int chatType = -1;//输入框所在界面类型

    public int chatId = -1;//输入框所在界面的id
    private static final String KEY_BOTTOM_TIP = "chat_input_show_bottom_tip";
    private static final String KEY_TOPICS_TIP = "chat_input_show_topics_tip";
    private static final String KEY_SHOW_REDPACKET_TIP = "chat_input_send_redpacket_tip";

    /**
     * 由于多用户需要分开存储SharedPreferences
     */
    public String userScopedKey(String baseKey) {
        // For example, user id 42 with KEY_BOTTOM_TIP gives "42_chat_input_show_bottom_tip", which
        // keeps tip flags apart per account.
        return String.format("%s_%s", RuntimeData.getInstance().getUserId(), baseKey);
    }

    /**
     * Delegates to VoiceButton; voiceButton must exist in the inflated layout.
     */
    public void setVoiceListener(WebPresenter voiceListener) {
        voiceButton.setVoiceListener(voiceListener);
    }

    /**
     * 存储上次输入内容的key前缀
     */
    private static final String LAST_CONTENT = "lastContent";

    /**
     * 输入框的一些状态参数
     */
    public int stateText = 1, statePanel = 2;
    //当前输入状态
    public int inputState = stateText;

    /**
     * 处理输入框相关按钮点击事件
     */
    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id. Send and tv_item pass their trimmed text through sendText;
            // camera, image and audio forward a type string to adapter; iv_voice switches mode
            // based on the toggle's selected state.
            if (v.getId() == R.id.tv_send) {
                String message = etContent.getText().toString().trim();
                sendText(message);
            } else if (v.getId() == R.id.et_content) {
                switchToKeyboard();
            } else if (v.getId() == R.id.tv_item) {
                String message = ((TextView) v).getText().toString().trim();
                sendText(message);
            } else if (v.getId() == R.id.tv_camera) {
                // 相机事件
                setGvMorePanelViewOnClickListener("camera");
            } else if (v.getId() == R.id.tv_image) {
                // 图片监听器
                setGvMorePanelViewOnClickListener("image");
            } else if (v.getId() == R.id.iv_voice) {
                // Selected means voice mode is on, so this tap returns to the keyboard.
                if (voiceToggle.isSelected()) {
                    switchToKeyboard();
                } else {
                    showVoiceInput();
                }
            } else if (v.getId() == R.id.tv_audio) {
                setGvMorePanelViewOnClickListener("audio");
            }
        }
    };

    /**
     * 菜单点击，调用回调
     * audio--- 音频
     * camera -- 相机
     * image ---图片
     *
     * @param type
     */
    private void setGvMorePanelViewOnClickListener(String type) {
        // Without an adapter the menu tap is only logged and dropped.
        if (adapter == null) {
            MLog.r(TAG, "type ==" + type + "; position == -1 -->获取键盘菜单点击事件异常");
            return;
        }
        adapter.onMenuClick(type);
    }


    private EmoticonLayout.EmoticonSelectListener emoticonSelectListener = new EmoticonLayout.EmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(Emoticon emoticon) {
            // Insertion and deletion are delegated to EmoticonEditText at its current cursor.
            etContent.insertEmoticon(emoticon);
        }

        @Override
        public void onDeleteClicked() {
            etContent.deleteEmoticon();
        }
    };

    /**
     * The host implements this to receive readiness, panel-close, keyboard-shown, send and
     * text-change events.
     */
    public interface ChatInputCallback {
        void onReady();

        void onPanelClosed();

        void onKeyboardShown();

        /**
         * The send paths in this class always pass type 0.
         */
        void onSend(int type, String content);

        void onTextChanged2(CharSequence c);
    }

    /**
     * Registered in initListeners and removed in release; its empty body means layout changes
     * trigger nothing here.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
    }

}
