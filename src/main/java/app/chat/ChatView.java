package app.chat;

import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.core.listener.BaseView;

/**
 * The chat screen as its presenter drives it.
 */
public interface ChatView extends BaseView {

    /** The partner's nickname, or the group's name. */
    void showTitle(String title);

    /** The message list changed; scroll shows its end. */
    void onMessagesChanged(boolean scroll);

    /** A sent text left the input box. */
    void onTextSent();

    void previewImage(String url);

    void openGiftPanel();

    /** The expression images offered in the emoticon panel. */
    void showExpressionImages(List<EmoticonImage> images);

    /** A group member's avatar was tapped: offer to forbid or permit the member to speak. */
    void showMemberActions(User member);

    /** The group's ranking, first place first. */
    void showRanking(List<User> users);
}
