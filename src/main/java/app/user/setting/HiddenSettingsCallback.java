/*
 * View callbacks for account-setting updates: each setting has a success and a failure method
 * carrying the requested value, while onHiddenStatusUpdated serves any key, with isPresent marking
 * success.
 */
package app.user.setting;

import app.core.listener.BaseView;

public interface HiddenSettingsCallback extends BaseView {
    void onHiddenFractionUpdated(boolean hiddenFraction);
    void onHiddenFractionFailed(boolean hiddenFraction);
    void onHiddenGiftUpdated(boolean hiddenGift);
    void onHiddenGiftFailed(boolean hiddenGift);
    void onMyGuardUpdated(boolean status);
    void onMyGuardUpdateFailed(boolean status);
    void onRecommendCloseUpdated(boolean status);
    void onRecommendCloseFailed(boolean status);
    void onHiddenStatusUpdated(String key,boolean status,boolean isPresent);
    void onHiddenMedalUpdated(boolean medal);
    void onHiddenMedalFailed(boolean medal);
}
