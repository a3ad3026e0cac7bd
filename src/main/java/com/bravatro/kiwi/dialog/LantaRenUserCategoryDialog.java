/*
 * Shows a user's profile card as a bottom-sheet dialog, with avatar, noble frame and badge,
 * real-name mark, nickname, age, medals, nameplates, noble big tags and UID tag. The constructor
 * binds everything from the User in one pass and fills a one-row grid of main categories. The
 * manage button opens a dropdown popup of further categories. The inner CategoryAdapter renders
 * both lists and picks its styling from the shared popupShowing flag. Clicking any category item
 * dismisses the dialog and reports the position, item and user to the UserActionListener. Clicking
 * the medal area sends a UserForm, so setListener must be called before either click for it to be
 * delivered.
 */
package com.bravatro.kiwi.dialog;

import helper.ChatUiHelper;

import app.presenter.ImageLoader;

import app.api2.AppServices;

import app.ui.DebouncedClickListener;

import app.ui.adapter.MedalAdapter;
import app.ui.adapter.TagInfoAdapter;

import category.CategoryItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.DividerItemDecoration;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.UidTagView;

import java.util.List;

import app.module.user_tag_m.UserNameplateTagsView;

/**
 * 用户信息-分类和列表
 */
public class LantaRenUserCategoryDialog extends BaseDialog{

    public ImageLoader imageLoader; //图片加载
    public User user; //信息
    public TextView nicknameView; //昵称控件
    public AnsenTextView ageView; //年龄控件
    public UserActionListener listener;
    public TextView manageView; //管理
    public TextView lookDetailsView; //查看详情
    public Context context;

    //-------分类-------
    public RecyclerView categoryView; //分类
    /**
     * Categories laid out in the dialog's grid; the constructor requires this list to be non-null
     * and non-empty.
     */
    public List<CategoryItem> mainCategories;
    /**
     * Categories for the manage popup; when null or empty, the manage button is hidden and the
     * popup never opens.
     */
    public List<CategoryItem> popupCategories;
    public int dividerColor = R.color.dialog_select_category_item_split_d8d8d8;

    //-------大标签-------
    public RecyclerView bigTagsView;  //大标签列表

    //-------勋章-------
    public RecyclerView medalView; //勋章的
    public TextView medalTitleView; //勋章标题

    //-------弹窗-------
    public RecyclerView popupRecyclerView;
    public CategoryAdapter popupAdapter;
    public PopupWindow categoryPopup;
    public int popupDividerColor = R.color.dialog_select_category_item_split_pop;
    /**
     * Set to true when the popup is first opened, and never set back to false in this code; the
     * adapter reads it on each bind to choose between popup styling and grid styling.
     */
    public boolean popupShowing = false;

    public LantaRenUserCategoryDialog(Context context, List<CategoryItem> mainCategories,
                                       List<CategoryItem> popupCategories, User user) {
        // Passes an empty scene, so the "full_voice_room" rule for the manage button can never
        // hide it through this constructor.
        this(context, mainCategories, popupCategories, user, "");
    }

