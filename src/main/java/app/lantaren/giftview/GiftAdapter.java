/*
 * Binds a list of Gift objects into gift cells for an AdapterView and fills each recycled cell
 * through ViewHolder with a price or description, the name, the remaining count, a tag image and a
 * custom naming label. Taps go to the single OnGiftClickListener with the position, the Gift and
 * the holder, so the listener owns what selection does. Images load asynchronously through one
 * shared ImageLoader, and each holder remembers the Gift it last showed so that late callbacks for
 * a recycled cell are dropped. The first time a selected ordinary gift is bound, the adapter
 * clicks it itself so the listener sees the initial selection.
 */
package app.lantaren.giftview;

import app.presenter.ImageLoader;

import webwidget.WebWidgetView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间礼物界面
 */

public class GiftAdapter extends BaseAdapter {

    public Context context;
    public List<Gift> gifts;
    public boolean showVip;
    public ImageLoader imageLoader;
    /**
     * Starts true and is cleared after the first programmatic click in getView; nothing in this
     * class sets it back, so the initial selection is replayed at most once per adapter.
     */
    public boolean firstSelectPending = true; // 首次加载待处理的选中状态
    public OnGiftClickListener listener;

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    // 礼物点击回调接口
    public interface OnGiftClickListener{
        void onGiftClick(int giftPosition, Gift gift, ViewHolder viewHolder);
    }

