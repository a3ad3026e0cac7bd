package airdropapi;

import com.app.model.protocol.AirDropListP;

import app.core.listener.BaseView;

/**
 * What the airdrop presenter (app.airdrop.WebWidgetView) tells its view.
 */
public interface ApiHandle extends BaseView {

    /** The users who received the scene's airdrops came; the presenter holds them. */
    default void onAirDropList(AirDropListP list) {
    }
}
