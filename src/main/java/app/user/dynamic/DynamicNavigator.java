package app.user.dynamic;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Dynamic;

import app.api2.AppServices;
import app.dynamic.FeedNavigator;

/**
 * What a DynamicListener does with a dynamic it is told about.
 */
public final class DynamicNavigator {
    private DynamicNavigator() {
    }

    public static void openDetail(DynamicListener listener, Dynamic dynamic) {
        FeedNavigator.getInstance().openDetail(dynamic, false);
    }

    /**
     * Other lists showing the dynamic take over its new state.
     */
    public static void notifyUpdated(DynamicListener listener, Dynamic dynamic) {
        if (dynamic == null || RuntimeData.getInstance().getUser() == null) {
            return;
        }
        AppServices.getSessionHolder().cacheDynamic(RuntimeData.getInstance().getUser().getId() + "_" + dynamic.getId(), dynamic);
    }
}