    /**
     * A null gift list becomes an empty list so getCount, getItem and getView never dereference
     * null; a non-null list is kept by reference, so callers that change it must call
     * notifyDataSetChanged.
     */
    public GiftAdapter(Context context, List<Gift> gifts, boolean showVip, WebWidgetView webWidgetView, boolean hasFreeTag) {

        this.context = context;

        this.gifts = gifts;
        if (gifts == null) {
            this.gifts = new ArrayList<>();
        }
        this.showVip = showVip;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay tied to a gift while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the item root's layout
            // parameters from XML; the holder is cached in the view tag so reused views skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lantaren_gift_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Gift gift = gifts.get(position);
        // Recorded before any async load starts; the bitmap callbacks compare identity against it,
        // so a bitmap that arrives after the cell was rebound to another Gift is ignored.
        viewHolder.boundGift = gift;
        // Red packets, lucky draws and lucky bags show their description in place of a price and
        // hide the diamond icon; every other gift shows its numeric price next to the diamond.
        if(gift.isRedPacket() || gift.isLuckDraw() || gift.isLuckyBag()){
            viewHolder.diamondTag.setVisibility(View.GONE);
            viewHolder.getPriceText().setText(gift.getDescription());
        }else {
            viewHolder.diamondTag.setVisibility(View.VISIBLE);
            viewHolder.getPriceText().setText(String.valueOf(gift.getPrice()));
        }

        viewHolder.vipIcon.setVisibility(showVip ? View.VISIBLE : View.INVISIBLE);

        if (TextUtils.isEmpty(gift.getTag_url())) {
            viewHolder.tagIcon.setVisibility(View.INVISIBLE);
        } else {
            imageLoader.loadBitmap(gift.getTag_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    if (null != object && viewHolder.boundGift == gift) {
                        ViewGroup.LayoutParams params = viewHolder.tagIcon.getLayoutParams();
                        // The view takes the bitmap's pixel size directly, e.g. a 48x24 bitmap
                        // makes the tag icon 48x24 px; the icon is made visible before the load
                        // finishes.
                        params.width = object.getWidth();
                        params.height = object.getHeight();
                        viewHolder.tagIcon.setImageBitmap(object);
                    }
                }
            });
            viewHolder.tagIcon.setVisibility(View.VISIBLE);
        }
        imageLoader.display(gift.getImage_url(), viewHolder.giftImage);
        viewHolder.getNameText().setText(gift.getName());
        // Only a positive remaining count is shown, written as x followed by the number, e.g. 3
        // gives x3; zero or a negative count hides the view.
        if (gift.getSurplus_num() > 0) {
            viewHolder.getNumberText().setVisibility(View.VISIBLE);
            viewHolder.getNumberText().setText("x" + gift.getSurplus_num());
        } else {
            viewHolder.getNumberText().setVisibility(View.GONE);
        }
        Gift.CustomTagInfo custom_tag_info = gift.getCustom_tag_info();
        if (null != custom_tag_info) {
            viewHolder.namingText.setVisibility(View.VISIBLE);
            viewHolder.namingText.setText(custom_tag_info.getText());
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; without a colour the
            // label falls back to the fixed 0xffe3e5f2, so a recycled cell never keeps the
            // previous gift's colour.
            if (!TextUtils.isEmpty(custom_tag_info.getColor())) {
                viewHolder.namingText.setTextColor(Color.parseColor(custom_tag_info.getColor()));
            } else {
                viewHolder.namingText.setTextColor(0xffe3e5f2);
            }
            if (!TextUtils.isEmpty(custom_tag_info.getBg_url())) {
                imageLoader.loadBitmap(custom_tag_info.getBg_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap object) {
                        if (null != object && viewHolder.boundGift == gift) {
                            viewHolder.namingText.setBackground(new BitmapDrawable(context.getResources(), object));
                        }
                    }
                });
            } else {
                // The bundled background replaces any bitmap left on a recycled cell when the gift
                // has no background URL.
                viewHolder.namingText.setBackgroundResource(R.mipmap.bg_gift_customtag);
            }
        } else {
            viewHolder.namingText.setVisibility(View.INVISIBLE);
        }
        // 处理选中状态
        if (gift.isSelect()) {
            viewHolder.getRootView().setBackgroundResource(R.mipmap.icon_gift_item_select_bg);
        } else {
            // Clearing the background removes a highlight that a recycled view may still carry
            // from a selected gift.
            viewHolder.getRootView().setBackground(null);
        }

        // A fresh listener is set on every bind and captures this call's position and gift, so a
        // recycled view always reports the item it currently shows.
        viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(position, gift, viewHolder);
                }
            }

        });
        // 程序化触发首次选中状态
        if (gift.isSelect() && firstSelectPending && !gift.isRedPacket() && !gift.isLuckDraw() && !gift.isLuckyBag()) {
            // performClick runs the listener set just above synchronously, so the listener
            // receives the preselected gift as if it had been tapped; red packets, lucky draws and
            // lucky bags never take this path.
            viewHolder.getRootView().performClick();  // 触发一次点击事件
            firstSelectPending = false;
        }else{
            // Every other bind, including later binds of the selected gift, resets the cell to the
            // static image with the SVGA view hidden; the programmatic-click branch leaves both
            // views untouched.
            viewHolder.giftSvg.setVisibility(View.INVISIBLE);
            viewHolder.giftImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Looks up the cell's child views once per inflated view; the same holder is handed to the
     * click listener so that it can change these views directly.
     */
    public class ViewHolder {
        public View rootView;
        public ImageView giftImage;
        public ImageView vipIcon;
        public TextView nameText;
        public TextView priceText;
        public ImageView diamondTag;
        public ImageView tagIcon;
        public SVGAImageView giftSvg;
        public TextView namingText;
        public TextView numberText;
        /**
         * Readable by the adapter's callbacks because ViewHolder is an inner class; it is compared
         * by identity, not by equals.
         */
        private Gift boundGift;

        public ViewHolder(View view) {
            rootView = view.findViewById(R.id.rootview);
            giftImage = (ImageView) view.findViewById(R.id.iv_image);
            vipIcon = (ImageView) view.findViewById(R.id.iv_vip);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            diamondTag = (ImageView) view.findViewById(R.id.iv_diamond_tag);
            tagIcon = (ImageView) view.findViewById(R.id.iv_tag);
            giftSvg = (SVGAImageView) view.findViewById(R.id.gift_svg);
            namingText = (TextView) view.findViewById(R.id.tv_naming_gift);
            numberText = (TextView) view.findViewById(R.id.tv_number);
        }

        public TextView getPriceText() {
            return priceText;
        }

        public TextView getNumberText() {
            return numberText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
