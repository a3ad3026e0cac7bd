/*
 * Drives a post detail screen: the post card in a one-column list on top, and a pager below with a
 * comments tab and a likes tab, each a CMMDynamicDetailList, plus a chat input for writing
 * comments and a gift panel. onCreateContent reads the launch parameter, points the ApiHandle
 * presenter at the post id and builds the lists; the presenter then calls back through the
 * DynamicView methods here to push results into the views. The reply target is kept in
 * selectedComment, and the long-pressed comment position in replyPosition; both are reset after a
 * send or a delete. A refresh cycle runs through the EventBus integer 18, which is posted here and
 * also handled here.
 */
package c.m.dynamicdetail;

import click.ClickGuard;

import dynamiclist.ApiHandle;
import dynamiclist.DynamicListAdapter;
import dynamiclist.DynamicView;
import dynamiclist.DynamicViewDefaults;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.recycler.FragmentListAdapter;

import chatcallback.InputCallbackDefaults;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.CustomGridLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.giftview.GiftView;

import giftpanel.GiftCallbackDefaults;

import helper.ChatUiHelper;
import helper.GiftHelper;

import java.util.ArrayList;
import java.util.List;

import category.CategoryItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import svga.dynamic.PlaybackCallback;

public class CMMDynamicDetailWidget extends BaseWidget implements DynamicView, CMMDynamicDetailList.Callback {
    public String dynamicId;
    public boolean needShowInput;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ChatInput2 chatInput;
    public CMMDynamicDetailList commentList;
    public CMMDynamicDetailList likeList;
    public RecyclerView recyclerView;
    public DynamicListAdapter adapter;
    public FragmentListAdapter pagerAdapter;
    public GiftView giftView;
    /**
     * Set only by updateDynamic; the gift callback reads the author id from it, so sending a gift
     * needs the post detail to have loaded first.
     */
    public Dynamic dynamic;
    /**
     * Target of the next comment: null sends a top-level comment on the post, non-null sends a
     * reply to this comment's author.
     */
    public DynamicComment selectedComment;
    /**
     * Position of the last long-pressed comment, used as the index for deleteComment; -1 means no
     * comment is selected.
     */
    public int replyPosition = -1;
    public AppBarLayout appBar;

    /**
     * Created lazily by getPresenter and then read without null checks across this class, so
     * getPresenter must run before onCreateContent.
     */
    public ApiHandle presenter;
    
    public CMMDynamicDetailWidget(Context context) {
        super(context);
    }

    public CMMDynamicDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMDynamicDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the first tab and collapses the app bar, which moves the tabbed lists up under the
     * toolbar. The appBar null check is what gates the whole step.
     */
    private void scrollToTop() {
        if (appBar != null) {
            viewPager.setCurrentItem(0, true);
            tabLayout.onPageSelected(0);
            appBar.setExpanded(false);
        }
    }

    // 弹出软键盘
    private void showKeyboard() {
        chatInput.showSoftInput();
    }

    // 启动页面时自动弹出键盘
    private void showKeyboardOnStart() {
        chatInput.showSoftInput();
    }

    /**
     * 延迟滚动到顶部
     */
    public void scrollToTopDelayed() {
        // The 300 ms delay lets the soft keyboard hide before the tabs and app bar change.
        postDelayed(() -> {
            scrollToTop();
        }, 300);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The tab strip is told about the first page by hand, because setCurrentItem alone may not
        // fire its listener for a page that is already current.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);

        // 如果启动时需要显示输入框，则延迟显示键盘
        if (chatInput != null && needShowInput) {
            // A 500 ms delay so the keyboard opens after the window has settled; needShowInput is
            // read from the launch form in initFromParam.
            postDelayed(() -> {
                showKeyboardOnStart();
            }, 500);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_dynamic_detail);

        // 初始化视图
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        giftView = (GiftView) findViewById(R.id.giftview);
        // Paired with the unregister in onDestroy; this registration is what lets
        // onEventMainThread receive the integer events.
        EventBus.getDefault().register(this);
        initFromParam();
        // The comment tip banner is shown or hidden from state the presenter keeps; handleClick
        // hides it and calls closeCommentTip.
        boolean isShow = presenter.isShowCommentTip();
        setVisibility(R.id.rl_dynamic_comment_tip, isShow);
    }

