/*
 * Answer holding one TipPopup, cover_video, beside the error, error_code and error_reason
 * inherited from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TipPopup;

public class AbilitiesP extends BaseProtocol {
    private TipPopup cover_video;

    public TipPopup getCover_video() {
        return cover_video;
    }

    public void setCover_video(TipPopup cover_video) {
        this.cover_video = cover_video;
    }
}
