/*
 * Sends a gift with a count to the user chosen by setUserId. The one giftCallback field is reused
 * for every request, and it reports failures to the view as a toast. requestGift does nothing
 * while the user id is empty or the gift is null, so setUserId must come first.
 */
package app.gift2;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;

import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

public class GiftPresenter extends BasePresenter{

    public GiftView2 view;
    public String userId;

    public GiftPresenter(GiftView2 view){
        this.view=view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        this.userId=userId;
    }

    /**
     * 发送礼物回调
     */
    public RequestDataCallback<Gift> giftCallback=new RequestDataCallback<Gift>(this) {
        @Override
        public void dataCallback(Gift response) {
            if(checkCallbackData(response, false)){
                // A successful send shows nothing; only a response that is not a success shows its
                // error reason.
                if (!response.isSuccess())
                    view.showToast(response.getError_reason());
            }
        }
    };

    /**
     * 发送礼物请求
     */
    public void requestGift(Gift gift, Integer count){
        // The return skips the network call entirely rather than reporting an error.
        if (TextUtils.isEmpty(userId)||gift==null)
            return;
        AppServices.getGiftApi().sendGiftWithCount("user_detail",gift.getId(),userId,count,giftCallback);
    }
}
