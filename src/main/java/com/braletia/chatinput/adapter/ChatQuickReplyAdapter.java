/*
 * Adapter for the quick-reply strip. It binds each QuickReply as an audio, add or text item and
 * routes taps, and the add item's attachment to the window, to a single QuickReplyListener.
 * setQuickReplies replaces the whole list and redraws every item. A per-user preference flag shows
 * a tip on the add item until that user first taps it.
 */
package com.braletia.chatinput.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;
import com.braletia.chatinput.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

public class ChatQuickReplyAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public QuickReplyListener listener;



    /**
     * The list starts empty so that getItemCount and binding work before setQuickReplies is
     * called. setQuickReplies keeps the caller's list reference rather than a copy.
     */
    public List<QuickReply> quickReplies=new ArrayList<>();


    public ChatQuickReplyAdapter(Context context) {

    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_quick_replie;
    }

    @Override
    public int getItemCount() {
        return quickReplies.size();
    }

    public void setListener(QuickReplyListener listener){
        this.listener=listener;
    }

    public interface QuickReplyListener{

        /**
         * 快捷item点击
         */
        void onItemClick(QuickReply quickReply);

        /**
         *  加号点击item
         */
        void onAddClick();

        /**
         * 加号item显示到窗口后回调
         */
        void onItemAttached(View itemView);

    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        QuickReply quickReply=quickReplies.get(position);

        // The content text is set and the tip hidden first, because views are recycled. The
        // branches below then override text, color and icon for each type.
        holder.setTextIfNotNull(R.id.tv_content,quickReply.getContent());
        holder.setVisibilityRaw(R.id.tv_tip,View.GONE);


        if(quickReply.isAudio()){//语音
            holder.getImageView(R.id.iv_icon).setImageResource(R.mipmap.icon_audio_type);
            holder.setTextColor(R.id.tv_content,0xff333333);
            // Audio items show their remark in place of the content set above.
            holder.setTextIfNotNull(R.id.tv_content,quickReply.getRemark());
            holder.setVisibilityRaw(R.id.iv_icon,View.VISIBLE);

        }else if(quickReply.isAdd()){//添加
            holder.getImageView(R.id.iv_icon).setImageResource(R.mipmap.icon_add_audio);
            holder.setTextColor(R.id.tv_content,0xff4d7eeb);
            holder.setVisibilityRaw(R.id.iv_icon,View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_content,"语音");


            // The key ends with the user ID, so each account sees the tip until it taps the add
            // item once. The flag defaults to false, which shows the tip.
            boolean b = SPManager.getInstance().getBoolean("quick_reply_show_add_audio_tip" + RuntimeData.getInstance().getUserId(), false);
            if(!b){
                holder.setVisibilityRaw(R.id.tv_tip,View.VISIBLE);
            }
        }else if(quickReply.isText()){//文字
            holder.setVisibilityRaw(R.id.iv_icon,View.GONE);
            holder.setTextColor(R.id.tv_content,0xff333333);
        }

        // The listener is read at click time, so a listener set after binding is still used. When
        // it is null, taps do nothing.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                if(listener == null){
                    return;
                }
                if(quickReply.isAdd()){
                    listener.onAddClick();
                    // The flag is written after the callback, so the tip disappears the next time
                    // this item is bound.
                    SPManager.getInstance().putBoolean("quick_reply_show_add_audio_tip" + RuntimeData.getInstance().getUserId(), true);
                }else {
                    listener.onItemClick(quickReply);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // A negative position means the holder is no longer tied to an adapter item, so there is
        // no QuickReply to look up.
        if (position < 0) {
            return;
        }
        QuickReply quickReply=quickReplies.get(position);
        if(quickReply.isAdd()){
            View itemView=holder.itemView;
            // Posting delays the callback until the current layout pass finishes, so the receiver
            // gets the view after it has been placed. The listener is checked again when the
            // callback runs.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onItemAttached(itemView);
                    }
                }
            });
        }
    }

    public void setQuickReplies(List<QuickReply> quickReplies){
        this.quickReplies = quickReplies;
        notifyDataSetChanged();
    }


}
