// Stand-in for the OPPO (heytap) push SDK, which no package registry serves: a pass-through data
// message; its content is what the app's server sent.
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {
    private final String messageID;
    private final String title;
    private final String content;

    public DataMessage(String messageID, String title, String content) {
        this.messageID = messageID;
        this.title = title;
        this.content = content;
    }

    @Override
    public int getType() {
        return TYPE_DATA;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
