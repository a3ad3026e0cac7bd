/*
 * View helpers. getItemView inflates a layout resource with the parent's context without attaching
 * the result. invisible hides a view but keeps its space in the layout, hide removes it from
 * layout with GONE, and show restores VISIBLE.
 */
package app.ui.extensions;

import runtime.ParamChecks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public final class ViewExtensionsKt {
    /**
     * ViewGroup扩展，获取子项布局
     */
    public static final View getItemView(ViewGroup $this$getItemView, @LayoutRes int layoutResId) {
        ParamChecks.checkNotNullParameter($this$getItemView, "$this$getItemView");
        // Passing the parent with attachToRoot false lets the inflated root take layout params
        // suited to that parent, while leaving it to the caller to add the view later.
        View view = LayoutInflater.from($this$getItemView.getContext()).inflate(layoutResId, $this$getItemView, false);
        // Checks that the inflated view is non-null before it is returned.
        ParamChecks.checkNotNullExpressionValue(view, "LayoutInflater.from(this…layoutResId, this, false)");
        return view;
    }

    /**
     * 隐藏View（占位透明）
     */
    public static final void invisible(View $this$invisible) {
        ParamChecks.checkNotNullParameter($this$invisible, "$this$invisible");
        $this$invisible.setVisibility(View.INVISIBLE);
    }


    /**
     * 隐藏View
     */
    public static final void hide(View $this$hide) {
        ParamChecks.checkNotNullParameter($this$hide, "$this$hide");
        $this$hide.setVisibility(View.GONE);
    }


    /**
     * 显示View
     */
    public static final void show(View $this$show) {
        ParamChecks.checkNotNullParameter($this$show, "$this$show");
        $this$show.setVisibility(View.VISIBLE);
    }
}
