/*
 * Checks that a pull-to-refresh layout wrapping a swipe list calls its refresh listener and
 * returns to rest. The layout gets a header, a footer and the list as content, and a single
 * listener records refresh and load-more calls. Refresh is started in code, and the main looper is
 * advanced two seconds after each step so the layout's animations finish.
 */
package app.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void pullToRefreshReachesTheListenerAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.setRefreshHeader(new ClassicsHeader(activity));
        layout.setRefreshFooter(new ClassicsFooter(activity));
        SwipeRecyclerView list = new SwipeRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The swipe list becomes the scrolling content the header and footer act on.
        layout.setRefreshContent(list);
        activity.setContentView(layout);

        List<String> heard = new ArrayList<>();
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                heard.add("refresh");
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                heard.add("more");
            }
        });

        // Starts a refresh as a pull would; the state changes and the listener call are posted,
        // not made at once.
        layout.autoRefresh();
        // Advances the main looper by two seconds of virtual time, so the posted work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("refresh"), heard);
        // The layout stays refreshing until finishRefresh is called; only refresh was heard, never
        // load-more.
        assertEquals(RefreshState.Refreshing, layout.getState());

        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After finishing and idling again, the layout is back at rest.
        assertEquals(RefreshState.None, layout.getState());
    }
}