    @Override
    public void updateDynamic(Dynamic dynamic) {
        // Stores the post and points the gift panel at the post's author, so gifts go to that
        // user.
        this.dynamic = dynamic;
        if (giftView != null) {
            giftView.setUserId(dynamic.getUser().getId());
            giftView.loadData();
            giftView.refreshView();
        }
    }

    public void initFromParam() {
        UserForm userForm;
        try {
            // Any failure to cast the parameter, or a missing form, closes the screen, because no
            // post id could be read.
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        } catch (Throwable throwable) {
            finish();
            return;
        }
        if (userForm == null) {
            finish();
            return;
        }
        dynamicId = userForm.dynamicid;
        needShowInput = userForm.isNeedStartShowSofterInput;
        // The id has to be set on the presenter before loadDetail, which fetches the post for that
        // id.
        presenter.setDynamicId(dynamicId);
        presenter.loadDetail();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged from the follow and like updates redraws the
        // card in place without a cross-fade.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 1));
        adapter = new DynamicListAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Each list is built only once; the type passed to init is 1 for comments and 2 for likes,
        // and the same list objects are later refreshed and reloaded.
        if (null == commentList) {
            commentList = new CMMDynamicDetailList();
            commentList.init(1, dynamicId, this);
        }
        if (null == likeList) {
            likeList = new CMMDynamicDetailList();
            likeList.init(2, dynamicId, this);
        }
        pagerAdapter = new FragmentListAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(commentList, "评论");
        pagerAdapter.addFragment(likeList, "点赞");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab fragments alive, so refresh and reload calls reach a
        // fragment that still has its view.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        // The gift panel starts with no target user; updateDynamic sets the post author once the
        // detail arrives.
        giftView.init(mActivity, -1, null, false);
        giftView.setCallback(giftCallback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the chat input reports that it handled the touch (for example to hide the
        // keyboard), the event is consumed and goes no further to the children.
        if (null != chatInput) {
            boolean hideSoftInput = chatInput.interceptTouch(event);
            if (hideSoftInput) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void updateTabCount(int count, int index) {
        TextView textView;
        String text;

        // Index 1 selects the comments tab title and any other index selects the likes tab. With
        // count 5 and a two-character title, the text becomes the title plus "(5)", five
        // characters in all, and the 12sp span covers characters 2 to 5, the bracketed count only.
        if (index == 1) {
            textView = tabLayout.getTitleView(0);
            text = "评论";
        } else {
            textView = tabLayout.getTitleView(1);
            text = "点赞";
        }

        String fullText = text + "(" + count + ")";
        SpannableString spanCharSequence = new SpannableString(fullText);
        spanCharSequence.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12)), text.length(), spanCharSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanCharSequence);
    }

    @Override
    public void removeDynamic(int position) {
        DynamicViewDefaults.removeDynamic(this, position);
    }

    /**
     * Removes the comment at the given index from the comments tab, clears any reply target and
     * long-press position, restores the default hint, and posts 18 so the comment count is fetched
     * again.
     */
    @Override
    public void showEmpty(int currentpage) {
        if (null != commentList) {
            commentList.removeComment(currentpage);
        }
        selectedComment = null;
        replyPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    @Override
    public void addDynamic(Dynamic dynamic) {
        if (null != likeList) {
            likeList.onDynamicChanged(dynamic);
        }
        if (null != commentList) {
            commentList.onDynamicChanged(dynamic);
        }
    }

    @Override
    public void updateFollowState(boolean isSuccess, int position) {
        if (null == adapter) {
            return;
        }
        // Positions -1 and -2 redraw the whole list; any other value redraws only that item.
        if (position == -1 || position == -2) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        // A positive comment_length from the post caps the input length; zero or less leaves the
        // limit as it was.
        if (presenter.getDynamic().getComment_length() > 0) {
            chatInput.setMaxEms(presenter.getDynamic().getComment_length());
        }
        // An official post hides the top-right menu. Otherwise the menu is shown only when the
        // viewer is not the author; for the author the visibility is left unchanged.
        if (null != presenter.getDynamic() && presenter.getDynamic().isIs_official()) {
            setVisibility(R.id.view_top_right, View.GONE);
            setVisibility(R.id.iv_top_right, View.GONE);
        } else {
            if (presenter.getCurrentUser().getId() != presenter.getDynamic().getUser().getId()){
                setVisibility(R.id.view_top_right, View.VISIBLE);
                setVisibility(R.id.iv_top_right, View.VISIBLE);
            }
        }
    }


    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void showContentMenu(String msg) {
        // Copy is always offered, report only when the viewer did not write the post, and cancel
        // comes last.
        List<CategoryItem> list = new ArrayList();
        list.add(new CategoryItem(getString(R.string.copy), "dynamic_copy", -1));
        if (presenter.getDynamic().getUser().getId() != presenter.getCurrentUser().getId()) {
            list.add(new CategoryItem(getString(R.string.report), "dynamic_report", -1));
        }
        list.add(new CategoryItem(getString(R.string.cancel), "cancle", -1));

        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), list);
        dialog.setListener(menuListener);
        dialog.show();
    }

