/*
 * Presenter that loads the medal list for one medal id and hands it to a MedalsView: callers set
 * medalId, then loadMedals clears the stored list, shows progress and requests the list from the
 * shop API, whose reply reaches medalsCallback.
 */
package app.medal;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MedalsListP;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

/**
 * 查看更多勋章界面
 */
public class MedalsPresenter extends BasePresenter{
    public MedalsView view;
    public AppApi api;
    public MedalsListP medalsList;
    public int medalId;

    public MedalsPresenter(MedalsView view){
        this.view = view;
        this.api = AppServices.getShopApi();
        medalsList = new MedalsListP();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }


    //拉取更多的勋章数据
    public void loadMedals(){
        medalsList.setMedals(null); // 重置列表
        view.showProgress();
        // medalId is sent as a decimal string, "0" if setMedalId was never called.
        api.loadMedalsList(String.valueOf(medalId), medalsList, medalsCallback);
    }

    // 勋章数据回调
    public RequestDataCallback<MedalsListP> medalsCallback = new RequestDataCallback<MedalsListP>(this){
        @Override
        public void dataCallback(MedalsListP mp) {
            // Progress is ended before any check, so it also closes on errors.
            view.requestDataFinish();
            if(checkCallbackData(mp, true)){    // 获取的数据
                if(mp.isSuccess()){
                    // The reply replaces the stored object, so the next loadMedals clears this
                    // one.
                    medalsList = mp;  //保存数据
                    view.showMedals(mp);    //UI界面展示勋章
                }else{
                    view.showToast(mp.getError_reason());
                }
            }
        }
    };

    public int getMedalId() {
        return medalId;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }
}
