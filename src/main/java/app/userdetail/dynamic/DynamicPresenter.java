package app.userdetail.dynamic;

import com.app.model.protocol.bean.Dynamic;

import java.util.List;

import app.core.listener.BaseView;
import app.dynamic.UserDynamicsPresenter;

/**
 * The dynamics of the user a profile shows, for UserDynamicFragment.
 */
public class DynamicPresenter extends UserDynamicsPresenter {
    public DynamicView view;
    public Dynamic clickedDynamic;

    public DynamicPresenter(DynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Dynamic> getDynamicList() {
        return getDynamics();
    }

    public void getFirstPage() {
        loadFirstPage();
    }

    public void getNextPage() {
        loadNextPage();
    }

    /**
     * The rows take over what other screens changed (likes, comments).
     */
    public void updateData() {
        mergeCachedState();
    }

    /**
     * The dynamic whose photos were opened; the viewer sends its like state back.
     */
    public void trackDynamicClick(Dynamic dynamic) {
        clickedDynamic = dynamic;
    }

    @Override
    public void onListChanged(boolean empty, int index) {
        view.onDataChanged(empty, index);
    }

    @Override
    public void onLiked(boolean liked, int position) {
        if (liked) {
            view.updateLike(true, position);
        } else {
            view.onDataChanged(dynamics.isEmpty(), position);
        }
    }

    @Override
    public void onRinged(boolean ringed, int position) {
        view.playAccostAnimation(ringed, position);
    }
}
