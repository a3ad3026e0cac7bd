/*
 * Profile-completion screen that binds layout views in onCreateContent, fills them from the
 * runtime user in onAfterCreate, and writes gender, age, nickname, invitation code and avatar path
 * into the presenter's User. One click listener, wired in addViewAction, routes taps on the
 * avatar, gender icons, age, nickname refresh and finish button by view id. submitProfile
 * validates the input, then either saves the profile through the presenter or uploads a local
 * avatar first. The presenter reports back through the UserInfoView callbacks, and onAvatarSaved
 * moves on to the next activity. The presenter and image loader are created in getPresenter, so
 * the other methods depend on that call having happened.
 */
package elmelio.raeua.jcsmx;

import app.presenter.ImageLoader;
import app.presenter.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.DebouncedClickListener;

import app.user.UserInfoView;
import app.user.UserInfoPresenter;

/**
 * 完善个人资料
 */
public class ToqPerfectInformationWidget extends BaseWidget implements UserInfoView {

    /**
     * Views found in onCreateContent; the handlers below dereference them without null checks.
     */
    public ImageView avatarView;
    public EditText nicknameEdit;
    public TextView ageText;

    /**
     * Gender icons; setGender swaps their images between the selected and normal drawables.
     */
    public ImageView boyIcon;
    public ImageView girlIcon;

    /**
     * Gender labels whose selected state mirrors the chosen gender.
     */
    public TextView manText;
    public TextView womanText;

    public EditText invitationCodeEdit;


    /**
     * Replaced with a new instance on every getPresenter call; shows the initial avatar and any
     * picked local image.
     */
    public ImageLoader imageLoader;
    public UserInfoPresenter presenter;
    /**
     * Holds the latest gender hint dialog; each gender change replaces it with a new one.
     */
    public ConfirmDialog genderDialog = null;

    public ToqPerfectInformationWidget(Context context) {
        super(context);
    }

