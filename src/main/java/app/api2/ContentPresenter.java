/*
 * Declares, with no default methods, the actions a content screen answers to. These cover opening
 * pages and dialogs; user, follow, family, group and live-room actions; and argument-free status
 * callbacks for loading, requests and login. Arguments are model beans, forms, ids, text or ints,
 * and every method returns void.
 */
package app.api2;

import androidx.annotation.Nullable;

import param.RewardListHolder;
import app.user.form.UserAlbumsForm;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.model.protocol.form.TakePhotoForm;

public interface ContentPresenter {
    void updateFamilyLevel(Family family, int level);

    void getFollowList();

    void submitAuthInfo(AuthInfoForm request);

    void showAuthInfo(AuthInfoForm request);

    void refreshPage();

    void showTip(String content);

    void onSignOut();

    void shareToFriend(ShareParam param);

    void showInviteDialog(String msg);

    void checkNickname(String nickname);

    /**
     * Takes a FamilyVoiceRoomP, whereas enterLantaRen takes a VoiceRoomBaseP, so the two are
     * called with different room types.
     */
    void showLantaRen(FamilyVoiceRoomP liveRoom);
    void showShop();

    void showLoginPage();

    void updateUserInfo(UserForm request);

    /**
     * Loading reports success and failure through two argument-free methods; onLoadError carries
     * no message, unlike onRequestError.
     */
    void onLoadSuccess();


    void saveUserForm(UserForm userForm);

    void onLoadError();

    void registerUser(UserForm request);

    void editUserInfo(UserForm request);

    void showUserProfile(UserForm request);

    void showUserHome(UserForm request);

    void showGroupChat(GroupChat room);

    void openGroupChat(GroupChat room);

    void showTopic(TopicSquare topic);

    void showFamilyInvite(Family family);

    void refreshUserInfo();

    void onRequestComplete();

    void showThrowBall(ThrowBallDialogInfo param);

    /**
     * Only this request callback carries text; onRequestSuccess and onRequestComplete take no
     * arguments.
     */
    void onRequestError(String msg);

    void onRequestSuccess();

    /**
     * The page, tab and current-item setters each take a bare int index, and no bound is declared
     * here, so each implementer must check it against its own pages.
     */
    void setPageIndex(int index);

    void setTabIndex(int index);

    void setCurrentItem(int index);

    void showFamilyDetail(Family family);

    void showFamilyMembers(Family family);

    void showFamilySettings(Family family);

    void openChatRoom(String id);

    /**
     * The duration is an int count of seconds, passed together with a label string.
     */
    void showCountdown(int seconds, String label);

    void setStatusText(int status, String text);

    void openShareDialog(ShareParam param);

    void showEmoji();

    void showSignDialog();

    void showBanned();

    void onKeyboardClose();

    void hideTip();

    void showNetworkError();

    void refreshList();

    void showLinkTip(String text);

    void enterLiveRoom(LiveRoomP liveRoom);

    void showRedPacket();

    void showPageEmpty();

    void showSettingsPage();

    void underFullScreen();

    void setFamily(Family family);

    /**
     * onLoginStart, onLoginSuccess and onLoginError take no arguments, so they carry no account
     * data to the implementer.
     */
    void onLoginSuccess();

    void openActivity(String happy);

    void setProgress(int time);

    void loadShop(String roomId);

    void onRequestLoading();

    /**
     * Takes a RewardListHolder from the param package, not a list of live rooms.
     */
    void getLiveList(RewardListHolder listHolder);

    void onLoginError();

    void enterLantaRen(VoiceRoomBaseP liveRoom);

    void addFollow(String userId);

    void onLoginStart();

    void showEmpty();
    void setItemText(String userId, String userIdEx, int lastMessage);

    void showPayResult(String param);

    void showCoinDialog();

    void showGiftPage();

    void showBanner();

    void hideBanner();

    void hideHeader();

    void onKeyboardOpen();

    void removeFollow(String userId);

    /**
     * The ad bean is marked nullable, so an implementation must handle being called with no ad.
     */
    void showAd(@Nullable AdBean adBean);

    void onDeleteSuccess();

    void showAlertMessage(String message);

    void showDetail(String userId);

    void openWebPage(String url);

    void showSearchPage(String keyword);

    void bindAlbumListener(UserAlbumsForm listener);

    void releaseAudio();

    void showUserDetail(User tag);
    void rewardApply(User item);
    void showUserCard(User user);

    void chatWithUser(User user);

    void refreshIndexPage();

    void startTimer();

    void showChatPage();
    /**
     * Takes the option protocol object together with the chosen value as a string.
     */
    void saveOption(UserOptionP param, String value);

    void showErrorView();

    void showSparkDialog();

    void showAvatar(int position);

    void showInteraction(InterAction interAction);

    void showInteractionDetail(InterAction interAction);

    void replyInteraction(InterAction interAction);

    void showRealPersonAuth(RealPersonAuth auth);

    /**
     * Accepts the base Form type, so any Form subclass can be passed.
     */
    void showFormPage(Form form);

    void takePhoto(TakePhotoForm form);

    void playVideo(VideoForm form);

    void showHomePage();

    void showWalletPage();

    void showMessagePage();

    void showRankPage();

    void showTaskPage();

    void showVipPage();

    void showInvitePage();

    void showFeedbackPage();

    void showAboutPage();

    void showNoticePage();
}
