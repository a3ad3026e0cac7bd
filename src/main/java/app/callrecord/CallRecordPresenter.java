/*
 * Holds the paged list of call records and loads pages through the voice API, while the adapter
 * reads the shared records list. refresh starts over from a reset request; loadNextPage sends the
 * last reply back as the request unless it is the last page. Each request gets a callback tied to
 * the current generation, so only replies sent after the latest refresh reach listCallback, which
 * clears the list once per refresh, appends the page's dialogs and reports whether the list is
 * empty.
 */
package app.callrecord;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;

import app.api2.AppServices;
import app.api2.CallDialogApi;
import app.presenter.BasePresenter;
import app.core.listener.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:通话记录的Presenter
 */
public class CallRecordPresenter extends BasePresenter {

    public CallRecordView view;
    public CallDialogApi recordService;
    public List<CallRecord> records = new ArrayList<>();
    /**
     * Serves both as the last accepted reply and as the paging request passed to loadCallRecords.
     */
    public CallRecordListP response;
    /**
     * Raised by each refresh; replies to requests sent before the latest refresh are ignored.
     */
    private int generation;
    /**
     * True until the reply to the latest refresh arrives, so the callback clears the old records.
     */
    private boolean refreshing;

    public CallRecordPresenter(CallRecordView callRecordView) {
        view = callRecordView;
        response = new CallRecordListP();
        recordService = AppServices.getVoiceApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    //获取当前通话记录数据
    public CallRecordListP getCurrentResponse() {
        return response;
    }

    //通话时的头像点击操作（通过接口）
    public void onAvatarClick(int index) {
        view.onAvatarClicked(index);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // The refreshing flag makes the callback clear the old records before adding the first page.
        generation++;
        refreshing = true;
        // The same object is sent as the request with its dialogs emptied; loadNextPage sets the
        // same empty operate type, so only the refreshing flag tells the callback to clear the
        // list.
        response.setDialogs(null);
        // 刷新
        response.setOperateType("");
        recordService.loadCallRecords(response, callbackFor(generation));
    }

    private RequestDataCallback<CallRecordListP> callbackFor(final int requestGeneration) {
        return new RequestDataCallback<CallRecordListP>() {
            @Override
            public void dataCallback(CallRecordListP response) {
                // A reply from an older generation is dropped, for example a page requested under
                // generation 2 after refresh raised it to 3; its requestDataFinish call is skipped
                // too.
                if (requestGeneration == generation) {
                    listCallback.dataCallback(response);
                }
            }
        };
    }

    //对服务器访问的结果进行处理
    /**
     * 获取列表
     */
    public RequestDataCallback<CallRecordListP> listCallback = new RequestDataCallback<CallRecordListP>() {
        @Override
        public void dataCallback(CallRecordListP response) {
            // Runs before any check, so the view's loading state ends even when the check fails or
            // the reply carries an error.
            view.requestDataFinish();
            if (checkCallbackData(response, true)) {
                if (response.getError() == 0) {
                    // Only the reply to a refresh clears the list, so later pages are appended.
                    if (refreshing) {
                        // 刷新
                        refreshing = false;
                        records.clear();
                    }
                    // Keeping the reply lets the next loadNextPage send it back, along with its
                    // isLastPaged state.
                    CallRecordPresenter.this.response = response;
                    if (response.getDialogs() != null) {
                        records.addAll(response.getDialogs());
                    }
                    // Empty is judged on the whole accumulated list, not just this page.
                    view.showEmpty(records.isEmpty());
                } else {
                    view.showToast(response.getError_reason());
                }
            }

        }
    };

    //当点击记录的时候执行该操作
    public void onRecordClick(int index) {
        view.onRecordClicked(index);
    }

    public void delete(int index) {
    }

    //发起通话
    public void call(User user, String channel) {
        AppServices.getSessionHolder().call(user, channel);
    }


    public List<CallRecord> getRecords() {
        return records;
    }

    //加载下一页数据的处理
    public void loadNextPage() {
        // On the last page no request is sent, and requestDataFinish alone ends the view's loading
        // state.
        if (response.isLastPaged()) {
            view.requestDataFinish();
        } else {
            response.setOperateType("");
            // Tagged with the current generation, so a refresh started before this reply arrives
            // makes it be discarded.
            recordService.loadCallRecords(response, callbackFor(generation));
        }

    }

    //获得对应的记录
    public CallRecord getRecord(int index) {
        // An out-of-range index gives null, which bindItem treats as nothing to bind.
        if (index >= 0 && index < records.size()) {
            return records.get(index);
        }
        return null;
    }
}