    public ToqPerfectInformationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToqPerfectInformationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared by every clickable view in addViewAction; the action is chosen by comparing the view
     * id.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_change_another_one) {// 换一个昵称
                presenter.fetchUser();
            } else if (id == R.id.tv_select_age) {// 选择年龄
                openAgePicker();
            } else if (id == R.id.iv_avatar) {// 选择头像
                selectAvatar();
            } else if (id == R.id.tv_finish) {// 完成
                submitProfile();
            } else if (id == R.id.iv_boy) {// 男
                // Tapping the gender that is already set returns early, so the hint dialog appears
                // only on a real change. Sex 1 is male and 0 is female here.
                if (presenter.getUser().getSex() == 1) {
                    return;
                }
                setGender(1);
                presenter.getUser().setSex(1);
                showGenderHint();
            } else if (id == R.id.iv_girl) {// 女
                if (presenter.getUser().getSex() == 0) {
                    return;
                }
                setGender(0);
                presenter.getUser().setSex(0);
                showGenderHint();
            }
        }
    };


    /**
     * Builds a wheel picker from the age string array and preselects the user's current age, or
     * the first entry when none is stored.
     */
    public final void openAgePicker() {
        String[] ageArray = getResources().getStringArray(R.array.array_age_string);
        ArrayList<String> ageList = new ArrayList<String>(Arrays.asList(ageArray));
        SinglePicker<String> picker = new SinglePicker<>(mActivity, ageList);
        // 年龄列表从18岁开始
        if(!TextUtils.isEmpty(presenter.getUser().getAge())){
            // Stored age "25" selects index 25 - 18 = 7.
            picker.setSelectedIndex(Integer.parseInt(presenter.getUser().getAge()) - 18);
        }else{
            picker.setSelectedIndex(0);
        }
        picker.setLineSpaceMultiplier(3);
        picker.setDividerColor(0xffaeaeae);
        picker.setCancelTextColor(0xff999999);
        picker.setCancelVisible(false);
        picker.setSubmitTextColor(0xff0071fb);
        picker.setTextColor(0xff333333);
        picker.setTopLineVisible(true);
        picker.setTopLineColor(0xff999999);
        WheelView.DividerConfig config = new WheelView.DividerConfig()
                .setThick(1f)
                .setColor(0xff999999)
                .setRatio(0f);
        picker.setDividerConfig(config);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Inverse of the preselection mapping: index 7 stores age "25" on the user, while
                // the label shows the picked item's text.
                int age = 18 + index;
                presenter.getUser().setAge("" + age);
                ageText.setText(item);
                MLog.i("casey", "index" + index);
                MLog.i("casey", "age" + age);
                MLog.i("casey", "item" + item);

            }
        });
        picker.show();
    }


    /**
     * Only 1 and 0 change the views; any other value, such as a negative unset sex, leaves icons
     * and labels as they were.
     */
    public final void setGender(int sex) {
        MLog.d("jordan", "当前性别:" + sex);
        if (sex == 1) {
            boyIcon.setImageResource(R.mipmap.icon_boy_select_phl);
            girlIcon.setImageResource(R.mipmap.icon_girl_normal_sug);
            manText.setSelected(true);
            womanText.setSelected(false);
        } else if (sex == 0) {
            boyIcon.setImageResource(R.mipmap.icon_boy_nomal_dcgv);
            girlIcon.setImageResource(R.mipmap.icon_girl_select_rylgc);
            manText.setSelected(false);
            womanText.setSelected(true);

        }
    }

    /**
     * The hint warns that the gender can't be changed after registration; any sex other than 1
     * gets the female wording.
     */
    public final void showGenderHint(){
        String hintText;
        if (presenter.getUser().getSex() == 1) {
            hintText = "当前选择性别男，注册后不可更改";
        } else {
            hintText = "当前选择性别女，注册后不可更改";
        }
        // Without a context no dialog is built, and genderDialog keeps its previous value.
        if(getContext() != null){
            genderDialog = new ConfirmDialog(getContext(), null, hintText,
                    getString(R.string.confirm), "");
           genderDialog.setConfirmColor(getContext().getResources().getColor(R.color.confirm_button_color));
            genderDialog.show();
        }
    }



    public void selectAvatar() {
       PictureSelectUtil.selectAvatar();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(avatarView, clickListener);

        setViewOnClick(boyIcon, clickListener);

        setViewOnClick(girlIcon, clickListener);

        setViewOnClick(R.id.tv_select_age, clickListener);

        setViewOnClick(R.id.tv_change_another_one, clickListener);

        setViewOnClick(R.id.tv_finish, clickListener);
    }


    @Override
    public Presenter getPresenter() {
        // The presenter is created once and reused, but the image loader is rebuilt on each call.
        if (presenter == null) {
            presenter = new UserInfoPresenter(this);
        }
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    /**
     * 提交完善信息
     */
    public final void submitProfile() {
        // Checks run in order: a sex below 0 fails first, then an empty trimmed nickname; each
        // shows a toast and returns before the user is changed.
        String nickname = nicknameEdit.getText().toString().trim();
        if (presenter.getUser().getSex() < 0) {
            showToast(R.string.please_check_sex);
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.nickname_not_null);
            return ;
        }
        presenter.getUser().setNickname(nickname);
        // The invitation code is set only when non-blank, so an empty field keeps whatever code
        // the user already had.
        if (invitationCodeEdit.getText() != null && !TextUtils.isEmpty(invitationCodeEdit.getText().toString().trim())){
            presenter.getUser().setInvitation_code(invitationCodeEdit.getText().toString().trim());
        }
        // The avatar URL picks the save path: empty saves the profile directly, an http or https
        // URL is saved as is, and anything else, such as a local path set by onActivityResult,
        // goes through uploadAvatar instead.
        if (TextUtils.isEmpty(presenter.getUser().getAvatar_url())){
            presenter.update();
            return ;
        }
        // 原有头像直接保存头像跟用户资料
        if (presenter.getUser().getAvatar_url().startsWith("http://") ||
                presenter.getUser().getAvatar_url().startsWith("https://")){
            presenter.update();
        }else{
            // 新增或新修改的头像
            presenter.uploadAvatar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取用户选择的图片
        if (resultCode == Activity.RESULT_OK && requestCode == 15){
            // Only request code 15 with RESULT_OK is handled. If several images come back, each is
            // loaded in turn and the last one's path is what the user keeps.
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia localMedia: list) {
                String path = localMedia.getPath();
                // The compressed file is used instead of the original whenever its path is
                // non-empty.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())){
                    path = localMedia.getCompressPath();
                }
                MLog.i("jordan","图片路径:" + path);
                imageLoader.loadLocalImage(path, avatarView);
                presenter.getUser().setAvatar_url(path);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // 得到当前用户，并且初始化数据
        User user = BaseRuntimeData.getInstance().getUser();
        // Without a runtime user the screen finishes at once and the views are never filled.
        if (user == null){
            finish();
            return ;
        }
        // Set before the views are filled, since the click and picker handlers read and change the
        // user through the presenter.
        presenter.setUser(user);
        // 初始化昵称
        nicknameEdit.setText(user.getNickname());
        nicknameEdit.requestFocus();
        // Moves the cursor to the end of the prefilled nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        // 初始化年龄
        ageText.setText(user.getAge_text());
        // 设置性别
        setGender(user.getSex());
        // 加载初始头像
        imageLoader.loadImage(user.getAvatar_url(), avatarView, R.mipmap.icon_upload_avatar_fukez);
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before these findViewById lookups so the ids resolve to views.
        loadLayout(R.layout.widget_perfect_information_bycp);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        ageText = (TextView) findViewById(R.id.tv_select_age);
        boyIcon = (ImageView) findViewById(R.id.iv_boy);
        girlIcon = (ImageView) findViewById(R.id.iv_girl);

        manText = (TextView) findViewById(R.id.tv_man);
        womanText = (TextView) findViewById(R.id.tv_woman);
        invitationCodeEdit = (EditText) findViewById(R.id.et_invitation_code);
    }

    @Override
    public void onNicknameSaved(String nickname) {
        // An empty nickname leaves the field unchanged; otherwise the text is replaced and the
        // cursor moved to its end.
        if (!TextUtils.isEmpty(nickname)){
            nicknameEdit.setText(nickname);
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        }
    }

    @Override
    public void onAvatarSaved() {
        // NEW_TASK with CLEAR_TASK starts the target in a fresh task, dropping the existing back
        // stack, and this activity then finishes.
        mActivity.goTo(presenter.getTargetActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.finish();
    }

}
