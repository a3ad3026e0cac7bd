/*
 * Loads pages of auction history for a keyword through the room API and gathers them in one list
 * that the adapter reads. refresh resets the page state so the next response replaces the list,
 * and loadMore asks for the next page unless the last one is held. One shared callback merges each
 * response and updates the view's empty state.
 */
package auction;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AuctionHistory;
import com.app.model.protocol.AuctionHistoryP;

import app.api2.AppServices;
import app.api2.RoomApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AuctionHistoryPresenter extends BasePresenter {

    public AuctionHistoryView          view;
    public RoomApi                 dataManager;
    public List<AuctionHistory>    histories;
    public AuctionHistoryP             pageData;
    public String                      keyword;

    public AuctionHistoryPresenter(AuctionHistoryView viewDeal) {
        this.view = viewDeal;
        histories = new ArrayList<AuctionHistory>();
        pageData = new AuctionHistoryP();
        dataManager = AppServices.getRoomApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadMore() {
        if (pageData.isLastPaged()) {
            // No request is made here, but requestDataFinish still reaches the view, posted 200 ms
            // later.
            finishLoadDelayed();
        } else {
            dataManager.getAuctionHistory(keyword, pageData, callback);
        }
    }

    public void refresh() {
        // A null page list makes the callback clear the list and skip its duplicate-page check.
        pageData.setHistories(null);
        dataManager.getAuctionHistory(keyword, pageData, callback);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<AuctionHistory> getHistories() {
        return histories;
    }

    /**
     * 延迟结束加载
     */
    public void finishLoadDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     * 获取item项
     * 
     * @param position
     * @return 越界时为null
     */
    public AuctionHistory getHistoryAt(int position) {
        if (position < 0 || position >= histories.size()) {
            return null;
        }
        return histories.get(position);
    }

    public RequestDataCallback<AuctionHistoryP> callback = new RequestDataCallback<AuctionHistoryP>() {
        @Override
        public void dataCallback(AuctionHistoryP data) {
            // This is called before any check, so the view hears that loading ended even on
            // errors.
            view.requestDataFinish();
            if (AuctionHistoryPresenter.this.checkCallbackData(data, true)) {
                if (data.getError() == 0) {
                    if (pageData.getHistories() == null) {
                        histories.clear();
                    }
                    // 同一页数据已加载过时不再重复添加
                    if (pageData.getHistories() != null && pageData.getCurrent_page() == data.getCurrent_page()) {
                        return;
                    }
                    pageData = data;
                    if (data.getHistories() != null) {
                        histories.addAll(data.getHistories());
                    }
                    view.setEmptyState(histories.isEmpty());
                } else {
                    view.showToast(data.getError_reason());
                }
            }

        }
    };
}
