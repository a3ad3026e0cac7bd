/*
 * Loads ranking pages for one tab and feeds them to a RankingView: either the love ranking of
 * pairs, or a user ranking named by rankingType. loadFirstPage() starts a refresh, and loadMore()
 * asks for the next page unless the last reply was the last page; both pass the current page
 * object to GroupApi. Each reply goes through a generation check and then to loveCallback or
 * userCallback. Those append to loves or users, report whether the list is empty and end with
 * requestDataFinish(). rankingType and tabId are read at each request, so set them before loading.
 */
package app.ranking;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Love;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.presenter.BasePresenter;

import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.api2.GroupApi;

/**
 * 排行榜
 * 
 */

public class RankingPresenter extends BasePresenter {

    public RankingView view;
    public UserListP userList;
    /**
     * Page state for each kind of ranking. Each successful reply replaces it, and loadMore()
     * passes it back to the repository.
     */
    public LoveListP loveList;
    public List<User> users;
    public List<Love> loves;
    
    public GroupApi repository;
    /**
     * Values for rankingType. Any other value, including null, takes the user ranking path.
     */
    public static String fortuneType = "fortune";
    public static String loveType = "love";
    public static String charmType = "charm";


    public RankingPresenter(RankingView view){
        this.view = view;
        this.userList = new UserListP();
        this.loveList = new LoveListP();
        this.users = new ArrayList<>();
        this.loves = new ArrayList<>();
        this.repository = AppServices.getGroupApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public String rankingType;
    public int tabId;

    public void setRankingType(String type) {
        rankingType = type;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public List<Love> getLoves() {
        return loves;
    }

    public String getRankingType() {
        return rankingType;
    }

    /**
     * When the last page is already loaded, no request is sent and the view is told at once that
     * loading is finished.
     */
    public void loadMore() {
        if (loveType.equals(rankingType)) {
            if (loveList.isLastPaged()) {
                view.requestDataFinish();
            } else {
                repository.getLoveRanking(tabId, loveList, currentLoveCallback());
            }
        } else {
            if (userList.isLastPaged()) {
                view.requestDataFinish();
            } else {
                repository.getUserRanking(tabId, rankingType, userList, currentUserCallback());
            }
        }
    }

    public UserListP getUserList() {
        return userList;
    }

    /**
     * Set by loadFirstPage() and cleared by the first successful reply, which then empties the
     * list before adding its page. A failed reply leaves the flag set, so the next successful
     * reply still clears the list.
     */
    private boolean loveRefreshing;
    private boolean userRefreshing;

    /**
     * Marks this as a first-page load, and the callback then empties the accumulated list.
     */
    public void loadFirstPage(){
        MLog.i("RankingPresenter", "getRankingFirst ranking_type->" + rankingType);
        if(loveType.equals(rankingType)){
            loveList.setUsers(null);
            loveRefreshing = true;
            // Raising the generation drops every reply of this kind still in flight, from a first
            // page or from loadMore(), so an old page can't mix into the refreshed list.
            loveGeneration++;
            repository.getLoveRanking(tabId
                    , loveList, currentLoveCallback());
        } else {
            userList.setUsers(null);
            userRefreshing = true;
            userGeneration++;
            repository.getUserRanking(tabId, rankingType, userList, currentUserCallback());
        }
    }

    public LoveListP getLoveList() {
        return loveList;
    }

    public List<User> getUsers8() {
        return users;
    }
    
    @Override
    public void release() {
        super.release();
    }

    private int loveGeneration;

    /**
     * Captures the generation when the request is made, and forwards the reply to loveCallback
     * only if no loadFirstPage() has run since. For example, a loadMore() sent at generation 2 is
     * dropped once a refresh has moved the generation to 3.
     */
    private RequestDataCallback<LoveListP> currentLoveCallback() {
        final int generation = loveGeneration;
        return new RequestDataCallback<LoveListP>(this) {
            @Override
            public void dataCallback(LoveListP object) {
                if (generation == loveGeneration) {
                    loveCallback.dataCallback(object);
                }
            }
        };
    }

    private int userGeneration;

    /**
     * Same check as currentLoveCallback(), made against userGeneration.
     */
    private RequestDataCallback<UserListP> currentUserCallback() {
        final int generation = userGeneration;
        return new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP object) {
                if (generation == userGeneration) {
                    userCallback.dataCallback(object);
                }
            }
        };
    }

    public RequestDataCallback<LoveListP> loveCallback = new RequestDataCallback<LoveListP>(this) {
        @Override
        public void dataCallback(LoveListP object) {
            // Loading is finished after the page is stored, and on failure too.
            if (checkCallbackData(object, true)) {
                // If checkCallbackData rejects the reply, the list is reported empty. On a nonzero
                // error code only a toast is shown and the empty state is left unchanged.
                if (object.getError() == 0) {
                    // The reply to loadFirstPage() clears the list. Later pages append to what is
                    // already shown.
                    if (loveRefreshing) {
                        loveRefreshing = false;
                        loves.clear();
                    }
                    // The reply becomes the page state, so its isLastPaged() decides what the next
                    // loadMore() does.
                    loveList = object;
                    if (loveList.getUsers() != null) {
                        loves.addAll(loveList.getUsers());
                    }
                    view.setLoveEmpty(loves.isEmpty());
                } else {
                    view.showToast(object.getError_reason());
                }
            } else {
                view.setLoveEmpty(true);
            }
            view.requestDataFinish();
        }

    };

    public RequestDataCallback<UserListP> userCallback = new RequestDataCallback<UserListP>(this) {
        @Override
        public void dataCallback(UserListP object) {
            if (checkCallbackData(object, true)) {
                if (object.getError() == 0) {
                    if (userRefreshing) {
                        userRefreshing = false;
                        users.clear();
                    }
                    userList = object;
                    if (userList.getUsers() != null) {
                        users.addAll(userList.getUsers());
                    }
                    // Only the user path sends tabs to the view, taken from each successful reply.
                    view.showTabs(userList.getTabs());
                    view.setUserEmpty(users.isEmpty());
                } else {
                    view.showToast(object.getError_reason());
                }
            } else {
                view.setUserEmpty(true);
            }
            RankingPresenter.this.view.requestDataFinish();
        }

    };
}
