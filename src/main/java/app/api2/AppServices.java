/*
 * Gives static access to the app's service objects. Each getter returns the singleton of a holder
 * class in the service package, typed as its api interface. getSessionHolder instead reaches the
 * session helper through the provider's MiscApi. ensureInitialized only touches the inherited app
 * host, so the registry exists before use.
 */
package app.api2;

import service.AppHolder;
import service.CallDialogHolder;
import service.FamilyHolder;
import service.GiftHolder;
import service.GroupHolder;
import service.RedPacketHolder;
import service.RoomHolder;
import app.api2.SessionHolder;
import service.TaskHolder;
import service.ThemeHolder;
import service.UserHolder;
import service.UserRelationHolder;

public class AppServices extends ApiProvider {
    /**
     * Makes sure the service registry is up before a service is used.
     */
    public static void ensureInitialized() {
        // Called for its side effect alone; the host it returns is discarded.
        getAppHost();
    }

    public static GiftApi getGiftApi() {
        return GiftHolder.getInstance();
    }

    /**
     * Returns the UserRelationHolder instance, typed as UserRelationApi.
     */
    public static UserRelationApi getLiveApi() {
        return UserRelationHolder.getInstance();
    }

    public static SessionHolder getSessionHolder() {
        // Throws ClassCastException if the provider's MiscApi is not a SessionHolder.
        return (SessionHolder) AppServices.getInstance().getMiscApi();
    }

    public static FamilyApi getFamilyApi() {
        return FamilyHolder.getInstance();
    }

    public static UserApi getUserApi() {
        return UserHolder.getInstance();
    }

    public static AppApi getShopApi() {
        return AppHolder.getInstance();
    }

    public static TaskApi getTaskApi() {
        return TaskHolder.getInstance();
    }

    public static CallDialogApi getVoiceApi() {
        return CallDialogHolder.getInstance();
    }

    public static RedPacketApi getRedPacketApi() {
        return RedPacketHolder.getInstance();
    }

    public static RoomApi getRoomApi() {
        return RoomHolder.getInstance();
    }

    public static ConfigApi getThemeApi() {
        return ThemeHolder.getInstance();
    }

    public static GroupApi getGroupApi() {
        return GroupHolder.getInstance();
    }
}
