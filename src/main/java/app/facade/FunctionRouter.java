package app.facade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.TabbarForm;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.bean.Location;
import com.app.util.AppMarketUtils;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.util.WeexUtil;
import com.app.util.ZIP;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import app.api2.ApiHelper;
import app.api2.ApiProvider;
import app.api2.AppHost;
import app.api2.MiscApi;
import app.api2.ProtocolUrlApi;
import app.download.DownloadResult;
import app.weex.WeexCallbackListener;

/**
 * Abstract base class for application-specific routing logic and native SDK overrides.
 * 应用内路由封装类
 */
public abstract class FunctionRouter implements MiscApi{

	/**
	 * Host used for opening pages; set in the constructor and returned by getNavigator, so code
	 * using the field and code using the getter reach the same object unless a subclass overrides
	 * getNavigator.
	 */
	public AppHost navigator = null;

	public FunctionRouter() {
		navigator = ApiProvider.getAppHost();
	}

	/**
	 * NEW_TASK lets the start work when RuntimeData's context is not an Activity; SINGLE_TOP keeps
	 * a repeat of the top activity from stacking. Dial, view and external-browser intents all pass
	 * through here.
	 */
	public final void startIntent(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		RuntimeData.getInstance().getContext().startActivity(intent);
	}

	public void openWebPage(Class<? extends Activity> cls, String linkStr, boolean cache) {
		final WebForm form = new WebForm();
		form.setAllowSetTitle(true);

		// resolveScheme returns an empty string for any prefix it does not handle, so a plain key
		// falls through to the stored-preference lookup below.
		String url = resolveScheme(linkStr);

		if (TextUtils.isEmpty(url)) {
			// linkStr is used as a preference key here, and the result is read with startsWith
			// right away, so the lookup must yield a non-null string.
			url = getNavigator().getStringPreference(linkStr, cache);
			MLog.i("FunctionRouterImpl", "url:" + url);
			// Only URLs on the current server get the common fields: a stored "<server>/page?id=3"
			// becomes "<server>/page?id=3&<fields>", while "<server>/page" gets "?<fields>".
			if (url.startsWith(RuntimeData.getInstance().getCurrentServerUrl())) {
				// 后台添加 Weex 需要的值
				if (url.contains("?")) {
					url += "&" + RuntimeData.getInstance().getCommonFieldString();
				} else {
					url += "?" + RuntimeData.getInstance().getCommonFieldString();
				}
			}
		}
		// With a chat api present but no current activity, backUri points the back action at the
		// configured main page.
		if (getChatApi() != null && ApiProvider.getAppHost().getCurrentActivity() == null) {
			// 此种情况就是返回的时候需要跳转到主页面
			form.backUri = RuntimeData.getInstance().getAppConfig().mainPage;
		}
		form.setUrl(url);
		form.setCheckBack(true);// 判断下是否需要返回

		// The caller is never finished by this open.
		openForm(cls, form, false);
	}

