/*
 * Shows a menu popup beside the point where its anchor view was last pressed. A touch listener on
 * the anchor records the raw press coordinates. setItems copies the items and calls
 * buildContentView, which inflates the layout, attaches a PopupAdapter that reports clicks back to
 * onItemClick, and measures the content into width and height. show relies on those sizes, so
 * setItems should come first; show then picks one of four placements around the press. Any item
 * click is forwarded to the listener and the popup dismisses itself.
 */
package easypopup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.base.R;
import com.app.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出窗口,控制回调Item点击事件
 */
public class EasyPopupWindow extends PopupWindow implements PopupAdapter.OnAdapterClickListener {
    public int margin = DisplayHelper.dp2px(10);
    public AnsenRelativeLayout contentView;
    public PopupAdapter adapter;
    public List<MenuItem> items;
    public OnPopupItemClickListener itemClickListener;
    public Context context;
    public Point screenSize;
    public int gravity;
    public int itemLayoutRes, layoutRes;
    public View anchorView;
    //布局的实际宽度
    public int width;
    //布局的实际高度
    public int height;

    /**
     * Raw screen coordinates of the last anchor press, or of the point given to showAt; at their
     * start value of 0,0 show takes the left, below branch.
     */
    public int touchX = 0, touchY = 0;

    public EasyPopupWindow(Context context, View anchorView) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 记录锚点视图上的按下位置
        anchorView.setOnTouchListener(new TouchListener());
        // 设置当前上下文
        this.context = context;
        this.anchorView = anchorView;
        screenSize = new Point(DisplayHelper.getScreenMetrics(context).widthPixels, DisplayHelper.getScreenMetrics(context).heightPixels);
        items = new ArrayList<>();

        // TOP|START makes the x and y offsets of showAtLocation count from the window's top-left
        // corner, so raw touch coordinates can be used directly.
        gravity = Gravity.TOP | Gravity.START;
        itemLayoutRes = R.layout.item_easy_popu;
        layoutRes = R.layout.layout_easy_popup_window;
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 原始X坐标
                touchX = (int) event.getRawX();
                // 原始Y坐标
                touchY = (int) event.getRawY();
            }
            // Returning false leaves the event unconsumed, so the anchor's own click and
            // long-press handling still run.
            return false;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
        dismiss();
    }

    /**
     * 设置菜单项
     *
     * @param items
     */
    public <T extends MenuItem> void setItems(List<T> items) {
        // A missing listener is only reported by printing a stack trace; the items are still
        // installed, and clicks will then just dismiss the popup.
        if (itemClickListener == null) {
            try {
                throw new Exception("必须先调用 setOnItemClickListener()方法！对onItemClickListener进行初始化");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Items are copied into the window's own list, which the adapter shares, so later changes
        // to the caller's list do not reach the adapter.
        this.items.clear();
        this.items.addAll(items);
        buildContentView();
    }

    /**
     * Item点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener2(OnPopupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getLayoutRes() {
        return layoutRes;
    }


    public int getMargin() {
        return margin;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        // Example: on a 1080x1920 screen, a press at (700,1800) with a 300x400 popup is on the
        // right half, and 1800+400 is not below 1920. The popup is therefore drawn at x=400 and
        // y=1400 minus the margin.
        if (touchX <= screenSize.x / 2) { //左边
            if ((touchY + height < screenSize.y)) { //下
                setAnimationStyle(R.style.Animation_top_left);
                showAtLocation(anchorView, gravity, touchX, touchY + getMargin());
            } else { //上
                setAnimationStyle(R.style.Animation_bottom_left);
                showAtLocation(anchorView, gravity, touchX, touchY - height - getMargin());
            }
        } else { //右边
            if (touchY + height < screenSize.y) { //下
                setAnimationStyle(R.style.Animation_top_right);
                showAtLocation(anchorView, gravity, touchX - width, touchY + getMargin());
            } else { //上
                setAnimationStyle(R.style.Animation_bottom_right);
                showAtLocation(anchorView, gravity, touchX - width, touchY - height - getMargin());
            }
        }
    }

    /**
     * 设置消失监听
     *
     * @param onDismissListener
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public void showAt(Point point) {
        this.touchX = point.x;
        this.touchY = point.y;
        show();
    }

    /**
     * 创建布局
     */
    public final void buildContentView() {
        contentView = (AnsenRelativeLayout) View.inflate(context, getLayoutRes(), null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new PopupAdapter(items, this);
        adapter.setLayoutRes(itemLayoutRes);
        recyclerView.setAdapter(adapter);
        // 设置内容布局
        setContentView(contentView);
        // 刷新视图
        adapter.notifyDataSetChanged();
        // 测量视图
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        //获取宽度，测量后
        width = contentView.getMeasuredWidth();
        // 获得测量好的高度
        height = contentView.getMeasuredHeight();
        //设置窗口宽高
        setWidth(width);
        setHeight(height);
    }

    public interface OnPopupItemClickListener {
        /**
         * 点击事件
         *
         * @param view
         */
        void onItemClick(View view, int position);
    }
}
