/*
 * Recycler adapter that draws each room chat message as one styled TextView, built in a
 * SpannableStringBuilder from badges, inline images, the nickname, the HTML content and emoticons.
 * Images load asynchronously through the shared ImageLoader. Each callback first checks that the
 * TextView's tag is still the builder it was started for, so a recycled row ignores results from
 * an earlier binding. The chat list is changed by the append, replace and delete methods, each
 * with a matching notify call, and appendChats keeps a trailing enter message at the bottom. Taps
 * reach the optional ChatActionListener through the row tag, the nickname span and rewritten URL
 * spans.
 */
package com.module.lantaren.adapter;

import richtext.WebPresenter;
import app.emoticon2.EmoticonSpanHelper;

import app.presenter.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braletia.shape.AnsenLinearLayout;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import span.RoundBackgroundSpan;
import helper.ChatUiHelper;

public class LantaRenChatAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Optional; with no listener, row and nickname taps do nothing and non-empty links go to the
     * session holder's openUrl.
     */
    public ChatActionListener listener;
    public List<RoomChat> chats = new ArrayList<>();
    /**
     * Loaded once from the context in the constructor and passed to both emoticon helper calls in
     * bindItem.
     */
    public Map<String, Emoticon> emoticonMap;
    /**
     * One loader shared by every row; each request is tied to its row only through the TextView
     * tag check in the callbacks.
     */
    public ImageLoader imageLoader = new ImageLoader(-1);

    public LantaRenChatAdapter(Context ctx) {
        emoticonMap = EmoticonUtil.getEmoticonMap(ctx);
    }

    public List<RoomChat> getChats() {
        return chats;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_voice_room_chat;
    }

    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void clear() {
        chats.clear();
        notifyDataSetChanged();
    }

    /**
     * 告诉数据间插入了条数，以便正确刷新;
     */
    public void appendChats(List<RoomChat> chats) {
        // Null or empty input returns without a notify call.
        if (chats == null || chats.size() < 1 || getChats() == null)
            return;
        // Row count before the insert, which is where the new rows start in the plain append case.
        int unlock_index = getItemCount();

        // New chats are placed before a trailing enter message so that it stays last. For example,
        // with 5 rows whose last is an enter message, 3 new chats take positions 4 to 6 and the
        // enter message moves to 7, which is why the insert is reported from unlock_index - 1.
        if (this.chats.size() > 0 && this.chats.get(this.chats.size() - 1).isEnter()) {
            this.chats.addAll(this.chats.size() - 1, chats);
            notifyItemRangeInserted(unlock_index - 1, chats.size());
        } else {
            this.chats.addAll(chats);
            notifyItemRangeInserted(unlock_index, chats.size());
        }
    }

    public void delete(int index) {
        // An index outside 0..size-1 is ignored, so no removal is notified.
        if (getChats() == null || index < 0 || getChats().size() <= index)
            return;
        chats.remove(index);
        notifyItemRemoved(index);
    }


    /**
     * Span whose draw step only sets the paint's underline flag to the stored value. bindItem
     * applies it with false over the whole message content.
     */
    public class NoUnderlineSpan extends UnderlineSpan {

        public boolean underlined = false;

        public NoUnderlineSpan(boolean underlined) {
            this.underlined = underlined;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underlined);
        }
    }

    /**
     * Replaces a URLSpan already attached to builder with a ClickableSpan over the same start, end
     * and flags, so link taps go to this adapter's listener and the link text is drawn without an
     * underline.
     */
    public void replaceUrlSpan(SpannableStringBuilder builder, URLSpan span, RoomChat chat) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickSpan = new ClickableSpan() {
            public void onClick(View view) {
                // An empty URL counts as a tap on the chat itself. A real URL goes to onLinkClick,
                // or is opened by the session holder when no listener is set.
                if (TextUtils.isEmpty(span.getURL())) {
                    if (listener != null) {
                        listener.onChatClick(chat);
                    }
                } else {
                    if (listener == null)
                        AppServices.getSessionHolder().openUrl(span.getURL());
                    else
                        listener.onLinkClick(view, span.getURL());
                }
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The start, end and flags were read above because they can no longer be read from the
        // builder once the span is removed.
        builder.removeSpan(span);
        builder.setSpan(clickSpan, start, end, flags);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.chats == null ? 0 : this.chats.size();
    }

    public RoomChat getChat(int position) {
        if (this.chats == null)
            return null;
        // Returns null for any position outside the list rather than throwing.
        if (position < 0 || position >= this.chats.size())
            return null;
        return this.chats.get(position);
    }


    /**
     * Appends a one-character placeholder and later turns it into the image at url. The image size
     * comes from the url when BaseUtil can derive one, and from the dp arguments otherwise. An
     * empty or svga url appends nothing.
     */
    public final void loadInlineImage(SpannableStringBuilder builder, String url, TextView textView, int dpWidth, int dpHeight) {
        if (TextUtils.isEmpty(url))
            return;
        if (url.contains(".svga"))
            return;

        // placeholder character replaced by the image once it is loaded
        builder.append(".");
        // The index is taken at once. Later steps of the same bind only append after it, or
        // replace one character with one character, so the index stays on the placeholder.
        int position = builder.length() - 1;
        // The tag marks this builder as the row's current content. bindItem clears the tag on each
        // bind, so a callback left over from an older bind fails the check below and changes
        // nothing.
        textView.setTag(builder);

        imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                super.dataCallback(bitmap);
                if (textView.getTag() != builder)
                    return;
                if (bitmap!=null) {

                    Size size = BaseUtil.getImageSizeByUrl(url);
                    int width = DisplayHelper.dp2px(dpWidth);
                    int height = DisplayHelper.dp2px(dpHeight);
                    // A size derived from the url overrides the caller's dp size. For example, a
                    // url size of 40x20 gives dp2px(40) by dp2px(20), and the nameplate default of
                    // 54x13 is ignored.
                    if (size != null) {
                        width = DisplayHelper.dp2px(size.getWidth());
                        height = DisplayHelper.dp2px(size.getHeight());
                    }
                    Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, width, height);
                    WebPresenter span = new WebPresenter(drawable);
                    // The span covers exactly the placeholder character, and the builder is then
                    // set on the view again so the change is drawn.
                    builder.setSpan(span, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builder);
                } else {
                    // On a failed load the placeholder becomes a space, so no stray dot remains in
                    // the text.
                    builder.replace(position, position + 1, " ");
                    textView.setText(builder);
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        // Every field of the recycled row is reset or set here, because the holder may still show
        // a different chat's tag, visibility or colours.
        RoomChat chat = chats.get(position);
        if(chat==null)
            return ;
        User user = chat.getSender();
        final TextView content = (TextView) holder.getView(R.id.tv_content);
        // Clearing the tag stops any image callbacks still pending from this row's previous
        // binding.
        content.setTag(null);
        AnsenLinearLayout all_root = (AnsenLinearLayout) holder.getView(R.id.all_root);
        holder.setVisibilityRaw(R.id.atv_manger, View.GONE);
        all_root.Df0();
        holder.setVisibilityRaw(R.id.rl_noble_id, View.GONE);
        // System tip, leave, back and notify messages show only their HTML content in #FFCB51.
        // They return before the sender badge, the row tag, the click listener and the noble style
        // are set.
        if(chat.isSystemTip()||chat.isLeave()||chat.isBack()||chat.isNotify()){
            content.setTextColor(Color.parseColor("#FFCB51"));
            content.setText(Html.fromHtml(chat.getContent()));
            return;
        }
        // The noble id badge is shown only when the sender has a non-empty super number; it stays
        // hidden from the reset above otherwise.
        if(!TextUtils.isEmpty(user.getSuper_number())){
            holder.setTextIfNotNull(R.id.tv_noble_id, String.valueOf(user.getSuper_number()));
            holder.setVisibilityRaw(R.id.rl_noble_id, View.VISIBLE);
        }

        // Only chats outside these kinds get the row tag. With a null tag, chatClickListener
        // ignores taps on tip, moderation, leave, back and kick-out rows.
        if(chat.isTips()||chat.isForbidden()||chat.isRecovery()||
                chat.isBack()||chat.isLeave()||chat.isSetOperator()||chat.isKickOut()){
            holder.itemView.setTag(null);
        }else {
            holder.itemView.setTag(chat);
        }
        holder.itemView.setOnClickListener(chatClickListener);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(chat.isOppositeSide()){
            // The span range 1 to 3 covers the two characters between the padding spaces, so the
            // rounded background and the 9sp size apply to the label only.
            Spannable sp = new SpannableString(" 对方 ");
            sp.setSpan(new RoundBackgroundSpan (0xff29abff, DisplayHelper.dp2px(6.5f), 0xffffffff, DisplayHelper.dp2px(4), DisplayHelper.dp2px(1)), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(9.0f), false), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(sp);
        }
        // Red-packet tips build everything after the badge inside the image callback, so this
        // row's text is set only once the icon load finishes.
        if(chat.isRedTip()){
            content.setTag(builder);
            imageLoader.loadBitmap(chat.getImage_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    super.dataCallback(bitmap);
                    if (content.getTag() != builder)
                        return;
                    // The icon goes on a space appended here, and the space is then covered by the
                    // span.
                    int gravity = DynamicDrawableSpan.ALIGN_CENTER;
                    builder.append(" ");
                    android.text.style.ImageSpan span;
                    if (bitmap != null) {
                        // The bitmap is scaled to a square of text size plus 5 pixels; for
                        // example, a 42px text size gives a 47x47 icon.
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                (int)(content.getTextSize()+5),
                                (int)(content.getTextSize()+5), true);
                        Drawable drawable = new BitmapDrawable(bitmap);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        span = new android.text.style.ImageSpan(drawable, gravity);
                    } else {
                        // When the bitmap is null, a bundled red-packet drawable with fixed 35x44
                        // pixel bounds is used instead.
                        Drawable drawable = ContextCompat.getDrawable(LantaRenChatAdapter.this.context, R.mipmap.icon_room_chats_red_packet_icon);
                        drawable.setBounds(0, 0, 35, 44);
                        span = new WebPresenter(drawable);
                    }
                    builder.setSpan(span, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    Spannable sp = EmoticonSpanHelper.buildEmoticonText(holder.itemView.getContext(),
                            chat.getContent(),
                            emoticonMap, 15
                    );
                    builder.append(sp);
                    // Colours the last occurrence of the nickname in the content. The index in sp
                    // is moved into builder by adding the builder length before sp was appended.
                    // For example, with 4 characters before an sp of 9 characters and a match at
                    // 4, the colour starts at 13 - 9 + 4 = 8.
                    int start = sp.toString().lastIndexOf(user.getNickname());
                    if (start >= 0) {
                        start += builder.length() - sp.length();
                        builder.setSpan(new ForegroundColorSpan(0xffa7e1ed), start, start + user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    content.setText(builder);
                    content.setTextColor(0xffffffff);
                }
            });
        }else {
            // Nameplates, the noble icon and the fortune level icon are appended in that order.
            // Each becomes its own placeholder, and the images appear left to right in that order.
            if(user.getNameplate_urls()!=null&&user.getNameplate_urls().size()>0){
                for(String url:user.getNameplate_urls()){
                    loadInlineImage(builder,url,content,54,13);
                }
            }
            loadInlineImage(builder,user.getNoble_icon_url(),content,42,15);
            if(user.getFortune_level_info()!=null){
                loadInlineImage(builder, user.getFortune_level_info().level_icon_url,content,26,13);
            }
            if(user.isFamilyManager()){
                // The badge text and background colour depend on isPatriarch. As above, the span
                // covers only the two characters inside the spaces.
                Spannable sp = new SpannableString(user.isPatriarch()?" 族长 ":" 长老 ");
                RoundBackgroundSpan span=null;
                if(user.isPatriarch()){
                    span=new RoundBackgroundSpan (0xffff3f70, DisplayHelper.dp2px (6.5f), 0xffffffff, DisplayHelper.dp2px(4), DisplayHelper.dp2px(1));
                }else {
                    span=new RoundBackgroundSpan (0xff6472b6, DisplayHelper.dp2px (6.5f), 0xffffffff, DisplayHelper.dp2px(4), DisplayHelper.dp2px(1));
                }
                sp.setSpan(span, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(9.0f), false), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(sp);
            }

            builder.append(" ");
            Spannable sp = new SpannableString(user.getNickname() + " ");
            // The nickname size is 13dp, because the second argument marks the value as dip. The
            // trailing space is left outside the nickname spans.
            sp.setSpan(new AbsoluteSizeSpan(13, true), 0, user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Moderation, tip and anchor senders get the gold nickname colour; all others get
            // light blue.
            if (chat.isForbidden()||chat.isRecovery()||chat.isSetOperator()||chat.isKickOut()||chat.isTips()||user.isAnchor())
                sp.setSpan(new ForegroundColorSpan(0xffffCB51), 0, user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                sp.setSpan(new ForegroundColorSpan(0xffa7e1ed), 0, user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The nickname is tappable only when a listener is set and the chat reports
            // isNeedClick. The click reaches it through the LinkMovementMethod set at the end of
            // bindItem.
            sp.setSpan(new ClickableSpan() {
                public void onClick(@NonNull View widget) {
                    if (listener != null && chat.isNeedClick())
                        listener.onChatClick(chat);
                }

                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(sp);
            Spannable otherSpannable = (Spannable) Html.fromHtml(chat.getContent());
            // Emoticons are replaced inside the parsed content in place, before it is copied into
            // the builder.
            EmoticonSpanHelper.replaceEmoticons(
                    holder.itemView.getContext(),
                    (SpannableStringBuilder) otherSpannable,
                    emoticonMap, 15
            );
            if (otherSpannable != null) {
                builder.append(otherSpannable);
                // URL spans are read from the parsed content, and each one is rewired in the
                // builder by replaceUrlSpan, which uses that span's positions in the builder.
                URLSpan[] spans = otherSpannable.getSpans(0, otherSpannable.length(), URLSpan.class);
                for (URLSpan span : spans)
                    replaceUrlSpan(builder, span, chat);
                NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan(false);
                // The range starts at builder.length() - otherSpannable.length(), so it covers
                // exactly the message content that was just appended.
                builder.setSpan(noUnderlineSpan, builder.length() - otherSpannable.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (chat.isGift()) {
                // A gift image is appended after the content at 22x22 dp, and the text colour
                // turns pink.
                loadInlineImage(builder, chat.getImage_url(), content, 22, 22);
                content.setTextColor(0xffffb3e4);
            } else if (chat.isFollow()){
                holder.setTextColor(R.id.tv_content,0xffa7e1ed);
            }else if(chat.isForbidden()||chat.isRecovery()||chat.isSystemTip()||chat.isSetOperator()||chat.isKickOut()||chat.isTips()) {
                holder.setTextColor(R.id.tv_content,0xffffCB51);
                content.setText(builder);
                return;
            } else if (chat.isEnter() ) {
                content.setTextColor(0xffc6c6c6);
            } else if (chat.isLike()) {
                holder.setTextColor(R.id.tv_content,0xffffCB51);
            } else {
                content.setTextColor(0xffededed);
            }
            content.setText(builder);
            // The movement method lets the nickname and link ClickableSpans receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            ChatUiHelper.applyNobleStyle(user.getNoble_level(), all_root);
        }
    }

    /**
     * 适应连续推送同一个“X进入”用户的场景
     */
    public void addOrReplaceLast(RoomChat chat) {


        // A trailing enter message is overwritten instead of stacked, so a run of enter messages
        // shows only the latest one. For example, [a, enter1] plus enter2 gives [a, enter2], while
        // [a, b] plus enter1 gives [a, b, enter1]. A full refresh covers both the change and the
        // insert.
        if (chats.size() > 0 && chats.get(chats.size() - 1).isEnter())
            chats.set(chats.size() - 1, chat);
        else
            chats.add(chat);

        notifyDataSetChanged();
    }

    public void delete(List<RoomChat> chats) {
        if (chats == null || chats.size() < 1 || getChats() == null)
            return;
        // removeAll drops every list element equal to any given chat, so the rows may not be
        // contiguous; a full refresh is therefore used.
        this.chats.removeAll(chats);
        notifyDataSetChanged();
    }

    public void delete(int position, List<RoomChat> chats) {
        if (chats == null || chats.size() < 1 || getChats() == null)
            return;
        this.chats.removeAll(chats);
        // The range notify expects the removed chats to have been the rows from position onward,
        // as many as the given list holds.
        notifyItemRangeRemoved(position, chats.size());
    }

    /**
     * onLinkClick receives taps on non-empty links, and onChatClick receives taps on rows,
     * nicknames and empty links.
     */
    public interface ChatActionListener {
        void onLinkClick(View view, String link);

        void onChatClick(RoomChat chat);
    }


    public View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the chat set in bindItem; tip and moderation rows carry null and are
            // ignored.
            RoomChat chat = (RoomChat) v.getTag();
            if (listener != null && chat != null)
                listener.onChatClick(chat);
        }
    };
}
