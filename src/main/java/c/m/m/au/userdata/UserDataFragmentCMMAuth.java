/*
 * Fills a user profile panel from a User: a list of labelled personal facts, up to two hobby tags
 * per tag category, the user id, and a four-column gift grid. bindUser is the entry point. It
 * needs onCreateContent to have run first, since it writes into the tag groups and gift list found
 * there, and it creates the presenter lazily through getPresenter. Sections with nothing to show
 * are hidden. The three contact-check views share one click listener that only shows a toast.
 */
package c.m.m.au.userdata;

import app.presenter.Presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.userdetail.R;

import app.giftlist.GiftAdapter;
import app.giftlist.WidgetBinder;
import app.giftlist.WidgetContract;

import app.ui.DebouncedClickListener;

import com.app.activity.BaseFragment;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;
import com.bravatro.kiwi.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

import text.SpanTextUtil;

public class UserDataFragmentCMMAuth extends BaseFragment implements WidgetContract {

    public User user;
    public TagGroup hobbyTags;
    public TagGroup personalInfoTags;
    public WidgetBinder presenter;
    public RecyclerView giftRecyclerView;
    public GiftAdapter giftAdapter;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();

            // Taps on the contact-check views do nothing until bindUser has stored a user.
            if (user == null) {
                return;
            }

            if (id == R.id.tv_check_wechat) {
                // 检查微信
                showToast("暂时没有上传微信");
            } else if (id == R.id.tv_check_qq) {
                showToast("暂时没有上传QQ");
            } else if (id == R.id.tv_check_phone) {
                showToast("暂时没有上传手机号码");
            }
        }
    };

    /**
     * 添加信息项
     */
    public final void addInfoItem(List<SpannableStringBuilder> strTab, String label, String content) {
        // Empty or null content drops the whole entry, label included, so a missing field leaves
        // no blank line; label and content get separate colours at size 12.
        if (!TextUtils.isEmpty(content)) {
            strTab.add(SpanTextUtil.createLabelText(label, content, "#999999", "#666666", 12, 12));
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();

        setViewClickListener(R.id.tv_check_wechat, clickListener);
        setViewClickListener(R.id.tv_check_qq, clickListener);
        setViewClickListener(R.id.tv_check_phone, clickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter)
            presenter = new WidgetBinder(this);

        return presenter;
    }

    public void addTags(List<String> hobbies, List<TagGroup.Jd4> config, UserTag tag) {
        if (tag != null && tag.getList() != null) {
            // Only indices 0 and 1 are taken. For a category list of five items, i reaches 2 and
            // the loop breaks, so two hobbies and two style entries are added and both lists stay
            // the same length.
            for (int i = 0; i < tag.getList().size(); i++) {
                if (i > 1)//最多只显示两个
                    break;

                hobbies.add(tag.getList().get(i));
                // The category's background colour fills the first, third and fourth arguments and
                // its text colour the second, so every tag from one category shares one style.
                String backColor = tag.getBack_color();
                config.add(new TagGroup.Jd4(backColor, tag.getText_color(), backColor, backColor));
            }
        }
    }

    public void bindUser(final User user, UserForm form) {
        if (null == presenter)
            getPresenter();
        if (null == presenter)
            return;

        // A null user leaves the previously bound user and views unchanged.
        if (null == user) {
            return;
        } else {
            this.user = user;

            int otherId = user.getId();
            int myId = presenter.getCurrentUser().getId();

            //以下用户信息可以展示
            List<SpannableStringBuilder> strTab = new ArrayList<>();
            // Age always has the unit suffix appended, so this entry is never dropped, even when
            // age is 0; the other fields are skipped when empty.
            addInfoItem(strTab, "年龄: ", user.getAge() + "岁");
            addInfoItem(strTab, "所在地: ", user.getCity_name());
            addInfoItem(strTab, "职业: ", user.getOccupation());
            addInfoItem(strTab, "身高: ", user.getHeight_text());
            addInfoItem(strTab, "体重: ", user.getWeight_text());
            addInfoItem(strTab, "体型: ", user.getPhysique());
            addInfoItem(strTab, "魅力部位: ", user.getAttractive_part());
            addInfoItem(strTab, "年收入: ", user.getIncome());
            addInfoItem(strTab, "学历: ", user.getEducation());
            addInfoItem(strTab, "情感状态: ", user.getMarriage());

            // White border and white background, pressed state included, make the fact list read
            // as plain grey text.
            personalInfoTags.setTextColor(Color.parseColor("#999999"));
            personalInfoTags.setBorderColor(Color.parseColor("#ffffff"));
            personalInfoTags.setBackgroundColor(Color.parseColor("#ffffff"));
            personalInfoTags.setPressedBackgroundColor(Color.parseColor("#ffffff"));
            personalInfoTags.dt26(strTab, 0);

            //兴趣爱好
            List<TagGroup.Jd4> configs = new ArrayList<>();
            List<String> hobbies = new ArrayList<>();

            addTags(hobbies, configs, user.getPersonal_tags());
            addTags(hobbies, configs, user.getSports());
            addTags(hobbies, configs, user.getMusics());
            addTags(hobbies, configs, user.getFoots());
            addTags(hobbies, configs, user.getMovies());
            addTags(hobbies, configs, user.getBooks());
            addTags(hobbies, configs, user.getTours());

            // Both lists were built in step, so index i of hobbies pairs with index i of configs.
            hobbyTags.IH27(hobbies, configs);

            if (!hobbies.isEmpty()) {
                setVisibility(R.id.rl_hobbies, View.VISIBLE);
            } else {
                setVisibility(R.id.rl_hobbies, View.GONE);
            }

            setText(R.id.tv_uid, String.valueOf(user.getId()));
            setVisibility(R.id.rl_personal_info, View.VISIBLE);
            if (null != user.getUser_gifts() && user.getUser_gifts().size() > 0) {
                // A new layout manager and adapter are installed on each bind, so binding again
                // replaces the previous gift grid rather than updating it.
                giftRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                giftRecyclerView.setAdapter(giftAdapter = createGiftAdapter(user));
                giftAdapter.notifyDataSetChanged();
                setVisibility(R.id.rl_gift, View.VISIBLE);
            } else {
                setVisibility(R.id.rl_gift, View.GONE);
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before these lookups. These fields must be filled before
        // bindUser, which uses them without null checks.
        setContentView(R.layout.fragment_user_data_cmm_auth);
        personalInfoTags = (TagGroup) findViewById(R.id.personal_info_tags);
        hobbyTags = (TagGroup) findViewById(R.id.tag_hobbies);
        giftRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
    }

    public GiftAdapter createGiftAdapter(User user) {
        return new GiftAdapter(activity, user.getUser_gifts());
    }
}
