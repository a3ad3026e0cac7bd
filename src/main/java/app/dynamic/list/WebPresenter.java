package app.dynamic.list;

import com.app.model.protocol.bean.Dynamic;

import java.util.List;

import app.dynamic.FeedNavigator;

/**
 * The signed-in user's own dynamics as DynamicListAdapter reads and acts on them.
 */
public interface WebPresenter {

    List<Dynamic> getItems();

    Dynamic getItem(int position);

    FeedNavigator getNavigator();

    void toggleLike(int position);

    void sendAccost(int position);

    void openDetail(int position, boolean showInput);

    void deleteItem(String dynamicId, int position);

    void selectDynamic(Dynamic dynamic);
}
