/*
 * Callbacks through which the cover-video presenter hands examples, the tip, the save result and
 * example taps to the screen.
 */
package app.covervideo;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;

import app.core.listener.BaseView;

public interface CoverVideoView extends BaseView {

    void showExamples(UserOptionP p);

    void showCoverTip(TipPopup popup);

    void onCoverSaved();

    void highlightExample(int position);
}
