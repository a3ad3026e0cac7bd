/*
 * A room header that shows the avatar, theme and "ID: " line for a family voice room, plus a
 * horizontal list of ranked online users. Taps on the info area and the close button go to the
 * registered callback, and the same callback is also given to the list adapter. update hides the
 * whole header when it gets null room data.
 */
package com.module.voiceroom.newviews;

import app.presenter.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lantaren.adapter.LantaRenTopOnlineAdapter;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RoomRank;
import com.module.voiceroom.R;

import app.ui.DebouncedClickListener;

public class LantaRenTopView extends ConstraintLayout {

    private LantaRenTopOnlineAdapter rankAdapter;

    private RecyclerView onlineListView;
    private TextView nicknameText;
    private TextView uidText;

    private ConstraintLayout infoContainer;
    private AnsenImageView avatarView;
    private ImageView closeButton;
    private ImageLoader imageLoader;


    private LantaRenTopCallBack callBack;

    /**
     * Passes the rank data to the adapter and then redraws the whole list.
     */
    public void updateRank(RoomRank roomRank) {
        if (rankAdapter != null) {
            rankAdapter.update(roomRank);
            rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The callback is also passed to the adapter so that list items report to the same listener;
     * the adapter already exists once the constructor has finished.
     */
    public void setCallBack(LantaRenTopCallBack callBack) {
        this.callBack = callBack;
        if (rankAdapter != null) {
            rankAdapter.setListener(callBack);
        }
    }

    /**
     * A null room hides the whole header. Otherwise the header is shown and filled in, so a family
     * id of 1234 appears as "ID: 1234".
     */
    public void update(FamilyVoiceRoomP room) {
        if (room == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imageLoader.loadImage(room.getAvatar_url(), avatarView);
        nicknameText.setText(room.getTheme());
        uidText.setText(String.format("ID: %d", room.getFamily_id()));
    }

    public LantaRenTopView(Context context) {
        this(context, null);
    }

    public LantaRenTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_lantaren_top_info, this, true);
        imageLoader = new ImageLoader(-1);
        avatarView = findViewById(R.id.iv_avatar);
        closeButton = findViewById(R.id.iv_close);
        infoContainer = findViewById(R.id.acl_info_container);
        onlineListView = findViewById(R.id.recyclerView_online_list);
        nicknameText = findViewById(R.id.tv_nickname);
        uidText = findViewById(R.id.tv_uid);

        rankAdapter = new LantaRenTopOnlineAdapter();
        // A horizontal, non-reversed layout, so the ranked users scroll sideways in the adapter's
        // order.
        onlineListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        onlineListView.setAdapter(rankAdapter);

        infoContainer.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

    }

    /**
     * A debounced handler that sends taps on the info area and the close button to the callback,
     * and drops them while no callback is set.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.acl_info_container) {
                if (callBack != null) {
                    callBack.onAvatarClick();
                }
            } else if (id == R.id.iv_close) {
                if (callBack != null) {
                    callBack.onCloseClick();
                }
            }
        }
    };

    public interface LantaRenTopCallBack {

        /**
         * 用户关闭了当前房间
         */
        void onCloseClick();

        void onExtraAction();

        void onAvatarClick();
    }
}
