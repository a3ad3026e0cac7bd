/*
 * Shows the host's settings list and handles the two setting links in place. After creation the
 * presenter loads the menus and the current user; the adapter, built on the same presenter, is
 * refreshed when the menus arrive. A price link leads to a single-choice picker, and the chosen
 * option is saved under "video_price". The user from the load and from a saved price is passed to
 * GeneralPresenter.keepUser.
 */
package app.goddess.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.core.callback.ConfirmCallback;
import cn.qqtheme.framework.picker.SinglePicker;
import generalsetting.GeneralPresenter;

/**
 * The host's ("goddess") settings (app://users/goddess_setting): the menus the server gives;
 * their links set the video price (app://users/video_price) and do-not-disturb
 * (app://users/disturb).
 */
public class GoddessSettingActivity extends BaseActivity implements GoddessSettingView {
    /**
     * Created in onCreateContent and shared with the adapter and the confirm callback; it is
     * destroyed in onDestroy.
     */
    private GoddessSettingPresenter presenter;
    private GoddessSettingAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goddess_setting);
        setTitle(getString(R.string.profile_goddess_setting));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new GoddessSettingPresenter(this);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoddessSettingAdapter(presenter);
        list.setAdapter(adapter);
        // onMatch returns true for the two links it handles and false for any other.
        presenter.addConfirmCallback(new ConfirmCallback() {
            @Override
            public boolean onMatch(Object data) {
                if ("app://users/video_price".equals(data)) {
                    presenter.loadPriceOptions();
                    return true;
                }
                if ("app://users/disturb".equals(data)) {
                    User user = presenter.getCurrentUser();
                    // Toggles do-not-disturb: status 1 sends false, and any other status or an
                    // unloaded user sends true.
                    presenter.setDisturb(user == null || user.getDisturb_status() != 1);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel(Object data) {
            }
        });
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Menus and user load only after the base class has finished creating the screen.
        presenter.loadMenus();
        presenter.loadUser();
    }

    @Override
    public void showMenus(List<TabMenu> menus) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPriceOptions(List<UserOptionP.Price> price_options) {
        // A null list opens no picker.
        if (price_options == null) {
            return;
        }
        List<String> texts = new ArrayList<>();
        for (UserOptionP.Price price : price_options) {
            texts.add(price.getPrice_text());
        }
        SinglePicker<String> picker = new SinglePicker<>(this, texts);
        // texts was built in the same order as price_options, so the picked index selects the
        // matching price object.
        picker.setOnItemPickListener((index, item) -> presenter.savePrice("video_price", price_options.get(index)));
        picker.show();
    }

    @Override
    public void onUserLoaded(User user) {
        // Only a user with no error is kept.
        if (user.isErrorNone()) {
            GeneralPresenter.keepUser(user);
        }
    }

    @Override
    public void onPriceSaved(String tag, User responseUser) {
        // The saved user is kept without the error check that onUserLoaded makes.
        GeneralPresenter.keepUser(responseUser);
    }

    @Override
    public void setDisturbStatus(int status) {
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the screen down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
