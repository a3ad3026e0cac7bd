/*
 * A bottom dialog that fetches share links for a ShareParam and offers two WeChat targets, QQ and
 * friends. The constructor requests the links, and onShareLinksLoaded stores one of them in
 * shareLink, which the WeChat and QQ paths copy into a ShareB. WeChat first loads the icon on a
 * background pool, then finishes through IconLoadTask, IconCallback and BitmapApplyTask. QQ shares
 * directly on the main executor. dismiss releases the WeChat helper, and the later WeChat step
 * checks for that.
 */
package c.m.m.module.share;

import app.presenter.ImageLoader;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.executor.ExecutorFacade;
import app.share.QqShareHelper;

import c.m.m.share.R;

import com.app.dialog.BaseDialog;
import com.app.model.ShareB;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.ShareParam;

import wechat.WeChatShareHelper;

import java.util.Random;

import sharemenu.ApiHandle;
import sharemenu.WebWidgetView;

public class ShareMenuDialogCMM extends BaseDialog implements WebWidgetView {

    private ShareParam shareParam;
    private ApiHandle presenter;
    private InviteShare shareLink;
    private WeChatShareHelper wechatApi;
    private ImageLoader netTask;
    private QqShareHelper qqApi;

    private View.OnClickListener clickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.tv_share_to_wechat){
                // false selects the plain WeChat button and true the friend button. The flag
                // becomes ShareB's moments setting and IconLoadTask's moments field.
                doShareToWechat(false);
            }else if(v.getId()==R.id.tv_share_to_wechat_friend){
                doShareToWechat(true);
            }else if(v.getId()==R.id.tv_share_to_qq){
                doShareToQq();
            }else if(v.getId()==R.id.tv_share_to_friends){
                // The friends action needs a ShareParam; without one the click does nothing and
                // the dialog stays open.
                if(shareParam==null){
                    return;
                }
                presenter.getController().shareToFriends(shareParam);
                dismiss();

            }
        }
    };

    public ShareMenuDialogCMM(Activity activity, ShareParam shareParam) {
        super(activity, R.style.bottom_dialog);
        this.shareParam = shareParam;
        // Only the type "live" picks the live layout; any other type, including null, gets the
        // family layout.
        if("live".equals(shareParam.getType())){
            setContentView(R.layout.dialog_share_live_cmm);
        }else{
            setContentView(R.layout.dialog_share_family_cmm);
        }
        Window window = this.getWindow();
        // Pins the dialog to the bottom at full screen width, with its height sized to the
        // content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_share_to_wechat).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_wechat_friend).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_qq).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_friends).setOnClickListener(clickListener);
        // Shows progress, then requests links by the param's type and id; the answer arrives in
        // onShareLinksLoaded.
        showProgress();
        presenter.requestShareLinks(shareParam.getType(), shareParam.getId());
    }

    public static InviteShare getShareLink(ShareMenuDialogCMM dialog) {
        return dialog.shareLink;
    }

    public static WeChatShareHelper getWechatApi(ShareMenuDialogCMM dialog) {
        return dialog.wechatApi;
    }

    /**
     * 获取分享连接
     */
    @Override
    public void onShareLinksLoaded(InviteShareP requestDataPage) {
        // A null page, a null list and an empty list all count as failure: a toast is shown and
        // the dialog closes.
        if(requestDataPage==null||requestDataPage.getLinks()==null||requestDataPage.getLinks().isEmpty()){
            showToast("获取分享数据失败");
            dismiss();
            return;
        }
        //如果只有一个数据就把这个地址分享出去
        if(requestDataPage.getLinks().size()>1){
            // With several links one is picked at random. nextInt(size) gives 0 to size-1, and the
            // modulo by size+1 leaves that unchanged; for example, size 3 yields 0, 1 or 2.
            Random random=new Random();
            int number=random.nextInt(requestDataPage.getLinks().size())%(requestDataPage.getLinks().size()+1);
            shareLink=requestDataPage.getLinks().get(number);
        }else if(requestDataPage.getLinks().size()==1){
            shareLink=requestDataPage.getLinks().get(0);
        }
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Clearing the helper makes BitmapApplyTask skip its share after dismissal. The image
        // loader set in getPresenter is cancelled as well.
        if(wechatApi!=null){
            wechatApi.release();
            wechatApi=null;
        }
        if(netTask!=null){
            netTask.cancel();
            netTask=null;
        }
    }

    @Override
    public ApiHandle getPresenter() {
        // The presenter is created once and reused, but every call replaces netTask with a new
        // ImageLoader.
        if(presenter==null){
            presenter = new ApiHandle(this);
        }
        netTask=new ImageLoader();
        return presenter;
    }

    private void doShareToWechat(final boolean isFriend){
        // The helper is fetched lazily. If WeChat is not installed, a toast shows and the dialog
        // closes.
        if(wechatApi==null){
            wechatApi= WeChatShareHelper.getInstance(getContext());
        }
        if(!wechatApi.isWeChatInstalled()){
            showToast(R.string.micro_channel_installed);
            dismiss();
            return;
        }
        final ShareB shareB=new ShareB();
        shareB.setMements(isFriend);
        // Without a loaded link nothing is shared and the dialog stays open.
        if(shareLink!=null){
            shareB.setShareImg(false);
            shareB.setTitle(shareLink.getTitle());
            shareB.setUrl(shareLink.getDownload_url());
            shareB.setContent(shareLink.getSlogan());
            shareB.setIcon(shareLink.getIcon_url());
            ExecutorFacade.getInstance().getBackPool().execute(new IconLoadTask(this, shareB, isFriend));

        }
    }

    /**
     * 分享到qq
     */
    private void doShareToQq(){
        if(qqApi==null){
            qqApi=QqShareHelper.getInstance(getContext());
        }
        // Same install check as WeChat, but with QQ no icon bitmap is loaded before sharing.
        if(!qqApi.isInstalled()){
            showToast(R.string.qq_uninstalled);
            dismiss();
            return;
        }
        final ShareB shareB=new ShareB();
        // Without a loaded link nothing happens. Otherwise share and dismiss are posted together
        // to the main executor, so dismiss follows the share call.
        if(shareLink!=null){
            shareB.setShareImg(false);
            shareB.setTitle(shareLink.getTitle());
            shareB.setUrl(shareLink.getDownload_url());
            shareB.setIcon(shareLink.getIcon_url());
            shareB.setContent(shareLink.getSlogan());
            ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    qqApi.share(shareB);
                    dismiss();
                }
            });
        }
    }

}
