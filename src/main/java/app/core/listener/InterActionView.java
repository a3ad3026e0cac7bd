/*
 * Screen contract for interaction emotes: show one, show an empty state, hide them, reflect
 * acceptance or rejection of an InterAction, and render the related ChatMsgDM message.
 */
package app.core.listener;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.InterAction;

public interface InterActionView extends BaseView {

    //互动表情显示
    void showInteraction(InterAction interAction);

    //显示空的互动表情
    void showEmptyInteraction();

    //隐藏互动表情
    void hideInteraction();

    //接受表情互动
    void showAccept(InterAction interAction);

    //拒绝表情
    void showReject(InterAction interAction);

    //显示互动表情消息
    void showChatMsg(ChatMsgDM chatMsgDM);
}
