/*
 * Feeds the chat input's "more" panel: one cell per MoreItem, showing its icon and label, plus a
 * marker view on the love_flower entry. Cells are recycled through a MoreItemHolder kept in each
 * view's tag. A tap hands only the item's type string to the registered listener. The marker's
 * visibility is read from SPManager each time a cell is bound, so after "love_flower_click" is
 * stored the adapter must be refreshed before the marker disappears.
 */
package app.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.chatinput.R;
import com.app.util.SPManager;

import java.util.List;

import chatmore.MoreItem;

public class ChatMoreAdapter extends BaseAdapter {
    public List<MoreItem> items;
    public LayoutInflater inflater;
    public OnMoreItemClickListener listener;

    public ChatMoreAdapter(Context context, List<MoreItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the adapter can be built before data arrives;
        // getItem and getView still index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreItemHolder holder = null;
        // The first bind inflates the cell and stores its holder in the tag, so recycled cells
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_input_more, null);
            holder = new MoreItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MoreItemHolder) convertView.getTag();
        }
        final MoreItem item = items.get(position);
        // A zero id means no resource, and the cell keeps whatever icon or text its recycled view
        // showed last.
        if (item.getIconResId() != 0) {
            MoreItemHolder.getIcon(holder).setImageResource(item.getIconResId());
        }
        if (item.getTextResId() != 0) {
            MoreItemHolder.getText(holder).setText(item.getTextResId());
        }
        // Both branches set visibility, because a recycled cell may still carry the marker from
        // another item; INVISIBLE keeps its layout space.
        if ("love_flower".equals(item.getType()) && !isLoveFlowerClicked()) {
            MoreItemHolder.getPoint(holder).setVisibility(View.VISIBLE);
        }else {
            MoreItemHolder.getPoint(holder).setVisibility(View.INVISIBLE);
        }
        // The click handler is replaced on every bind so a recycled cell reports the item it now
        // shows.
        MoreItemHolder.getRoot(holder).setOnClickListener(v -> onItemClicked(item, v));

        return convertView;
    }

    public OnMoreItemClickListener getListener() {
        return listener;
    }

    /**
     * Clicks are ignored while no listener is set; the clicked view is not passed on.
     */
    private void onItemClicked(MoreItem item, View view){
        if(listener != null){
            listener.onMoreItemClick(item.getType());
        }
    }

    public void setListener(OnMoreItemClickListener listener) {
        this.listener = listener;
    }

    public class MoreItemHolder {

        public ImageView icon;
        public ViewGroup root;
        public TextView text;

        public View point;

        public MoreItemHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.iv_image);
            this.root = (ViewGroup) root.findViewById(R.id.root_view);
            text = (TextView) root.findViewById(R.id.tv_content);
            point = root.findViewById(R.id.av_point);
        }

        public static ImageView getIcon(MoreItemHolder holder) {
            return holder.icon;
        }

        public static View getPoint(MoreItemHolder holder) {
            return holder.point;
        }

        public static TextView getText(MoreItemHolder holder) {
            return holder.text;
        }

        public static ViewGroup getRoot(MoreItemHolder holder) {
            return holder.root;
        }
    }

    public interface OnMoreItemClickListener {

        void onMoreItemClick(String type);
    }


    /**
     * Defaults to false, so the marker shows until something stores true under this key.
     */
    public boolean isLoveFlowerClicked() {
        return SPManager.getInstance().getBoolean("love_flower_click", false);
    }
}
