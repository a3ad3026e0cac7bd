/*
 * Binds a chat conversation's rows. Each message comes from the presenter by position. onBindItem
 * fills the parts every row shares (time, avatar, resend, read mark, description), then the
 * type-specific views picked by the layout id that getItemViewType returns. All clicks go through
 * one ItemClickListener, which finds the message through a position tag on the row. Long presses
 * open a popup menu whose choice returns to the presenter. Voice playback runs from a click to
 * downloadAndPlayAudio, then AudioLoadCallback and AudioPlayRunnable, which record the playing row
 * in currentHolder, playingPosition and audioState.
 */
package app.chat;

import chatui.ChatUiHelper;
import json.JsonUtil;
import html.HtmlLinkHelper;
import popup.PopupMenuItem;
import app.api2.AppServices;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import audio.AudioPlayManager;
import download.DownloadTask;
import svga.dynamic.PlaybackCallback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.ChatSimpleDialog;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.EmoticonUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PopupListHelper;
import com.app.util.PopupTipList;
import com.app.views.HtmlTextView;
import com.tmshipin.auchat.R;
import com.bravatro.kiwi.view.ChatContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMsgAdapter extends ApiHandle {
    /**
     * release sets this to null, and buildMenu and showMenu read resources through it, so they
     * need it set.
     */
    public Context context;
    /**
     * Adapter position of the row whose voice is playing, or -1 before any playback.
     * AudioPlayRunnable sets it.
     */
    public int playingPosition = -1;
    /**
     * Holds the value last passed as position to downloadAndPlayAudio for the playing row. It
     * rebuilds that row's idle icon when another row starts playing.
     */
    public int audioState;
    public AudioPlayManager audioPlayer;
    /**
     * Holder of the row last started by AudioPlayRunnable. updatePlayIcon resets its icon.
     */
    public BaseViewHolder currentHolder;
    /**
     * Created lazily by buildMenu, then cleared and refilled for each popup, so the popup listener
     * always sees the latest list.
     */
    public List<PopupMenuItem> menuItems;
    public PopupTipList popupList;
    public Map<String, Emoticon> emoticonMap;
    /**
     * One listener instance serves every row. It finds the row from the holder stored on the
     * clicked view.
     */
    public ItemClickListener itemClickListener = new ItemClickListener();

    public ChatMsgAdapter(Context context, WebPresenter webPresenter) {
        this.presenter = webPresenter;
        this.context = context;
        // Loaded once with the application context and shared by the tip and text views of all
        // rows.
        emoticonMap = EmoticonUtil.getEmoticonMap(context.getApplicationContext());
        audioPlayer = new AudioPlayManager();
    }

    /**
     * Order matters here. updatePlayIcon reads currentHolder, so the icon is reset before the
     * holder is dropped. After release audioPlayer is null, which pauseAudio and
     * onViewAttachedToWindow check for.
     */
    public void release() {
        this.context = null;
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;
        popupList = null;
        if (menuItems != null) {
            menuItems.clear();
        }
        menuItems = null;
        // Returns the last playing row to the idle icon for value 0 on the self side.
        updatePlayIcon(true, 0);
        currentHolder = null;
    }

    /**
     * Stops the animation on currentHolder's SVGA view and shows the idle icon for the given side
     * and value. It does nothing without a current holder, or when that row's layout has no such
     * view.
     */
    public void updatePlayIcon(boolean isSelf, int position) {
        if (currentHolder != null) {
            SVGAImageView svgaImageView = (SVGAImageView) currentHolder.getView(R.id.svga_audio_play);
            if (svgaImageView != null) {
                svgaImageView.stopAnimation(true);
                svgaImageView.setImageResource(ChatUiHelper.getAudioPlayIcon(position, isSelf));
            }
        }
    }

    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 滚动回到当前播放项时恢复 SVGA 动画显示
        if (holder.getAdapterPosition() == playingPosition
                && audioPlayer != null && audioPlayer.isPlaying()) {
            // The restore also needs a live player that is still playing. The view's String tag is
            // reloaded as its animation source.
            SVGAImageView svga = (SVGAImageView) holder.getView(R.id.svga_audio_play);
            if (svga != null && svga.getTag() instanceof String) {
                svga.setSource((String) svga.getTag());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The presenter's message list is the only data source, so the adapter keeps no copy of
        // its own.
        return presenter.getMsgList().size();
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        // Without a message, binding stops here and the recycled view keeps whatever it showed
        // before.
        final ChatMsgDM dm = presenter.getMsg(position);
        if (dm == null) {
            return;
        }
        /**
         * 头像点击事件设置记录position位置position
         */
        holder.itemView.setTag(R.id.iv_avatar, position);

        /**
         * 时间显示
         */
        if (presenter.isShowTime(position)) {
            holder.setVisibilityRaw(R.id.tv_time, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_time, BaseUtil.getP2PChatTime(dm.getCreated_at(),context));
        } else {
            holder.setVisibilityRaw(R.id.tv_time, View.GONE);
        }

        /**
         * 头像
         */
        String avatar = "";
        // The avatar falls back from the self user, to the target user, to the message's sender.
        // If none applies, the URL stays empty and sex stays 1, so the default placeholder for 1
        // is shown.
        int sex = 1;
        if (dm.isSelfSend()) {
            avatar = presenter.getSelfUser().getAvatar_url();
            sex = presenter.getSelfUser().getSex();
        } else {
            if (presenter.getTargetUser() != null) {
                avatar = presenter.getTargetUser().getAvatar_url();
                sex = presenter.getTargetUser().getSex();
            } else if (dm.getSender() != null) {
                avatar = dm.getSender().getAvatar_url();
                sex = dm.getSender().getSex();
            }
        }
        holder.setImageUrlWithPlaceholder(R.id.iv_avatar, avatar, BaseUtil.getDefaultAvatar(sex));

        /**
         * 重发标识
         * -1为发送消息失败
         * */
        if (dm.getStatus() == -1) {
            holder.setVisibilityRaw(R.id.iv_resend, View.VISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.iv_resend, View.GONE);
        }
        /**
         * 是否是最后一条发送消息，是最后一条需要在其下方展示已读状态
         */
        if (dm.isSelfSend() && position == presenter.getLastSelfMsgPosition()) {
            holder.setVisibilityRaw(R.id.tv_already_read, View.VISIBLE);
        } else {
            holder.setVisibilityRaw(R.id.tv_already_read, View.GONE);
        }

        /**
         * 特殊消息
         */
        if (TextUtils.isEmpty(dm.getDescription())) {
            holder.setVisibilityRaw(R.id.tv_gold_text, View.GONE);
        } else {
            holder.setVisibilityRaw(R.id.tv_gold_text, View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_gold_text, dm.getDescription());
        }

        // Layout ids double as view types, so each branch below handles the layouts it binds. A
        // type with no branch gets only the common parts and listeners.
        int type = getItemViewType(position);
        if (type == R.layout.item_msg_tip) {
            final HtmlTextView textView = (HtmlTextView) holder.getView(R.id.tv_tip);
            textView.setCallback(linkClickCallback);
            textView.setEmoticonMap(emoticonMap);
            if (dm.isRecall()) {
                textView.setText(dm.getRecall().getContent());
            } else {
                String content = dm.getTextContent();
                // The size hint taken from the text content is applied before the HTML is set, so
                // embedded images use it.
                Size correctSize = BaseUtil.getImageSizeByUrl(dm.getTextContent());
                if (correctSize != null) {
                    textView.setImageSize(correctSize.getWidth(), correctSize.getHeight());
                }
                textView.setHtmlText(content);
                // The redraw is posted, so it runs on a later main-loop pass after setHtmlText has
                // taken effect.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.invalidate();
                    }
                });
            }
        } else if (type == R.layout.item_msg_img_right
                || type == R.layout.item_msg_img_left) {
            /**
             * 图片显示
             */
            Image image = dm.getImage();
            int[] size = BaseUtil.getSize(image);
            View imagelayout = holder.getView(R.id.fl_image);
            ViewGroup.LayoutParams layoutParams = imagelayout.getLayoutParams();
            // The raw size is scaled by ImageUtil, and the frame is resized before loading so the
            // row already has its final dimensions.
            int[] picWandH = ImageUtil.getPicFixWidtAndHeight(size[0], size[1]);
            layoutParams.width = picWandH[0];
            layoutParams.height = picWandH[1];
            imagelayout.setLayoutParams(layoutParams);
            // A local path loads through ImageLoadCallback, which tries the preview URL once on
            // failure. Otherwise the progress bar shows until the remote preview succeeds.
            if (!TextUtils.isEmpty(image.getLocal_url())) {
                holder.getImageLoader().loadImage(image.getLocal_url(), holder.getImageView(R.id.imageview),new ImageLoadCallback(this,holder,image));
            } else {
                holder.setVisibilityRaw(R.id.pb_image_load_state, View.VISIBLE);
                holder.getImageLoader().loadImage(image.getPreview_url(), holder.getImageView(R.id.imageview), new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean result) {
                        // A null or false result leaves the progress bar visible, and this branch
                        // schedules no retry.
                        if (result != null && result) {
                            holder.setVisibilityRaw(R.id.pb_image_load_state, View.INVISIBLE);
                        }
                    }
                });
            }
        } else if (type == R.layout.item_msg_text_right
                || type == R.layout.item_msg_text_left) {
            /**
             * 文字消息显示
             */
            if (dm.isTextGift()) {
                // Status 10 shows the gift ring as selected.
                holder.setSelected(R.id.iv_ring_gift, dm.getStatus() == 10);
                holder.setVisibilityRaw(R.id.iv_ring_gift, View.VISIBLE);
            } else {
                holder.setVisibilityRaw(R.id.iv_ring_gift, View.GONE);
            }
            ChatContentView chatContentView = (ChatContentView) holder.getView(R.id.ccv_content);
            ImageView nobleIcon = holder.getImageView(R.id.iv_noble);
            if (chatContentView != null) {
                if (dm.isSelfSend()) {
                    User user = presenter.getSelfUser();
                    // Own messages use the self user's level and icon URL through
                    // setContentSimple, which takes no input state.
                    chatContentView.setContentSimple(dm.getTextContent().trim(), emoticonMap, user.getNoble_level(), nobleIcon, user.getChat_noble_icon_url(), dm.isSelfSend());
                } else {
                    // For incoming messages, the target user's ExtInfo comes first, then the
                    // sender, then the presenter's default sender. If both of the last two are
                    // null, the content view is left unfilled.
                    if (presenter.getTargetUser() != null) {
                        ExtInfo extInfo = presenter.getTargetUser().getExtInfo();
                        chatContentView.setContent(dm.getTextContent().trim(), emoticonMap,
                                extInfo.getNobleLevel(), nobleIcon, extInfo.getChatNobleIconUrl(), dm.isSelfSend(),
                                dm.getInputState());
                    } else {
                        User shortUser = dm.getSender();
                        if (shortUser == null) {
                            shortUser = presenter.getDefaultSender();
                        }

                        if (null != shortUser)
                            chatContentView.setContent(dm.getTextContent().trim(), emoticonMap,
                                    shortUser.getNoble_level(), nobleIcon,
                                    shortUser.getChat_noble_icon_url(), dm.isSelfSend(),
                                    dm.getInputState());
                    }
                }
            }
        } else if (type == R.layout.item_msg_audio_right
                || type == R.layout.item_msg_audio_left) {
            Audio audio = dm.getAudio();
            ImageView noble = holder.getImageView(R.id.iv_noble);
            View audioMsgView = holder.getView(R.id.layout_audio_msg);
            User user = presenter.getSelfUser();
            // nobleLevel starts as the self user's level. It is replaced by the target's only for
            // incoming messages with a known target. An incoming message without a target keeps
            // the self level and skips bindAudioView.
            int nobleLevel = user.getNoble_level();
            if (dm.isSelfSend()) {
                ChatUiHelper.bindAudioView(audioMsgView, audio.getDuration(), noble, user.getNoble_level(), user.getChat_noble_icon_url(), dm.isSelfSend());
            } else {
                if (presenter.getTargetUser() != null) {
                    ExtInfo extInfo = presenter.getTargetUser().getExtInfo();
                    nobleLevel = extInfo.getNobleLevel();
                    ChatUiHelper.bindAudioView(audioMsgView, audio.getDuration(), noble, extInfo.getNobleLevel(), extInfo.getChatNobleIconUrl(), dm.isSelfSend());
                }
            }
            // Status 10 means the voice has been heard. The unread mark is hidden but keeps its
            // space in the layout.
            holder.setVisibilityRaw(R.id.tv_read, dm.getStatus() == 10 ? View.INVISIBLE : View.VISIBLE);

            // Shows the duration followed by a double quote, so a duration of 12 shows 12".
            holder.setTextIfNotNull(R.id.tv_audio_time, audio.getDuration() + "\"");
            // ItemClickListener reads this tag back and passes it to downloadAndPlayAudio as the
            // value for the play icon and animation.
            holder.itemView.setTag(R.id.layout_audio_msg, nobleLevel);
            // Only audio rows attach the listener to the audio bubble here. The remaining
            // listeners are attached below for every type.
            holder.setTagAndClickListener(R.id.layout_audio_msg, itemClickListener, holder);
        } else if (type == R.layout.item_msg_gift_right
                || type == R.layout.item_msg_gift_left) {
            Gift gift = dm.getGift();
            holder.setImageUrlWithPlaceholder(R.id.iv_gift_image, gift.getImage_url(), R.mipmap.icon_gift_default);
            holder.setTextIfNotNull(R.id.tv_title, gift.getTitle());
            holder.setTextIfNotNull(R.id.tv_content, gift.getContent());
        } else if (type == R.layout.item_msg_red_packet_right
                || type == R.layout.item_msg_red_packet_left) {
            RedPacket redPacket = dm.getRedPacket();
            // An empty title falls back to a fixed greeting.
            holder.setTextIfNotNull(R.id.tv_description, TextUtils.isEmpty(redPacket.getTitle()) ? "恭喜发财，大吉大利" : redPacket.getTitle());
            holder.setTextIfNotNull(R.id.tv_red_packet_status, redPacket.getStatus_text());
            holder.setTextIfNotNull(R.id.tv_red_packet_from, redPacket.getName());
            // The status text shows only once the packet is unavailable. The selected state of the
            // image and layout follows availability.
            holder.setVisibilityRaw(R.id.tv_red_packet_status, redPacket.isAvailable() ? View.GONE : View.VISIBLE);
            AnsenImageView imageView = (AnsenImageView) holder.getImageView(R.id.iv_red_packet);
            imageView.setSelected(redPacket.isAvailable());
            AnsenRelativeLayout layout = (AnsenRelativeLayout) holder.getView(R.id.rl_red_packet);
            layout.setSelected(redPacket.isAvailable());
        } else if (type == R.layout.item_msg_game_right
                || type == R.layout.item_msg_game_left) {
            bindGameMessage(dm, holder);
        } else if (type == R.layout.item_msg_dynamic) {
            UserDynamic dynamic = dm.getDynamic();
            holder.setTextIfNotNull(R.id.tv_content, dynamic.getContent());
            holder.setImageUrlWithPlaceholder(R.id.iv_image, dynamic.getImage_url(), R.mipmap.icon_default_avatar);
            holder.setTextIfNotNull(R.id.tv_create_time, dynamic.getCreated_at_text());
            holder.setVisibilityRaw(R.id.iv_image, TextUtils.isEmpty(dynamic.getImage_url()) ? View.GONE : View.VISIBLE);
            holder.setVisibilityRaw(R.id.iv_video, dynamic.isVideo() ? View.VISIBLE : View.GONE);
        } else if (type == R.layout.item_msg_dialog_left
                || type == R.layout.item_msg_dialog_right) {
            ChatSimpleDialog simpleDialog = dm.getSimpleDialog();
            holder.setSelected(R.id.tv_content, dm.isDialogAudio());
            holder.setTextIfNotNull(R.id.tv_content, simpleDialog.getContent());
            // The source label appears only for ball-origin dialogs.
            if (simpleDialog.isBall()) {
                holder.setTextIfNotNull(R.id.tv_dialog_from, "来自抛绣球");
                holder.setVisibilityRaw(R.id.tv_dialog_from, View.VISIBLE);
            } else {
                holder.setVisibilityRaw(R.id.tv_dialog_from, View.GONE);
            }
        } else if (type == R.layout.item_msg_dialog_banner_left) {
            holder.setTextIfNotNull(R.id.tv_content, dm.getTextContent());
            holder.setSelected(R.id.tv_content, dm.isDialogAudio());

            holder.setSelected(R.id.tv_call_now, dm.isDialogAudio());
            // The banner background is chosen by whether the dialog is video or audio.
            holder.setBackgroundResource2(R.id.rl_banner_dialog, dm.isDialogVideo() ? R.mipmap.bg_chat_video_left_banner : R.mipmap.bg_chat_audio_left_banner);
        }

        // Long-press menus go on the three content areas. setLongClickListener skips any view this
        // layout lacks.
        this.setLongClickListener(holder.getView(R.id.tv_content), dm);
        this.setLongClickListener(holder.getView(R.id.layout_audio_msg), dm);
        this.setLongClickListener(holder.getView(R.id.fl_image), dm);

        // The holder is given with each registration, and onNormalClick reads it back with
        // getTag(v.getId()).
        holder.setTagAndClickListener(R.id.fl_image, itemClickListener, holder);
        holder.setTagAndClickListener(R.id.iv_avatar, itemClickListener, holder);
        holder.setTagAndClickListener(R.id.rl_dynamic, itemClickListener, holder);
        holder.setTagAndClickListener(R.id.iv_resend, itemClickListener, holder);
        holder.setTagAndClickListener(R.id.rl_banner_dialog, itemClickListener, holder);
        holder.setTagAndClickListener(R.id.rl_red_packet, itemClickListener, holder);
    }

    /**
     * A recall item needs a message that didn't fail (status -1), was sent by the self user's id
     * and allows recall. A copy item needs text. A report item needs an incoming text, image or
     * audio message outside system and official chats. An incoming text in a normal chat gets copy
     * and report, while an own failed text gets only copy.
     */
    public void buildMenu(ChatMsgDM dm) {
        if (menuItems == null) {
            menuItems = new ArrayList<PopupMenuItem>();
        }
        menuItems.clear();
        // 失败的消息不能撤回
        if (dm.getStatus() != -1
                && dm.getSender_id() == presenter.getSelfUser().getId()
                && dm.canRecall()) {
            menuItems.add(new PopupMenuItem("recall", context.getResources().getString(R.string.recall)));
        }
        if (dm.isText()) {
            menuItems.add(new PopupMenuItem("copy", context.getResources().getString(R.string.copy)));
        }
        if (!dm.isSelfSend()
                && presenter.isSystemChat() == false
                && presenter.isOfficialChat() == false
                && (dm.isText() || dm.isImage() || dm.isAudio())) {
            menuItems.add(new PopupMenuItem("report", context.getResources().getString(R.string.report)));
        }
    }


    public void setLongClickListener(View view, final ChatMsgDM chatMsgM) {
        if (view == null) return;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a receiver, returning false leaves the long press unconsumed and shows
                // no menu.
                if (chatMsgM.getReceiver() == null) {
                    return false;
                }

                showMenu(v, chatMsgM);

                return true;
            }
        });
    }

    public void showMenu(View menuView, final ChatMsgDM dm) {
        int[] location = new int[2];
        //获取自身在屏幕上的位置
        menuView.getLocationOnScreen(location);
        // A new popup is created on every long press, replacing the previous reference.
        popupList = new PopupTipList(context);
        buildMenu(dm);
        // If no item applies, nothing is shown.
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        // The popup is anchored at the horizontal centre of the view's top edge. A view at x=100
        // with width 200 anchors at x=200.
        popupList.showPopupListWindow(menuView, location[0] + menuView.getWidth() / 2
                , location[1], new PopupTipList.PopupListListener() {
                    @Override
                    public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                        return true;
                    }

                    @Override
                    public List<PopupMenuItem> getTipMenuList() {
                        return menuItems;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position, String tag) {
                        // The chosen item's tag ("recall", "copy" or "report") goes to the
                        // presenter together with the message.
                        presenter.onMenuItemClick(tag, dm);
                    }

                    @Override
                    public void onPopupListDismiss() {
                        PopupListHelper.onPopupListDismiss(this);
                    }
                });
    }

    /**
     * 设置游戏类消息布局
     *
     * @param holder
     */
    public final void bindGameMessage(final ChatMsgDM msg, final BaseViewHolder holder) {
        final Game game = msg.getGame();
        if (MLog.debug) {
            MLog.d("game", "" + game);
        }
        final SVGAImageView svgaImageView = (SVGAImageView) holder.getView(R.id.svg_game);
        // Both icons default to result 1 and keep that value unless a branch below changes it.
        int resultDiceResource = R.mipmap.icon_game_msg_dice_1;
        int resultFingerResource = R.mipmap.icon_game_msg_finger_1;
        // A failed message shows the static icon for result 1 and plays no animation.
        if (msg.getStatus() == -1) {
            svgaImageView.setVisibility(View.GONE);
            holder.setVisibilityRaw(R.id.iv_game_result, View.VISIBLE);
            holder.setImageResource(R.id.iv_game_result,
                    msg.isGameDice() ? resultDiceResource : resultFingerResource);
        } else {
            if (null == game) {
                return;
            }
            // Results two and three change both icons, but four to six change only the dice icon.
            // A finger game reporting those therefore keeps icon 1.
            if (!game.isOenResult()) {
                if (game.isTwoResult()) {
                    resultDiceResource = R.mipmap.icon_game_msg_dice_2;
                    resultFingerResource = R.mipmap.icon_game_msg_finger_2;
                } else if (game.isThreeResult()) {
                    resultDiceResource = R.mipmap.icon_game_msg_dice_3;
                    resultFingerResource = R.mipmap.icon_game_msg_finger_3;
                } else if (game.isFourResult()) {
                    resultDiceResource = R.mipmap.icon_game_msg_dice_4;
                } else if (game.isFiveResult()) {
                    resultDiceResource = R.mipmap.icon_game_msg_dice_5;
                } else if (game.isSixResult()) {
                    resultDiceResource = R.mipmap.icon_game_msg_dice_6;
                }
            }
            holder.setResourceImage(R.id.iv_game_result,
                    msg.isGameDice() ? resultDiceResource : resultFingerResource);
            // Status 1 means the animation has already played, so only the static result is shown.
            if (game.getStatus() == 1) {
                svgaImageView.setVisibility(View.GONE);
                svgaImageView.stopAnimation(true);
                holder.setVisibilityRaw(R.id.iv_game_result, View.VISIBLE);
            } else {
                holder.setVisibilityRaw(R.id.iv_game_result, View.GONE);
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.setLoops(2);
                svgaImageView.setCallback(new PlaybackCallback() {
                    @Override
                    public void onStart() {
                        // Marks the game as played, writes it back into the message content as
                        // JSON and saves it. Later binds of this message then take the static
                        // branch. It then hides the animation and shows the result image.
                        game.setStatus(1);
                        msg.setContent(JsonUtil.toJSONString(game));
                        msg.update(false);
                        svgaImageView.stopAnimation(true);
                        svgaImageView.setVisibility(View.GONE);
                        holder.setVisibilityRaw(R.id.iv_game_result, View.VISIBLE);
                        final View resultView = holder.getView(R.id.iv_game_result);
                        if (null != resultView) {
                            // The redraw is posted, so it runs on a later main-loop pass after the
                            // visibility change.
                            resultView.post(new Runnable() {
                                @Override
                                public void run() {
                                    resultView.invalidate();
                                }
                            });
                        }
                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onProgress(int frame, double percentage) {

                    }
                });
                // The animation asset is chosen by game kind: dice or finger.
                svgaImageView.setSource(msg.isGameDice() ? "svga_game_msg_dice.svga" : "svga_game_msg_finger.svga");
            }
        }
    }

    public HtmlTextView.LinkClickCallback linkClickCallback = new HtmlTextView.LinkClickCallback() {
        @Override
        public void onLinkClick(View v, String url) {
            if (TextUtils.equals(url, "app://gifts")) {
                presenter.openGiftPanel();
            } else {
                AppServices.getSessionHolder().handleUrl(url);
            }
        }

        @Override
        public void onTextClick() {
            HtmlLinkHelper.onTextClick(this);
        }
    };

    public class ItemClickListener extends DebouncedClickListener {
        @Override
        public void onNormalClick(View v) {
            BaseViewHolder holder = (BaseViewHolder) v.getTag(v.getId());
            // This is the position tag set in onBindItem. A missing or non-Integer tag ignores the
            // click.
            if (holder.itemView.getTag(R.id.iv_avatar) instanceof Integer) {
                int position = (int) holder.itemView.getTag(R.id.iv_avatar);
                if (v.getId() == R.id.layout_audio_msg) {
                    final ChatMsgDM dm = presenter.getMsg(position);
                    if (dm == null) {
                        return;
                    }
                    // Audio plays only for the current conversation partner. For own messages that
                    // is checked against the receiver, and for incoming ones against the sender. A
                    // null receiver or sender passes the check.
                    if (dm.isSelfSend()) {
                        if (dm.getReceiver() != null && dm.getReceiver().getId() != presenter.getTargetUserId()) {
                            return;
                        }
                    } else {
                        if (dm.getSender() != null && dm.getSender().getId() != presenter.getTargetUserId()) {
                            return;
                        }
                    }

                    // Defaults to 0 when the row carries no level tag.
                    int nobleLevel = 0;
                    if (holder.itemView.getTag(R.id.layout_audio_msg) instanceof Integer) {
                        nobleLevel = (int) holder.itemView.getTag(R.id.layout_audio_msg);
                    }

                    downloadAndPlayAudio(dm.getAudio().getAudio_url(), audioPlayer, holder, dm.isSelfSend(), nobleLevel);

                    // The message is marked as heard only once: status 10 is set locally, the
                    // presenter is told, and the mark is hidden without a rebind.
                    if (dm.getStatus() != 10) {
                        dm.setStatus(10);
                        presenter.onAudioRead(position);
                        holder.setVisibilityRaw(R.id.tv_read, View.GONE);
                    }
                } else if (v.getId() == R.id.iv_resend) {
                    presenter.resendMsg(position);
                } else if (v.getId() == R.id.iv_avatar) {
                    presenter.onAvatarClick(position);
                } else if (v.getId() == R.id.fl_image) {
                    presenter.onItemClick(holder.itemView, position);
                } else if (v.getId() == R.id.tv_content) {
                    presenter.onItemClick(holder.itemView, position);
                } else if (v.getId() == R.id.rl_dynamic) {
                    UserDynamic dynamic = presenter.getMsg(position).getDynamic();
                    presenter.openUrl(dynamic.getClick_url());
                } else if (v.getId() == R.id.rl_banner_dialog) {
                    presenter.onItemClick(v, position);
                } else if (v.getId() == R.id.rl_red_packet) {
                    presenter.onItemClick(v, position);
                }
            }
        }
    }


    /**
     * 下载语音文件后开始播放
     *
     * @param url
     */
    public final void downloadAndPlayAudio(@NonNull String url, @NonNull final AudioPlayManager audioPlayManager, @NonNull final BaseViewHolder holder, boolean isSelf, int position) {
        // Queues a download of url in scene "chat" with up to 3 retries. Playback starts only when
        // AudioLoadCallback sees success. The position argument becomes the callback's position,
        // and the click handler fills it with the row's level tag.
        final AudioLoadCallback loadCallback = new AudioLoadCallback(this, holder, isSelf, position, audioPlayManager);
        DownloadTask.create()
                .withUrl(url)
                .withScene("chat")
                .withMaxRetryCount(3)
                .setCallback(loadCallback)
                .enqueue(true);

    }
}
