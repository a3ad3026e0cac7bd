/*
 * Checks the app's two recycler adapter bases by hosting each in a real RecyclerView inside a bare
 * activity. NumberAdapter fills views through BaseViewHolder's chained setters and hands row
 * clicks to a listener. The test also checks the base's load-more hook. NameAdapter binds a list
 * set from outside and registers a child view, so that clicks on that view reach a child-click
 * listener. Both tests write into the shared clicked list, which JUnit creates anew for each test
 * instance.
 */
package app.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {
    private final List<Object> clicked = new ArrayList<>();
    /**
     * Counts calls to the adapter's load-more hook; it starts at zero for each test.
     */
    private int loadMoreCalls;

    static class NumberAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
        final List<String> names = Arrays.asList("one", "two", "three");
        View.OnClickListener listener;

        @Override
        public int getDefaultLayoutId() {
            return R.layout.item_select_number;
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // Row 0 gets an empty number text; the test checks that an empty value hides its view.
            holder.setText(R.id.tv_content, names.get(position))
                    .setText(R.id.tv_number, position == 0 ? "" : String.valueOf(position))
                    .setItemClickListener(listener, position);
        }
    }

    /**
     * Measures the list at an exact 480 by 800 and lays it out, so every short list's rows are
     * created and bound before the assertions run.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirItemsAndReportClicksAndTheEndOfTheList() {
        NumberAdapter adapter = new NumberAdapter();
        // The base stores each row's position as a tag under view_holder_item_view_id; the
        // listener logs that tag.
        adapter.listener = v -> clicked.add(v.getTag(R.id.view_holder_item_view_id));
        // The base holds this listener in a field and calls it while binding rows.
        adapter.loadMoreListener = () -> loadMoreCalls++;
        RecyclerView list = show(adapter);

        assertEquals(3, list.getChildCount());
        assertEquals("two", text(list.getChildAt(1), R.id.tv_content));
        // Position 1 shows the text "1", since each position other than 0 is shown as its own
        // number.
        assertEquals("1", text(list.getChildAt(1), R.id.tv_number));
        // an empty value hides its view
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_number).getVisibility());

        list.getChildAt(2).performClick();
        // Clicking the third row reports its position, 2.
        assertEquals(Arrays.asList((Object) 2), clicked);
        // 3 items, threshold 2: asked once, when position 1 was bound
        assertEquals(1, loadMoreCalls);
    }

    static class NameAdapter extends BaseItemRecyclerAdapter<String, BaseViewHolder> {
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_select_number;
        }

        @Override
        public void bindItem(BaseViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_content, item);
            // Registers tv_number as a child view whose clicks go to the child-click listener.
            addViewIds(R.id.tv_number);
        }
    }

    @Test
    public void itemAdapterBindsItsListAndReportsChildClicks() {
        NameAdapter adapter = new NameAdapter();
        adapter.setItems(new ArrayList<>(Arrays.asList("ann", "bob")));
        // The listener is a Kotlin function type, so the Java lambda must return Unit.
        adapter.setOnChildClickListener((holder, item, position, view) -> {
            clicked.add(item + "@" + position);
            return kotlin.Unit.INSTANCE;
        });
        RecyclerView list = show(adapter);

        assertEquals(2, list.getChildCount());
        assertEquals("bob", text(list.getChildAt(1), R.id.tv_content));
        // Clicking the registered child view of row 1 reports that row's item and position.
        list.getChildAt(1).findViewById(R.id.tv_number).performClick();
        assertEquals(Arrays.asList((Object) "bob@1"), clicked);
    }
}
