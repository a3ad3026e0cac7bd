package app.core.listener;

/**
 * 基本界面调用接口
 */
public interface BaseView {

    //显示吐司
    void showToast(int resid);


    //显示吐司
    void showToast(String text);


    //显示加载框
    void showProgress();

    //显示加载框
    void showProgress(int resid, boolean canBackExit, boolean show);

    //隐藏加载框
void hideProgress();

    //网络不可用
    void netUnable();

    //网络不可用 并提示用户
    void netUnablePrompt();
    /**
     * 开始加载数据
     */
    void startRequestData();
    /**
     * 数据加载失败
     *
     * @param error   错误码
     */
    void requestDataFail(String error);
    /**
     * 数据加载结束
     */
    void requestDataFinish();
}
