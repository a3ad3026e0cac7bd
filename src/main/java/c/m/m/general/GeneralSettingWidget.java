/*
 * Shows the general settings as a vertical list of menu entries. The entries are built from the
 * current user's stored values, and the presenter keeps them. The adapter is built on the
 * presenter, so entries added through presenter.addMenu become visible after notifyDataSetChanged.
 * onItemChanged refreshes a single row when the presenter reports a change.
 */
package c.m.m.general;

import app.presenter.Presenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.mysetting.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.GeneralMenu;
import com.app.model.protocol.bean.User;

import generalsetting.GeneralMenuAdapter;
import generalsetting.GeneralPresenter;
import generalsetting.GeneralSettingView;

/**
 * Description :通用设置
 */
public class GeneralSettingWidget extends BaseWidget implements GeneralSettingView {
    public GeneralPresenter presenter;
    public RecyclerView recyclerView;
    public GeneralMenuAdapter adapter;

    public GeneralSettingWidget(Context context) {
        super(context);
    }

    public GeneralSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onItemChanged(int position) {
        // Calls that arrive while no adapter exists are ignored.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public Presenter getPresenter() {
        // Created once, then shared by the menu building here and by the adapter.
        if (presenter == null) {
            presenter = new GeneralPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = presenter.getUser();
        // Without a user, no menus are added and the list is not refreshed.
        if (user == null) return;
        if (presenter.getUser().isMan()) {
            // This value is passed as stored. Most later entries reduce theirs to 0 or 1, so a
            // stored 2 becomes 1.
            presenter.addMenu(new GeneralMenu("动态点赞评论开启私信提醒", "feed_notice_status",
                    user.getFeed_notice_status(), 0));
        }
        presenter.addMenu(new GeneralMenu("私聊界面显示金币收益", "hidden_chat_profit",
                user.getHidden_chat_profit() == 0 ? 0 : 1, 0));

        presenter.addMenu(new GeneralMenu("礼物特效", "gift_svga_status",
                user.getGift_svga_status() == 0 ? 0 : 1, 1));
        presenter.addMenu(new GeneralMenu("座驾特效", "mount_svga_status",
                user.getMount_svga_status() == 0 ? 0 : 1, 1));
        // The value is inverted: a vivid user gets 0, anyone else 1.
        presenter.addMenu(new GeneralMenu("切换特效", "special_effects_type",
                user.isVivid() ? 0 : 1 , 2));
        // Men get seven entries (this one and the feed notice included) and everyone else five, so
        // row positions differ between the two.
        if (presenter.getUser().isMan()){
            presenter.addMenu(new GeneralMenu("今日缘分", "today_fate_status",
                    user.getToday_fate_status() == 0 ? 0 : 1, 4));
        }
        //丘比特开关
        presenter.addMenu(new GeneralMenu("丘比特牵线功能", "close_chat_matching",
                user.getClose_chat_matching() == 0 ? 0 : 1, 3));

        if (adapter != null) {
            // A single full refresh once every entry has been added.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_general_setting);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes the presenter instead of a list, so the rows come from the presenter's
        // state.
        adapter = new GeneralMenuAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

}
