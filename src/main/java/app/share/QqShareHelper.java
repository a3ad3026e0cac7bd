/*
 * Wraps QqShareApi to share either a link card or a local image to QQ. A lazily created static
 * instance reads the app id from the runtime app config and builds the share API with the
 * application context and the package's fileprovider authority. share packs a ShareB into a Bundle
 * and sends it through the current CoreActivity, with shareListener only logging the result.
 */
package app.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.util.MLog;

import app.share.qq.QqShareApi;
import app.share.qq.QqShareError;
import app.share.qq.QqShareListener;

public class QqShareHelper {

	/**
	 * Overwritten by init from the runtime app config whenever an instance is constructed.
	 */
	public static String appId = "YOUR_QQ_APP_ID";

	public static QqShareHelper instance;
	public QqShareApi shareApi;
	public Context context;

	public QqShareHelper(Context context) {
		init(context);
	}

	/**
	 * Not synchronized, and only the first caller's context is kept; contexts passed later are
	 * ignored.
	 */
	public static QqShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new QqShareHelper(context);
		}
		return instance;
	}


	public boolean isInstalled() {
		return shareApi.isQQInstalled(context);
	}

	/**
	 * shareApi is built only when absent, so a repeated init updates appId and context but keeps
	 * the first API.
	 */
	public final void init(Context context) {
		appId = RuntimeData.getInstance().getAppConfig().qqConfig.appid;
		this.context = context;
		// An empty app id is only logged; the share API is still created with it.
		if (TextUtils.isEmpty(appId)) {
			MLog.e("snn", "APP_ID 或 SECRET 为 空");
		} else {
			MLog.e("snn", "APP_ID: " + appId);
		}

		if (shareApi == null) {
			// The authority is the package name followed by .fileprovider, so it has to match the
			// FileProvider declared for this package.
			shareApi = QqShareApi.createInstance(appId, context.getApplicationContext(), context.getPackageName() + ".fileprovider");
			MLog.d("snn", context.getPackageName() + ".fileprovider");
		}
	}

	/**
	 * QQ分享
	 */
	public void share(ShareB qqShare) {
		Bundle bundle = new Bundle();
		// Link shares carry title, targetUrl, summary and a remote imageUrl with req_type 1; image
		// shares carry the icon as a local path with req_type 5.
		if(!qqShare.isShareImg) {
			bundle.putString("title", qqShare.getTitle());
			bundle.putString("targetUrl", qqShare.getUrl());
			bundle.putString("summary", qqShare.getContent());
			bundle.putString("imageUrl", qqShare.getIcon());
			bundle.putInt("req_type", 1);
		}else {
			bundle.putString("imageLocalUrl", qqShare.getIcon());
			bundle.putInt("req_type", 5);
		}
		bundle.putString("appName", qqShare.getApp_name());
		// The current activity must be a CoreActivity for this cast; with no current activity or
		// no API the share is skipped silently.
		CoreActivity activity = (CoreActivity)RuntimeData.getInstance().getCurrentActivity();
		if (shareApi != null && activity != null) {
			shareApi.shareToQQ(activity, bundle, shareListener);
		}
	}
	public QqShareListener shareListener = new QqShareListener() {
		@Override
		public void onError(QqShareError ope) {
			MLog.i("QQ分享出错了");
		}

		@Override
		public void onComplete(Object o) {
			MLog.i("QQ分享成功");
		}

		@Override
		public void onCancel() {
			MLog.i("QQ分享取消");
		}
	};
}