    public LantaRenUserCategoryDialog(Context context, List<CategoryItem> mainCategories,
                                       List<CategoryItem> popupCategories, User user, String scene) {
        super(context, R.style.bottom_dialog);
        // Any noble level above 0 selects the noble layout; level 0 or below uses the plain
        // layout.
        setContentView(user.getNoble_level() > 0 ? R.layout.dialog_voice_room_user_category_noble : R.layout.dialog_voice_room_user_category);
        imageLoader = new ImageLoader(-1);
        this.context = context;
        this.user = user;
        this.mainCategories = mainCategories;
        this.popupCategories = popupCategories;

        //===== 头像、昵称、年龄 =====
        //头像
        ImageView avatarView = findViewById(R.id.iv_avatar);
        imageLoader.loadWithDefault(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        //===== 贵族背景 =====
        ImageView nobleBg = findViewById(R.id.iv_noble_bg);
        ChatUiHelper.showNobleBadge(user.getNoble_level(), nobleBg);
        ImageView avatarBg = findViewById(R.id.iv_avatar_bg); //头像框
        // The null check allows a layout without a frame view; the frame is loaded and shown only
        // when a frame URL is present, otherwise the view keeps its layout-defined visibility.
        if (avatarBg != null){
            if (!TextUtils.isEmpty(user.getNoble_frame_url())) {
                imageLoader.load(user.getNoble_frame_url(), avatarBg);
                avatarBg.setVisibility(View.VISIBLE);
            }
        }
        ImageView authView = findViewById(R.id.iv_auth); //实名
        if (user.isRealAuthPerson()){
            authView.setVisibility(View.VISIBLE);
        }else {
            authView.setVisibility(View.GONE);
        }
        nicknameView = findViewById(R.id.tv_nickname);
        // The nickname passes through Html.fromHtml, so HTML markup in it is rendered rather than
        // shown as text.
        nicknameView.setText(Html.fromHtml(user.getNickname()));
        ageView = findViewById(R.id.tv_age);
        lookDetailsView = findViewById(R.id.tv_look_details);
        manageView = findViewById(R.id.tv_manage);

        ageView.setText(user.getAge());
        ageView.Ni2(user.isMan(), true);
        manageView.setOnClickListener(clickListener);
        lookDetailsView.setOnClickListener(clickListener);
        // Manage visibility rules: hidden with no popup categories; hidden in scene
        // "full_voice_room" for a non-member; visible otherwise. For example, scene "" with two
        // popup categories shows it.
        if(popupCategories == null || popupCategories.isEmpty()){
            manageView.setVisibility(View.GONE);
        }else {
            //显示隐藏一下管理控件的
            if (TextUtils.equals("full_voice_room",scene) && !user.isIs_member()){
                manageView.setVisibility(View.GONE);
            } else {
                manageView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the rules above and overrides them: on one's own card both manage and
        // view-details are hidden, whatever the scene.
        if (BaseRuntimeData.getInstance().getUserId() == user.getId()) {
            manageView.setVisibility(View.GONE);
            lookDetailsView.setVisibility(View.GONE);
        }
        //============= dialog弹出 =============
        //底部弹出
        Window window = getWindow();
        // Anchors the dialog to the bottom at full width, with its height following the content;
        // back and outside touches both close it.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //============= 分类 =============
        //大标签
        bigTagsView = findViewById(R.id.rv_big_tags);
        //勋章
        medalView = findViewById(R.id.rv_medal);
        medalTitleView = findViewById(R.id.tv_medal_title);
        //分类
        categoryView = findViewById(R.id.recyclerview);
        categoryView.setItemAnimator(null); // 取消动画
        categoryView.setHasFixedSize(true); // 固定高度
        // The span count equals the number of main categories, so they all fit in one row; for
        // example, 4 items give 4 columns. GridLayoutManager rejects a span below 1, so an empty
        // list fails here.
        categoryView.setLayoutManager(new GridLayoutManager(context, mainCategories.size()));
        categoryView.setAdapter(new CategoryAdapter(context, mainCategories));
        categoryView.addItemDecoration(new DividerItemDecoration(getContext(), 0, dividerColor));

        //========= 勋章
        List<Medals> medals = user.getMedals();
        // When the user hides medals, the whole medal area is gone and no medal adapter is
        // created.
        if (!user.isHiddenMedal()) {
            String medalTitle = "荣耀殿堂";
            // The leading newline puts the count on a second line under the title; for example,
            // medal_num 5 yields "\n已收集5枚".
            String medalNum = "\n已收集"+user.getMedal_num()+"枚";
            String color = "#E68B20";
            String subColor = "#C09C69";
            medalTitleView.setText(ChatUiHelper.buildMedalTitle(medalTitle, medalNum, color, subColor, 14, 11, true, false));
            setViewVisibility(R.id.arl_medal, View.VISIBLE);
            MedalAdapter medalAdapter = new MedalAdapter(getContext(), medals);
            // A reversed horizontal layout, so the first medal in the list sits at the right end
            // of the row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
            layoutManager.setStackFromEnd(true);
            medalView.setLayoutManager(layoutManager);
            medalView.setAdapter(medalAdapter);
        } else {
            setViewVisibility(R.id.arl_medal, View.GONE);
        }
        // The click target is wired even when the medal area is hidden; clicking it calls
        // sendUserForm.
        findViewById(R.id.view_medal_top_click).setOnClickListener(clickListener);

        // 铭牌
        UserNameplateTagsView nameplateTagsView = findViewById(R.id.untv);
        nameplateTagsView.update(user.getNameplate_urls());

        // 贵族大标签
        if (user.getNoble_big_tags() != null && user.getNoble_big_tags().size() > 0) {
            setViewVisibility(R.id.rv_big_tags, View.VISIBLE);
            TagInfoAdapter tagInfoAdapter = new TagInfoAdapter(user.getNoble_big_tags(), null);
            bigTagsView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            bigTagsView.setAdapter(tagInfoAdapter);
        } else {
            setViewVisibility(R.id.rv_big_tags, View.GONE);
        }

        // UID标签
        UidTagView uidTagView = findViewById(R.id.uid_tag_view);
        uidTagView.setShowArrow(false);
        uidTagView.setShowCopy(true);
        uidTagView.update(user);
    }

    /**
     * 展开分类弹窗
     */
    public void showCategoryPopup(View targetView){
        // With no popup categories this returns before setting popupShowing, so nothing is shown
        // and the grid styling is unchanged.
        if(popupCategories == null || popupCategories.isEmpty()){
            return;
        }
        // Must be set before any binding happens, so that the popup's items take the popup text
        // colours and sizes.
        popupShowing = true;
        // The popup is created lazily once and reused. Later calls only hand the adapter the
        // current list and refresh it, until dismiss clears the popup.
        if(categoryPopup != null){
            popupAdapter.setCategories(popupCategories);
            popupAdapter.notifyDataSetChanged();
        }else {
            //没有初始化，先创建弹窗
            View view = LayoutInflater.from(context).inflate(R.layout.popup_dynamic_item, null);
            popupRecyclerView = view.findViewById(R.id.recyclerview);
            popupRecyclerView.setItemAnimator(null); // 取消动画
            popupRecyclerView.setHasFixedSize(true); // 固定高度
            popupRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            popupAdapter = new CategoryAdapter(context, popupCategories);
            popupRecyclerView.setAdapter(popupAdapter);
            popupRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, popupDividerColor, 0.5f));
            // 80dp wide with wrapped height; the final true makes the popup focusable, so it takes
            // touch and key input while open.
            categoryPopup = new PopupWindow(view,DisplayHelper.dp2px(80), WindowManager.LayoutParams.WRAP_CONTENT, true);
            // Together with outside-touchable, the transparent background lets a tap outside close
            // the popup.
            categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            categoryPopup.setOutsideTouchable(true);
        }
        //显示弹窗
        final int[] position = new int[2];
        targetView.getLocationOnScreen(position);
        // Drops the popup below the anchor, shifted left by 40dp, half its 80dp width, so its
        // centre lines up with the anchor's left edge.
        categoryPopup.showAsDropDown(targetView, -DisplayHelper.dp2px(40), 0, Gravity.NO_GRAVITY);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Dispatches on view id. View-details opens the profile URL with the user id, manage
            // opens the popup anchored to the manage view, and the medal area sends the user form.
            if(v.getId() == R.id.tv_look_details){
                AppServices.getSessionHolder().openUrl("app://users/profile?user_id=" + user.getId());
            }else if(v.getId() == R.id.tv_manage){
                showCategoryPopup(v);
            }else if(v.getId() == R.id.view_medal_top_click) {
                // 回调用户信息
                sendUserForm();
            }
        }
    };

