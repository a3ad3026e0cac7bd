package helper;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.LevelUpgradeInfo;
import com.app.model.protocol.bean.User;

import app.api2.AppServices;
import k.i.w.i.m.upgrade_remind.MedalNobleLightUpRemindDialog;

/**
 * Sends a gift, gift.getNum() of it: to userId, or in the room roomId to the receivers (user ids,
 * comma-separated). A refusal (too few diamonds, ...) is shown; a send that went through brings
 * the sender's balance up to date before the callback hears of it, and reminds the sender of a
 * medal or noble level it took them to.
 */
public final class GiftHelper {

    private GiftHelper() {
    }

    public static void sendGift(Gift gift, String roomId, String receiverIds, int userId) {
        sendGift(gift, roomId, receiverIds, userId, null, null);
    }

    /** type is the scene sent from (chat, voice_room, ...); none means a user's own page. */
    public static void sendGift(Gift gift, String roomId, String receiverIds, int userId, String type,
                                final RequestDataCallback<Gift> callback) {
        RequestDataCallback<Gift> sent = new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift result) {
                if (result == null) {
                    toast("网络不可用，请稍后再试");
                } else if (!result.isSuccess()) {
                    toast(result.getError_reason());
                }
                if (result == null || !result.isSuccess()) {
                    if (callback != null) {
                        callback.dataCallback(result);
                    }
                    return;
                }
                refreshBalance(result, callback);
                remindUpgrade(roomId);
            }
        };
        int count = Math.max(1, gift.getNum());
        if (!TextUtils.isEmpty(receiverIds)) {
            AppServices.getGiftApi().sendGiftMulti(gift.getId(), receiverIds, roomId, count,
                    type == null ? "voice_room" : type, null, null, sent);
        } else if (!TextUtils.isEmpty(roomId)) {
            AppServices.getGiftApi().sendGift(type == null ? "voice_room" : type, gift.getId(),
                    String.valueOf(userId), roomId, count, null, sent);
        } else {
            AppServices.getGiftApi().sendGiftWithCount(type == null ? "user_detail" : type, gift.getId(),
                    String.valueOf(userId), count, sent);
        }
    }

    private static void refreshBalance(final Gift result, final RequestDataCallback<Gift> callback) {
        AppServices.getShopApi().fetchUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User me) {
                User current = RuntimeData.getInstance().getUser();
                if (me != null && me.isSuccess() && current != null) {
                    current.setDiamond_info(me.getDiamond_info());
                }
                if (callback != null) {
                    callback.dataCallback(result);
                }
            }
        });
    }

    /** Reminds the user of a medal or noble level the gift took them to, over the current screen. */
    private static void remindUpgrade(final String roomId) {
        AppServices.getShopApi().fetchUpgradeRemind(new RequestDataCallback<LevelUpgradeInfo>() {
            @Override
            public void dataCallback(LevelUpgradeInfo info) {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (info == null || !info.isSuccess() || TextUtils.isEmpty(info.getName()) || activity == null) {
                    return;
                }
                MedalNobleLightUpRemindDialog dialog = new MedalNobleLightUpRemindDialog(activity);
                dialog.update(info, !TextUtils.isEmpty(roomId), roomId == null ? "" : roomId);
                dialog.show();
            }
        });
    }

    private static void toast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(RuntimeData.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
