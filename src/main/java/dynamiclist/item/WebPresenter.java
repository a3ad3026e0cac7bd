package dynamiclist.item;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.dynamic.FeedNavigator;

/**
 * The feed as DynamicAdapter reads and acts on it; position is the adapter position.
 */
public interface WebPresenter {

    List<Dynamic> getDynamicList();

    Dynamic getDynamic(int position);

    User getCurrentUser();

    FeedNavigator getNavigator();

    void likeDynamic(int position);

    void accost(int position);

    void showMoreMenu(int position);

    void openDetail(int position, boolean showInput);

    void sendGift(int position);

    /**
     * The dynamic whose photos were opened, for the like the viewer may send back.
     */
    void setCurrentDynamic(Dynamic dynamic);
}