	@Override
	public void submitFeedback(String url) {
		// Empty input is ignored, and any parse or start failure is swallowed, so callers get no
		// signal that nothing opened.
		if (TextUtils.isEmpty(url))
			return;
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setData(uri);
			startIntent(intent);
		} catch (Exception e) {}
	}

	public void openFormForResult(Class<? extends Activity> cls, Form form, int requestCode) {
		navigator.openActivityWithForm(cls, form, requestCode);
	}

	public void openPageForResult(Class<? extends Activity> cls, int requestCode) {
		navigator.openActivityForResult(cls, requestCode);
	}

	public void openForm(Class<? extends Activity> cls, Form data, boolean finishSelf) {
		// Passes -1 as the flag value, unlike openPageWithFlags, which forwards the caller's flags
		// through the same host call.
		navigator.openPageWithFlag(cls, data, finishSelf,-1);
	}

	public void openPageWithUrl(Class<? extends Activity> cls, String data) {
		navigator.openWebPage(cls, data);
	}

	@Override
	public void sendVerifyCode(String sid, WeexCallbackListener listener) {
		// Acts as a sid update: a changed sid is stored and refreshSession runs, which restarts
		// only when cid and sid are both set. A null sid that differs still triggers
		// refreshSession without overwriting the stored one, and the listener always gets status
		// true, even when nothing changed.
		MLog.d("FunctionRouterImpl", "111 updateSid调用了");
		MLog.d("FunctionRouterImpl", "当前sid:" + RuntimeData.getInstance().getSid() + " 新的sid:" + sid);
		if (RuntimeData.getInstance().getSid() == null || !RuntimeData.getInstance().getSid().equals(sid)) {
			if (sid != null)
				RuntimeData.getInstance().setSid(sid);
			refreshSession();
		}
		if (listener != null) {
			DownloadResult result = new DownloadResult();
			result.put("status", true);
			listener.weexCallback(sid, result);
		}

	}

	public final String resolveScheme(String uri) {
		String result = "";
		if (uri.startsWith("browser://")) {
			if (WeexUtil.hasDomainName(uri)) {
				result = uri.replace("browser://", "http://");
			} else {
				String suffURL = uri.replace("browser://", "");
				result = getNavigator().getHostUrl(suffURL);
			}
		} else if (uri.startsWith("browsers://")) {
			if (WeexUtil.hasDomainName(uri)) {
				result = uri.replace("browsers://", "https://");
			} else {
				String suffURL = uri.replace("browsers://", "");
				result = getNavigator().getHostUrl(suffURL);
			}
		} else if (uri.startsWith("url://")) {
			if (WeexUtil.hasDomainName(uri)) {
				result = uri.replace("url://", "http://");
			} else {
				String suffURL = uri.replace("url://", "");
				result = getNavigator().getHostUrl(suffURL);
			}
		} else if (uri.startsWith("urls://")) {
			if (WeexUtil.hasDomainName(uri)) {
				result = uri.replace("urls://", "https://");
			} else {
				String suffURL = uri.replace("urls://", "");
				result = getNavigator().getHostUrl(suffURL);
			}
		} else if (uri.startsWith("task://")) {
			result = uri.replace("task://", "js://");
		}
		return result;
	}

	public void openPageWithFlags(Class<? extends Activity> cls, int flags) {
		navigator.openPageWithFlag(cls, null, false,flags);
	}

	@Override
	public void copyToClipboard(String url) {
		// Sends the URL through routeUrl with no callback, handler or listener and both flags
		// false.
		routeUrlSimple(url, null);
	}


	public void routeUrlSimple(String url, String callback) {
		routeUrl(url, callback, null, null, false, false);
	}

	@Override
	public boolean isValidPhone(String url) {
		// True when the URL looks like a finished page: a "payments/success" path, which also
		// fires the web-load broadcast, the fixed cashier host, or a close=1 substring. These are
		// substring tests, so "close=10" also matches.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		boolean isMatch = false;
		if (url.indexOf("payments/success") > -1) {
			sendWebLoadBroadcast();
			// 支付成功
			isMatch = true;
		}
		if (url.contains("mcashier.95516.com")) {
			// 支付成功
			isMatch = true;
		}

		if (url.contains("close=1")) {
			isMatch = true;
		}

		return isMatch;
	}

	public void openPageNoForm(Class<? extends Activity> cls, boolean flag) {
		openForm(cls, null, flag);
	}

	public void dialPhone(String phoneNum) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startIntent(intent);
	}

	public void sendWeexRefresh(Form form) {
		Intent intent=new Intent();
		intent.setAction("action.weex.js.refresh");
		// Sent through the host with no extra data; the form argument is not read.
		navigator.navigateWithIntent(intent, null);
	}

	@Override
	public void setPushEnabled(final boolean sendWeexRefresh, final RequestDataCallback<Boolean> callback) {
		// Fetches theme info; when zip mode is on and a file URL is present, the package is
		// downloaded and unzipped into the weex js path. The callback gets true when zip mode is
		// off, the response's isErrorNone (true for a null response) when there is no file URL,
		// true after unzip and false on failure.
		fetchThemes(new RequestDataCallback<ClientThemesP>() {
			@Override
			public void dataCallback(final ClientThemesP result) {
				// 如果zip为true,优先检查是否更新theme.下载
				Boolean zip = ApiProvider.getAppHost().getAppConfig2().isUseZip();
				if (!zip) {
					if (callback != null) {
						callback.dataCallback(true);
						return;
                    }
				}
				
				// When zip mode is off and callback is null, execution reaches here; the download
				// branch below also requires zip, so nothing is downloaded.
				if (result == null || result.getClient_theme() == null
						|| TextUtils.isEmpty(result.getClient_theme().getFile_url())) {
					boolean success = true;
					if (result != null) {
						success = result.isErrorNone();
					}
					if (callback != null) {
						callback.dataCallback(success);
                    }
					return;
				}
				
				if (zip && result.getClient_theme().getFile_url() != null
						&& !result.getClient_theme().getFile_url().isEmpty()) {
					// 下载主题包zip.
					ZIP.downloadZipAndUnzip(sendWeexRefresh, result.getClient_theme().getFile_url(),
							WeexUtil.getWeexJsPath(), new ZIP.IUnZipListener() {

								@Override
								public void success(String unzipFolderPath) {
									MLog.d("FunctionRouterImpl", "success " + unzipFolderPath);
									RuntimeData.getInstance().setThemeVersion(result.getClient_theme().getVersion_code() + "");
									if (sendWeexRefresh) {
										File file = null;
										// The file named by xCode inside the unzipped folder is
										// removed only after the new version is recorded.
										file = new File(unzipFolderPath, RuntimeData.getInstance().getAppConfig().xCode);
										if (file.exists()) {
											// 解压完成并且更新本地主题版本成后删除B
											file.delete();
										}
										
										// Dynamic tabs rebuild their local cache from the freshly
										// unzipped json.
										if (RuntimeData.getInstance().getAppConfig().isDynamicTab()) {
											// 动态创建本地缓存
											Util.getAnalysisZipJson();
										}

										// With a callback the caller decides on a refresh
										// (handleAppUrl sends sendWeexRefresh itself on true);
										// without one the refresh goes out directly. Posting to
										// the main looper runs the callback on the main thread
										// whatever thread the unzip listener uses.
										if (callback != null) {
											new Handler(Looper.getMainLooper()).post(() -> callback.dataCallback(true));
                                        } else {
											sendWeexRefresh(null);
										}
										
									} else {
										if (callback != null) {
											new Handler(Looper.getMainLooper()).post(() -> callback.dataCallback(true));
                                        }
									}
								}

								@Override
								public void failed() {
									if (callback != null) {
										new Handler(Looper.getMainLooper()).post(() -> callback.dataCallback(false));
									}
								}
							});
				}
			}
		});
	}
	
	
	/**
	 * 统一处理跳转
	 * 
	 * @param url
	 *            目标地址
	 */
	public void routeUrl(String url, String callback, final String js_response_handler, final WeexCallbackListener listener, final boolean bPanameters, final boolean direct) {
		MLog.i("FunctionRouterImpl", "openWeex:" + url + "  callback:" + listener);
		// An empty target closes the current screen instead of navigating.
		if (TextUtils.isEmpty(url)) {
			getNavigator().getCurrentActivity().finish();
			return;
		}
		
		if (url.startsWith("tab://")) {
			String temp = RuntimeData.getInstance().getWeexAdapter().getProtocolUrl(url);
			if (!TextUtils.isEmpty(temp)) {
				url = temp;
            }
		}
		
		if (url.startsWith("www.")) {
			if (getChatApi() != null)
				getChatApi().setProtocolFlag(url, callback, bPanameters);
			else
				saveFlag(url, false);
		} else if (url.startsWith("http://")) {
			if (getChatApi() != null)
				getChatApi().setProtocolFlag(url, callback, bPanameters);
			else
				saveFlag(url, true);
		} else if (url.startsWith("https://")) {
			if (getChatApi() != null)
				getChatApi().setProtocolFlag(url, callback, bPanameters);
			else
				saveFlag(url, false);
		} else if (url.startsWith("apk://")) {
			openDownload(url.replace("apk://", "http://"));
		} else if (url.startsWith("apks://")) {
			openDownload(url.replace("apks://", "https://"));
		} else if (url.startsWith("browser://")) {
			// Browser schemes are resolved first, then opened externally through submitFeedback.
			submitFeedback(resolveScheme(url));
		} else if (url.startsWith("browsers://")) {
			submitFeedback(resolveScheme(url));
		} else if (url.startsWith("url://")) {
			saveFlag(url, true);
		} else if (url.startsWith("urls://")) {
			saveFlag(url, false);
		} else if (url.startsWith("app://")) {
			this.handleAppUrl(url, js_response_handler, listener);
		} else if (url.startsWith("js://") || url.endsWith(".js")) {
			if (getChatApi() != null)
				getChatApi().setProtocolFlag(url, callback, bPanameters);
		} else if (url.startsWith("tabbar://")) {
			openTabbar(url);

		} else if (url.startsWith("task://")) {
			if (getChatApi() != null)
				getChatApi().setProtocolAgreement(resolveScheme(url), callback, true, true);

		} else if (url.startsWith("view://")) {
			startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if (url.startsWith("api://")) {
			openApi(url);
		} else if (url.startsWith("popup://")) {
			openPopup(url);
		} else if (url.startsWith("tel:")) {
			// 打电话的协议
			startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if (url.startsWith("mailto:")) {
			// 发邮件协议
			startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if (url.startsWith("geo:")) {
			// 打开地图
			startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			// Unknown schemes are only logged.
			MLog.w("FunctionRouterImpl", url);
		}
	}

	/**
	 * 拦截并处理页面加载的 url, 已处理时返回 true
	 *
	 * @param url
	 * @return
	 */
	@Override
	public boolean isTokenValid(String url) {
		// Launch-style schemes are checked first and return true once started; anything else is
		// parsed as a Uri and matched on payment_type, then action_type, then a customer_messages
		// path.
		boolean isMatch = false;
		try {
			MLog.i("FunctionRouterImpl", "拦截处理url:" + url);
			String lowerUrl = url.trim().toLowerCase();
			if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
				// 打电话的协议
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startIntent(it);
				return true;
			} else if (url.startsWith("weixin://wap/pay") || lowerUrl.startsWith("weixin://wap/pay")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);

				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
				return true;
			}else if (url.startsWith("weixin://")) {
				submitFeedback("weixin://");
				return true;
			} else if (url.contains("alipays://platformapi")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
				return true;
			}

			Uri uri = Uri.parse(url);
			String payType = uri.getQueryParameter("payment_type");
			String actionType = uri.getQueryParameter("action_type");
			String orderId = uri.getQueryParameter("order_id");
			String uid = uri.getQueryParameter("uid");
			MLog.i("FunctionRouterImpl", "payType:" + payType + " shouldOverrideUrlLoading:" + url);
			if (!TextUtils.isEmpty(payType)) {
				// 如果是支付宝
				if (payType.equals("alipay_wap") || payType.equals("alipay_sdk") || payType.equals("alipay")) {
					PayForm data = new PayForm(url, "alipay_sdk", orderId, 0);
					handleAlipayPay(data);
					isMatch = true;

				} else if (payType.equals("alipay_acquire")) {
					PayForm data = new PayForm(url, payType, orderId, 0);
					handleAlipayAcquire(data);
					isMatch = true;
				} else if (payType.equals("weixin") || payType.equals("weixin_sdk")) {
					PayForm data = new PayForm(url, "weixin_sdk", orderId, 0);
					handleWeixinPay(data);
					isMatch = true;
				} else if (payType.endsWith("balance")) {
					PayForm data = new PayForm(url, payType, orderId, 0);
					handleBalancePay(data);
					isMatch = true;
				} else {
					PayForm data = new PayForm(url, payType, orderId, 0);
					isMatch = handleOtherPay(data);
				}
			} else if (actionType != null && actionType.equals("download")) {
				openDownload(url);
				isMatch = true;
			}  else if (actionType != null && actionType.equals("back_app")) {
				RuntimeData.getInstance().getCurrentActivity().finish();
				isMatch = true;
			}
			else if (actionType != null) {
				isMatch = handleActionType(actionType, uid);
			} else if (url.contains("customer_messages/index")) {
				// The messages page is consumed only when logged out, so logged-in users still
				// load it.
				if (!RuntimeData.getInstance().getLoginStatus()) {
					isMatch = true;
				} else {
					isMatch = false;
				}
			}
			return isMatch;
		} catch (Exception e) {
			// Every branch sets isMatch only after its call returns, so an exception always leads
			// to false. The toast names the missing app from the scheme, since starting a scheme
			// no app handles throws ActivityNotFoundException.
			e.printStackTrace();
			MLog.i("FunctionRouterImpl", "" + e.getMessage());
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("weixin://")) {
					showToast("微信未安装！");
				} else if (url.startsWith("alipays://")) {
					showToast("支付宝未安装！");
				}
			}
		}
		return isMatch;
	}

	@Override
	public void clearAllCaches() {
		// Service start failures are only logged, so the debug step below still runs.
		try {
			getNavigator().startService();
		} catch (Exception e) {
			MLog.e("FunctionRouterImpl", e.getMessage());
		}
		boolean debug = SPManager.getInstance().getBoolean("launcher_start_debug");
		// Copies the stored flag only while debug is off, so this can switch debug on but never
		// off.
		if (!getNavigator().getAppConfig2().getDebug()) {
			getNavigator().getAppConfig2().setDebug(debug);
		}
	}
	
	/**
	 * 处理 app:// 协议
	 * 
	 * @param url
	 * @param data
	 * @param listener
	 */
	public boolean handleAppUrl(String url, String data, WeexCallbackListener listener) {
		try {
			if (url.startsWith("app://share/")) {
				ShareB share = new ShareB();
				share.setUri(url);
				share.callback = listener;
				JSONObject dataObject = new JSONObject(data);
				// getString throws on a missing key, so a share without title, url or content is
				// dropped, logged and returns false; icon is optional.
				share.title = dataObject.getString("app_share_title");
				share.url = dataObject.getString("app_share_url");
				share.content = dataObject.getString("app_share_content");
				if (dataObject.has("icon")) {
					share.icon = dataObject.getString("icon");
				}

				shareContent(share);
				return true;
			}
			else if (url.startsWith("app://config/")) {
				bindPhone(url, listener);
				return true;
			} else if (url.startsWith("app://users/login_success")) {
				MLog.i("FunctionRouterImpl", "openDb 登录成功:" + data);
				JSONObject dataObject = new JSONObject(data);
				// user_id goes to both saveToken and RuntimeData.
				String account = dataObject.getString("user_id");
				saveToken(account);
				RuntimeData.getInstance().setUserId(account);
				return true;
			} else if (url.equals("app://network/status")) {
				DownloadResult returnResult = new DownloadResult();
				if (listener != null) {
					// Reports RuntimeData's network flag; without a listener nothing is reported,
					// yet the command still counts as handled.
					returnResult.put("status", RuntimeData.getInstance().isNetUsable);
					listener.weexCallback(url, returnResult);
				}
				return true;
			} else if (url.equals("app://network/setting")) {
				Util.openSetting(0);// 打开网络设置.
				return true;
			} else if (url.equals("app://soft_versions/upgrade")) {
				// 检测 APP 更新.
				getNavigator().setNetworkEnabled(true);
				return true;
			} else if (url.equals("app://theme/update")) {
				// 检测主题更新.
				if (!getNavigator().getAppConfig2().isUseZip()) {
					return true;
				}
				JSONObject dataObject = new JSONObject(data);
				int android_stable_version = dataObject.getInt("android_stable_version"); // 最新安卓app版本
				// An app update takes priority: stable 120 against local 118 runs the
				// checkUpdate_doing guard and skips the theme check. Otherwise remote theme 7
				// against a stored "5" starts a download.
				if (android_stable_version > RuntimeData.getInstance().getAppConfig().version_code) {
					Boolean checkUpdate = (Boolean) getNavigator().getCachedValue("checkUpdate_doing", false);
					if (checkUpdate == null || !checkUpdate) {
						getNavigator().putPreference("checkUpdate_doing", new Boolean(true));
						getNavigator().setNetworkEnabled(false);
					}
				} else {
					int client_theme_version = dataObject.getInt("client_theme_version"); // 当前主题包最新版本
					// A non-numeric stored theme version makes parseInt throw; the catch below
					// turns that into false.
					if (client_theme_version != Integer.parseInt(RuntimeData.getInstance().getThemeVersion())) {
						Boolean getPush = (Boolean) getNavigator().getCachedValue("getTheme_doing", false);
						if (getPush == null || !getPush) {
							// The guard is set before the download and cleared in the callback, so
							// a second request during a download is skipped.
							getNavigator().putPreference("getTheme_doing", new Boolean(true));
							setPushEnabled(true,new RequestDataCallback<Boolean>() {
								@Override
								public void dataCallback(Boolean result) {
									super.dataCallback(result);
									if (result) {
										sendWeexRefresh(null);
									}
									getNavigator().clearPreference("getTheme_doing");
								}
							});
						}
					}
				}
				return true;
			} else if (url.equals("app://software/info")) {
				if (listener != null) {
					DownloadResult returnResult = new DownloadResult();
					returnResult.put("version_code", Util.getVersionCode(getNavigator().getAppContext()));
					returnResult.put("version_name", Util.getVersionName(getNavigator().getAppContext()));
					returnResult.put("app_name", Util.getAppName(getNavigator().getAppContext()));
					listener.weexCallback(url, returnResult);
				}
				return true;
			} else if (url.equals("app://go_back")) {
				Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
				// Fires the web-load broadcast, then finishes the current activity only when
				// isLoggedIn is false.
				sendWebLoadBroadcast();
				// 判断是否存在
				if (currentActivity != null && isLoggedIn() == false) {
					currentActivity.finish();
				}
				return true;
			} else if (url.equals("app://mob/event")) {
				if (listener != null)
					listener.weexCallback(url, null);
				return true;
			} else if (url.equals("app://goto_market_detail")) {
				AppMarketUtils.gotoMarket();
				return true;
			}
		} catch (Exception e) {
			MLog.e("分享", e.toString());
		}
		return false;
	}

	/**
	* 针对没有form的页面封装
	* @param cls
     */
	public void openPage(Class<? extends Activity> cls) {
		openForm(cls,null,false);
	}
	@Override
	public ProtocolUrlApi getChatApi(){
		// A null adapter makes routeUrl skip every chat-api branch.
		return RuntimeData.getInstance().getWeexAdapter();
	}

	/**
	 * 需要登录时更新 sid
	 */
	@Override
	public void storeCredentials(String token,String deviceToken) {
		MLog.i("FunctionRouterImpl", "needLogin:" + token);
		// Treats token as the new sid through sendVerifyCode, with no listener.
		sendVerifyCode(token, null);
	}

	public void refreshSession() {
		// Both cid and sid must be non-empty; otherwise nothing happens.
		if (!TextUtils.isEmpty(RuntimeData.getInstance().getCid()) && !TextUtils.isEmpty(RuntimeData.getInstance().getSid())) {
			restartApp();
		}
	}

	@Override
	public void cancelRequest(String reason) {
		MLog.d("FunctionRouterImpl webviewRedirect", reason);
	}

	public final void sendWebLoadBroadcast() {
		// Sent only inside the app process through LocalBroadcastManager, and only when
		// isNotificationEnabled is true.
		if (isNotificationEnabled()) {
			Intent intent = new Intent();
			intent.setAction("action.com.google.web.load");
			LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
		}

	}

	public void openPageWithUrlForResult(Class<? extends Activity> cls, String data, int requestCode) {
		navigator.openActivityWithString(cls, data, requestCode);
	}

	public void openFormPage(Class<? extends Activity> cls, Form webForm) {
		openForm(cls,webForm,false);
	}
	public void openTabbar(String url) {
		TabbarForm bottomForm=new TabbarForm();
		HashMap<String,Object> hashMap=new HashMap<String ,Object>();
		hashMap.put("name",url);
		String nameUrl=url.replace("tabbar://","");
		String[] str = nameUrl.split("&");
		for (int i = 0; i < str.length; i++) {
			String strings[] = str[i].split("=");
			if (2 == strings.length){
				hashMap.put(strings[0],strings[1]);
			}
		}
		bottomForm.setParams(hashMap);
		if(navigator.getAppConfig2().mainActivity!=null) {
			if (navigator.getCurrentActivity().getClass().getCanonicalName().equals(navigator.getAppConfig2().mainActivity.getCanonicalName())) {
				navigator.openPageWithFlag(navigator.getAppConfig2().mainActivity, bottomForm,false, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				navigator.openPageWithFlag(navigator.getAppConfig2().mainActivity, bottomForm,true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
		}
	}

	/**
	 * Subclasses must provide the abstract hooks. The balance and alipay_acquire hooks default to
	 * false, yet isTokenValid still reports those links as handled, while handleOtherPay and
	 * handleActionType pass their false through.
	 */
	public abstract  boolean handleWeixinPay(PayForm data);
	public abstract  boolean handleAlipayPay(PayForm data);
	public abstract  boolean openPopup(String url);
	public boolean handleBalancePay(PayForm data){
		return false;
	};
	public  boolean handleOtherPay(PayForm data){
     	return false;
	};
	public boolean handleActionType(String action_type,String uid){
		return false;
	}
	public abstract void openDownload(String url);
	public abstract void restartApp();
	@Override
	public void fetchLocation(RequestDataCallback<Location> callback){};
	public boolean handleAlipayAcquire(PayForm data){
		return false;
	};
	public abstract boolean openApi(String url);
	@Override
	public abstract void showToast(String str);

	public AppHost getNavigator() {
		return navigator;
	}


	@Override
	public String getDeviceId() {
		// The device id comes from ApiHelper's default token for this router.
		return ApiHelper.getDefaultToken(this);
	}
}