    /**
     * Handles the items of all three menus built here, matching on the type string. "report" and
     * "dynamic_report" both report the post. The "cancle" type matches no branch and so does
     * nothing here.
     */
    public SelectCategoryDialog.Listener menuListener = new SelectCategoryDialog.Listener() {
        @Override
        public void onItemClick(int position, CategoryItem item) {
            if(TextUtils.equals(item.getType(), "report")) {
                presenter.reportDynamic();
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.changeBlack(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.changeFollow(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getRouter().openUserDetail(presenter.getDynamic().getUser().getId());
            } else if (TextUtils.equals(item.getType(), "dynamic_reply")) {
                DynamicComment comment = (DynamicComment) item.getExtra();
                replyTo(comment);
            } else if (TextUtils.equals(item.getType(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) item.getExtra();
                // Deletes using replyPosition, which onCommentLongClick set just before it opened
                // this menu.
                presenter.deleteComment(comment.getId(), replyPosition);
            } else if (TextUtils.equals(item.getType(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) item.getExtra();
                presenter.reportComment(comment);
            }else if(TextUtils.equals(item.getType(), "dynamic_report")){
                presenter.reportDynamic();
            }else if(TextUtils.equals(item.getType(), "dynamic_copy")){
                showToast("复制成功");
                ChatUiHelper.copyText(presenter.getDynamic().getContent());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the request or result code, so the post state is pushed
        // back and the likes tab reloaded after any child screen returns.
        presenter.notifyDynamicChanged();
        if (null != likeList) {
            likeList.reload();
        }
    }

    @Override
    public void finish() {
        // Pushes the latest post state out through the presenter before the screen closes.
        presenter.notifyDynamicChanged();
        super.finish();
    }

    @Override
    public void addComment(DynamicComment comment) {
        // Clears and hides the input after a comment is posted, then collapses the header after a
        // delay so the new comment at the top of the comments tab comes into view.
        if (null != chatInput) {
            chatInput.setContent("");
            chatInput.setHint("有爱的评论，说点好听的!");
            chatInput.hideSoftInput();
        }
        // 滚动到顶部

        scrollToTopDelayed();
        selectedComment = null;
        if (null != commentList) {
                commentList.insertComment(comment);
        }
        // The same integer event handled in onEventMainThread; it makes the post card fetch and
        // redraw its comment count.
        EventBus.getDefault().post(18);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull to refresh reloads the post and both tabs; requestDataFinish then stops the
        // refresh spinner.
        presenter.loadDetail();
        if (null != commentList) {
            commentList.refresh();
        }
        if (null != likeList) {
            likeList.refresh();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onCommentClick(DynamicComment comment, int position) {
        // Tapping your own comment does not reply to yourself; it opens the input aimed at the
        // post itself.
        if(comment.getUser_id() == presenter.getCurrentUser().getId()){
            replyTo(null);
            return;
        }

        replyTo(comment);
    }


    public void showMoreMenu() {
        // The follow and blacklist labels flip with the author's current state, and the selected
        // item then goes through menuListener by type.
        List<CategoryItem> list = new ArrayList();
        list.add(new CategoryItem(
                getString(presenter.getDynamic().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow),
                "change_follow", -1
        ));
        list.add(new CategoryItem(getString(R.string.report), "report", -1));
        list.add(new CategoryItem(getString(presenter.getDynamic().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        list.add(new CategoryItem(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), list);
        dialog.setListener(menuListener);
        dialog.show();
    }

    public void replyTo(DynamicComment comment) {
        // When the keyboard is already open, a tap only closes it and leaves the reply target as
        // it was; the next tap then sets the target.
        if (null != chatInput && chatInput.isSoftInputShown()) {
            chatInput.hideSoftInput();
            return;
        }
        selectedComment = comment;
        if (null != chatInput) {
            chatInput.setContent("");
        }
        // The keyboard opens after 300 ms, while the hint is set at once to name the reply target
        // or to show the default prompt.
        postDelayed(new Runnable() {
            public void run() {
                showKeyboard();
            }
        }, 300);
        if (null != comment) {
            chatInput.setHint("回复@" + comment.getNickname());
        } else {
            chatInput.setHint("有爱的评论，说点好听的!");
        }
    }

    private void handleClick(View view) {
        if (view.getId() == R.id.view_top_right) {
            showMoreMenu();
        } else if (view.getId() == R.id.view_top_left) {
            finish();
        } else if (view.getId() == R.id.iv_dynamic_comment_tip) {
            setVisibility(R.id.rl_dynamic_comment_tip , View.GONE);
            presenter.closeCommentTip();
        }
    }
    public ChatInput2.InputCallback chatInputCallback = new ChatInput2.InputCallback(){

        @Override
        public void onSend(int voiceTime, String content, String voiceFilePath) {
            // ClickGuard drops quick repeated sends, so a double tap posts only one comment.
            if(ClickGuard.isFastClick()){
                return;
            }
            if(selectedComment != null){
                // For a reply, the target user id and comment id are passed as strings; empty
                // strings for both mark a top-level comment.
                presenter.sendComment(String.valueOf(selectedComment.getUser_id()), String.valueOf(selectedComment.getId()), content);
            }else{
                presenter.sendComment("", "", content);
            }
            chatInput.hideSoftInput();
        }

        @Override
        public void onInputStateChanged() {
            // The reply target is cleared only when the input is empty, so a half-written reply
            // keeps its target when the input state changes.
            chatInput.setHint("有爱的评论，说点好听的!");
            if(chatInput.isContentEmpty()){
                selectedComment = null;
            }
        }

        @Override
        public void onTextChanged(CharSequence sequence) {
            InputCallbackDefaults.onTextChanged(this, sequence);
        }

        @Override
        public void onEmoticonSelected(EmoticonImage image) {
            InputCallbackDefaults.onEmoticonSelected(this, image);
        }

        @Override
        public void onVoiceRecordStart() {
            InputCallbackDefaults.onVoiceRecordStart(this);
        }

        @Override
        public void onVoiceRecordEnd() {
            InputCallbackDefaults.onVoiceRecordEnd(this);
        }

        @Override
        public void onVoiceRecordCancel() {
            InputCallbackDefaults.onVoiceRecordCancel(this);
        }

        @Override
        public void onQuickReplySelected(QuickReply reply) {
            InputCallbackDefaults.onQuickReplySelected(this, reply);
        }

        @Override
        public void onMoreClick(View view) {
            InputCallbackDefaults.onMoreClick(this, view);
        }

        @Override
        public void onPanelOpened() {
            InputCallbackDefaults.onPanelOpened(this);
        }

        @Override
        public void onGiftClick(View view) {
            InputCallbackDefaults.onGiftClick(this, view);
        }

        @Override
        public void onPanelClosed() {
            InputCallbackDefaults.onPanelClosed(this);
        }

        @Override
        public void onInputClick() {
            InputCallbackDefaults.onInputClick(this);
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        smartRefreshLayout.setOnRefreshListener(this);
        chatInput.setCallback(chatInputCallback);
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
        chatInput.setBtnText("评论");
        setViewOnClick(R.id.iv_dynamic_comment_tip, clickListener);
    }

    public View.OnClickListener clickListener = view -> handleClick(view);

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != giftView) {
            giftView.release();
        }
        giftView = null;
        if (null != adapter) {
            adapter.stopAudio();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Integer eventAction) {
        if (eventAction == 18) {
            if (adapter != null) {
                presenter.refreshCommentCount();
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onCommentLongClick(DynamicComment comment, int position) {
        // Saves the position so that a later delete from the menu removes the right item.
        replyPosition = position;
        showCommentMenu(comment);
    }


    @Override
    public void updateLikeState(boolean isSuccess, int position) {
        if(null != recyclerView){
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if(null != view){
                SVGAImageView svgaImageView = view.findViewById(R.id.svga_like);
                final AnsenImageView iv_like = view.findViewById(R.id.iv_like);
                final AnsenTextView tv_like = view.findViewById(R.id.tv_like);
                tv_like.setText(presenter.getItem(position).getLike_num());
                iv_like.setSelected(false);
                iv_like.setVisibility(View.INVISIBLE);
                svgaImageView.setCallback(new PlaybackCallback() {
                    @Override
                    public void onStart() {
                        iv_like.setVisibility(View.VISIBLE);
                        iv_like.setSelected(true);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onProgress(int i, double v) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
                // One loop only, so the animation plays a single time for each like.
                svgaImageView.setLoops(1);
                svgaImageView.setSource("svag_dynamic_like.svga");
            }
        }
    }

    @Override
    public void updateTopState(boolean isSuccess, int position) {
        // Works like updateLikeState, but marks the container as selected only when the animation
        // starts playing.
        if(null != recyclerView   && null != recyclerView.getLayoutManager()){

            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if(null != view){
                SVGAImageView svgaImageView = view.findViewById(R.id.svga_accost);
                final AnsenTextView iv_svga_container = view.findViewById(R.id.iv_svga_container);
                iv_svga_container.setSelected(false);
                svgaImageView.setCallback(new PlaybackCallback() {
                    @Override
                    public void onStart() {
                        iv_svga_container.setSelected(true);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onProgress(int i, double v) {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
                svgaImageView.setLoops(1);
                svgaImageView.setSource("svag_dynamic_accost.svga");
            }
        }
    }

    @Override
    public void onReplyDynamic(int position) {
        replyTo(null);
    }

    /**
     * The menu depends on the viewer. The post author looking at someone else's comment gets
     * reply, report and delete. The comment's own writer gets delete only. Anyone else gets reply
     * and report. Cancel always comes last.
     */
    public void showCommentMenu(DynamicComment comment) {
        List<CategoryItem> list = new ArrayList();
        if (null != presenter.getDynamic() && presenter.getDynamic().getUser().getId() == presenter.getCurrentUser().getId() && presenter.getCurrentUser().getId() != comment.getUser_id()) {
            list.add(new CategoryItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            list.add(new CategoryItem(getString(R.string.report), "dynamic_comment_report", -1, comment));
            list.add(new CategoryItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            list.add(new CategoryItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {
            list.add(new CategoryItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            list.add(new CategoryItem(getString(R.string.report), "dynamic_comment_report", -1, comment));
        }
        list.add(new CategoryItem(getString(R.string.cancel), "cancle", -1, comment));

        SelectCategoryDialog dialog = new SelectCategoryDialog(getActivity(), list);
        dialog.setListener(menuListener);
        dialog.show();
    }


    @Override
    public void onRefreshComplete() {
        if (null != likeList) {
            likeList.refreshLikeList();
        }
    }

    /**
     * 礼物列表回调
     */
    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onRecharge() {
            GiftCallbackDefaults.onRecharge(this);
        }

        @Override
        public void onPanelDismiss() {
            GiftCallbackDefaults.onPanelDismiss(this);
        }

        @Override
        public void onPanelShow() {
            GiftCallbackDefaults.onPanelShow(this);
        }

        // Hides the panel and sends the gift to the post author, taken from the dynamic that
        // updateDynamic stored.
        @Override
        public void onSendGift(Gift liveGift) {
            giftView.setVisibility(View.GONE);
            GiftHelper.sendGift(liveGift, null,
                    null, dynamic.getUser().getId());
        }

        @Override
        public void onGiftSelected(Gift gift, String content) {
            GiftCallbackDefaults.onGiftSelected(this, gift, content);
        }

    };

    @Override
    public ApiHandle getPresenter() {
        if (presenter == null) {
            presenter = new ApiHandle(this);
        }
        return presenter;
    }

}
