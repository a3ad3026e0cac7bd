package com.app.model.protocol;

import com.app.model.protocol.bean.EmoticonImage;

import java.util.List;

/**
 * The expression images a chat offers beside the emoticons, each with its keyword.
 */
public class EmoticonImageListP extends BaseProtocol {
    private List<EmoticonImage> emoticons;

    public List<EmoticonImage> getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(List<EmoticonImage> emoticons) {
        this.emoticons = emoticons;
    }
}
