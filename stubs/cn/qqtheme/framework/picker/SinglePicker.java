// Stand-in for AndroidPicker's SinglePicker (cn.qqtheme.framework), which no registry serves:
// the items in a list dialog; the one tapped is picked. The look settings are kept, not drawn.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class SinglePicker<T> {
    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final Activity activity;
    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> listener;
    private AlertDialog dialog;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Like the styling setters after it, this body is empty here, while AndroidPicker uses these
     * to restyle its wheel.
     */
    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setCancelVisible(boolean visible) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setTopLineVisible(boolean visible) {
    }

    public void setTopLineColor(int color) {
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, selectedIndex, (d, which) -> {
                    selectedIndex = which;
                    d.dismiss();
                    // This fires on tap, while AndroidPicker reports the pick only when its submit
                    // button is pressed.
                    if (listener != null) {
                        listener.onItemPicked(which, items.get(which));
                    }
                })
                .create();
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
