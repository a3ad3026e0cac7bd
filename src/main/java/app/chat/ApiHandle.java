package app.chat;

import com.app.model.dao.bean.ChatMsgDM;
import com.tmshipin.auchat.R;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

/**
 * The chat list's adapter base: each message's view type is the layout it shows in, picked by its
 * content_type and by who sent it (own messages on the right).
 */
public abstract class ApiHandle extends BaseRecyclerAdapter<BaseViewHolder> {
    public WebPresenter presenter;

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_msg_tip;
    }

    @Override
    public int getCustomLayoutId(int viewType) {
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgDM dm = presenter.getMsg(position);
        if (dm == null || dm.getContent_type() == null) {
            return R.layout.item_msg_tip;
        }
        boolean self = dm.isSelfSend();
        switch (dm.getContent_type()) {
            case "text":
            case "text_gift":
                return self ? R.layout.item_msg_text_right : R.layout.item_msg_text_left;
            case "image":
                return self ? R.layout.item_msg_img_right : R.layout.item_msg_img_left;
            case "audio":
                return self ? R.layout.item_msg_audio_right : R.layout.item_msg_audio_left;
            case "gift":
                return self ? R.layout.item_msg_gift_right : R.layout.item_msg_gift_left;
            case "red_packet":
                return self ? R.layout.item_msg_red_packet_right : R.layout.item_msg_red_packet_left;
            case "game_dice":
            case "game_finger":
                return self ? R.layout.item_msg_game_right : R.layout.item_msg_game_left;
            case "dynamic":
                return R.layout.item_msg_dynamic;
            case "dialog_audio":
            case "dialog_video":
                // a call the partner asks for shows as a banner to call back, unless it came from
                // the ball game
                if (self) {
                    return R.layout.item_msg_dialog_right;
                }
                return dm.getSimpleDialog() != null && dm.getSimpleDialog().isBall()
                        ? R.layout.item_msg_dialog_left : R.layout.item_msg_dialog_banner_left;
            default:
                // "tip", "recall" and whatever this version does not know show as a notice
                return R.layout.item_msg_tip;
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    public abstract void onBindItem(BaseViewHolder holder, int position);
}
