/*
 * Lists SelectNumber entries as title and number rows, hides the divider on the first row, and
 * reports row clicks with the position and entry to an optional listener. The list passed to the
 * constructor or to update is used by reference. update does not notify the RecyclerView, so the
 * caller has to call a notify method for the change to show.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

public class SelectNumberAdapter extends RecyclerView.Adapter<SelectNumberAdapter.SelectNumberViewHolder> {
    public Context context;
    public List<SelectNumber> numbers;
    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, SelectNumber number);
    }

    public SelectNumberAdapter(Context context, List<SelectNumber> numbers) {
        this.context = context;
        this.numbers = numbers;
    }


    @Override
    public SelectNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_number, parent, false);
        return new SelectNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectNumberViewHolder holder, int position) {
        SelectNumber selectNumber = numbers.get(position);
        holder.titleView.setText(selectNumber.getTitle());
        // Concatenation turns the number into text, so setText receives a CharSequence rather than
        // an int, which it would read as a string resource id.
        holder.numberView.setText("" + selectNumber.getNum());
        // Both branches set the visibility because holders are recycled between the first position
        // and the others.
        if (position == 0) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the position is the one captured at bind time and can be stale if items move
        // without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, selectNumber);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return numbers.size();
    }

    /**
     * A null argument empties the current list in place, which also empties the caller's original
     * list; otherwise the new list replaces the reference.
     */
    public void update(List<SelectNumber> numbers) {
        if (numbers == null) {
            this.numbers.clear();
        } else {
            this.numbers = numbers;
        }
    }

    /**
     * An inner, non-static class whose child views are looked up once, in the constructor.
     */
    public class SelectNumberViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView numberView;
        public View splitLine;

        public SelectNumberViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            numberView = itemView.findViewById(R.id.tv_number);
            splitLine = itemView.findViewById(R.id.view_line_split);
        }
    }
}
