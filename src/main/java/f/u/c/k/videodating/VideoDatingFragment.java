package f.u.c.k.videodating;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.util.ArrayList;

import app.presenter.Presenter;
import app.presenter.nearby.LogFilter;
import app.presenter.nearby.P2pNearbyPresenter;
import c.m.m.yuanfen.list.UserListFragment;

/**
 * Video dating: every user to call by video; the chosen one opens in the full-screen video pager,
 * which pages on through the same list.
 */
public class VideoDatingFragment extends UserListFragment implements LogFilter {
    /** The list the pager pages on with. */
    public static final String USER_LIST_API = "/api/users/search";
    /** The full-screen pager of video dating. */
    public static final String VIDEO_PAGER = "app://users/video_pager";

    public P2pNearbyPresenter presenter;

    public static VideoDatingFragment newInstance(TabMenu menu) {
        return withMenu(new VideoDatingFragment(), menu);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new P2pNearbyPresenter(this);
        }
        return presenter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        return new VideoDatingAdapter(presenter);
    }

    @Override
    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadNextPage();
    }

    @Override
    public boolean isLastPage() {
        return presenter.getUserList().isLastPaged();
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        showList(isEmpty);
    }

    /**
     * Hands the users loaded so far, with their paging, to the pager, opened at the chosen one.
     */
    @Override
    public void selectUser(int index) {
        UserListP list = new UserListP();
        list.setUsers(new ArrayList<User>(presenter.getUsers()));
        list.setCurrent_page(presenter.getUserList().getCurrent_page());
        list.setTotal_page(presenter.getUserList().getTotal_page());
        list.setApiUrl(USER_LIST_API);
        list.setSelectIndex(index);
        String key = VideoDatingFragment.class.getSimpleName();
        presenter.getRouter().putUserList(key, list);
        SPManager.getInstance().putString("user_list_key", key);
        presenter.getRouter().openUrl(VIDEO_PAGER);
    }
}