    /**
     * Copies id, sex, nickname and avatar URL into a new UserForm. Without a listener the form is
     * built and dropped.
     */
    public final void sendUserForm() {
        UserForm form = new UserForm();
        form.setUserid(user.getId());
        form.setSex(user.getSex());
        form.setNickName(user.getNickname());
        form.setAvatar_url(user.getAvatar_url());
        if (listener != null){
            listener.onUserFormSubmit(form);
        }
    }

    /**
     * 设置点击回调
     * @param listener 回调
     */
    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void dismiss() {
        // Closes the popup first so it does not stay on screen after the dialog. Nulling it makes
        // the next showCategoryPopup build a fresh one.
        if(categoryPopup != null){
            categoryPopup.dismiss();
            categoryPopup = null;
        }
        super.dismiss();
    }

    /**
     * An inner class, so it shares the dialog's popupShowing, listener, user and dismiss. One
     * instance backs the main grid and another backs the popup list.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{

        public Context context;
        public List<CategoryItem> categories;

        public CategoryAdapter(Context context, List<CategoryItem> categories) {
            this.context = context;
            this.categories = categories;
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final CategoryItem item = categories.get(position);
            holder.nameView.setText(item.getName());
            // An empty or null tip hides the tip view instead of leaving blank space.
            if (TextUtils.isEmpty(item.getTip())) {
                holder.tipView.setVisibility(View.GONE);
            } else {
                holder.tipView.setText(item.getTip());
                holder.tipView.setVisibility(View.VISIBLE);
            }
            // Grid styling sets no tip colour, so tips there keep the colour from the item layout.
            if (popupShowing){
                //弹窗样式
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white_normal));
                holder.tipView.setTextColor(Color.parseColor("#ADAFBB"));
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.other_color));
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            // The send-gift item is drawn in red, over either base style.
            if(item.getName().equals(context.getString(R.string.send_gift))){
                holder.nameView.setTextColor(Color.parseColor("#FF333B"));
            }
            // -1 means the item has no icon, and the icon view is then hidden.
            if(item.getIconRes() != -1){
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.getIconRes());
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            // Applied last, so a per-item colour (anything other than -1) wins over both the base
            // colour and the send-gift red.
            if(item.getColorRes() != -1){
                holder.nameView.setTextColor(context.getResources().getColor(item.getColorRes()));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog, and any open popup, closes before the listener runs. The item is
                    // read again by the position captured at bind time.
                    dismiss();
                    if(listener != null){
                        listener.onCategoryClick(position, categories.get(position), user);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(view);
        }

        /**
         * Replaces only the list reference; the caller must notify the adapter, as
         * showCategoryPopup does.
         */
        public void setCategories(List<CategoryItem> categories) {
            this.categories = categories;
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder{

            public ImageView iconView;
            public TextView nameView;
            public TextView tipView;
            public View containerView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                tipView = itemView.findViewById(R.id.tv_tip);
                iconView = itemView.findViewById(R.id.iv_image);
                containerView = itemView.findViewById(R.id.category_main_container);
            }
        }
    }

    /**
     * Callbacks for a category chosen from either list, and for the user form sent from the medal
     * area.
     */
    public interface UserActionListener{
        void onCategoryClick(int position, CategoryItem categoryItem, User user);
        void onUserFormSubmit(UserForm form);
    }
}
