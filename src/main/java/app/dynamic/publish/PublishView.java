package app.dynamic.publish;

import com.app.model.protocol.bean.Dynamic;

import app.core.listener.BaseView;

/**
 * These callbacks are driven by DynamicPublishPresenter. delete(position) arrives after the item
 * has already left the presenter's list, so position is the old index.
 */
public interface PublishView extends BaseView{

    /**
     * 发表成功
     */
    void onPublished(Dynamic dynamic);

    /**
     * 上传失败
     */
    void onUploadFailed();

    /**
     * 删除动态项
     * @param position
     */
    void delete(int position);

    /**
     * 设置没有可展示的动态时的背景UI
     * @param empty
     */
    void setEmptyState(boolean empty);

    /**
     * 配置信息加载成功
     */
    void onConfigLoaded();

    /**
     * 打开预览
     * @param position
     */
    void openPreview(int position);
}
