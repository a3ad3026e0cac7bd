/*
 * Lists preset text phrases as tappable rows in a RecyclerView. Each row's text view gets its
 * phrase and one shared click listener. The listener receives only the clicked view, not the
 * position or the string, so it has to read the phrase from that view.
 */
package app.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.R;
import com.braletia.shape.AnsenTextView;

import java.util.List;

public class UsefulExpressionsAdapter extends RecyclerView.Adapter<UsefulExpressionsAdapter.PreviewHolder> {


    public List<String> items;

    public Context context;

    public View.OnClickListener clickListener;

    public UsefulExpressionsAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_useful_expressions_preview_item, parent, false);
        return new PreviewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
        String content = items.get(position);
        ((AnsenTextView) holder.itemView.findViewById(R.id.tv_item)).setText(content);
        // The listener is applied at bind time, so setItemClickListener only affects rows bound
        // afterwards.
        holder.itemView.findViewById(R.id.tv_item).setOnClickListener(clickListener);
    }

    /**
     * The holder caches no views; the text view is looked up on every bind.
     */
    public class PreviewHolder extends RecyclerView.ViewHolder {
        public PreviewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
