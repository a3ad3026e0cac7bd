/*
 * Callbacks the about-me presenter uses to show an update reply, a loaded user and the product
 * channels.
 */
package app.aboutme;

import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;

import app.core.listener.BaseView;

public interface AboutMeView extends BaseView {

    void showUpdate(UpdateP responseObject);

    void showUser(User return_data);

    void showChannels(ProductChannels return_data);

}
