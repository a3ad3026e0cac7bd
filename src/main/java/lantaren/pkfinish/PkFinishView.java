/*
 * Callback the presenter invokes once a fight result has been stored.
 */
package lantaren.pkfinish;

import app.core.listener.BaseView;

public interface PkFinishView extends BaseView {

    void onFightLoaded();
}
