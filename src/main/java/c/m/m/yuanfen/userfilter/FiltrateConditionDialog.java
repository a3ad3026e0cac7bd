/*
 * Age filter dialog. On create it asks FilterPresenter for the options; showFilters then builds
 * one age group from the presenter's examples and marks the range saved in SPManager. A tap in the
 * list only records the item in picked. Confirm sends its title to the presenter, and
 * onSaveSuccess stores the title locally, closes the dialog and tells the listener. Most of the
 * FilterView progress and network callbacks do nothing, and errors are shown as toasts.
 */
package c.m.m.yuanfen.userfilter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.UserFilter;
import com.app.model.protocol.bean.VideoExample;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.ConfirmCallback;
import app.ui.DebouncedClickListener;
import c.m.m.yuanfen.R;
import user.filter.FilterGroupAdapter;
import user.filter.FilterPresenter;
import user.filter.FilterView;

/**
 * The recommend filter (age): the server's choices, one picked in each group; saving it tells the
 * listener, which loads the recommend list again.
 */
public class FiltrateConditionDialog extends BaseDialog implements FilterView {
    /**
     * Preferences key holding the title of the last saved age range; items are matched by that
     * title, not by an id.
     */
    public static final String KEY_AGE = "user_filter_age";
    public final ConfirmDialog.DialogListener listener;
    public final FilterPresenter presenter;
    public FilterGroupAdapter adapter;
    /** The choice picked last. */
    public UserFilter.UserFilterItem picked;

    public FiltrateConditionDialog(Context context, ConfirmDialog.DialogListener listener) {
        super(context);
        this.listener = listener;
        this.presenter = new FilterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filtrate_condition);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The callback only keeps the tapped item and sends nothing; nothing reaches the server
        // until confirm is tapped.
        adapter = new FilterGroupAdapter(getContext(), new ConfirmCallback() {
            @Override
            public boolean onConfirm(Object action) {
                picked = (UserFilter.UserFilterItem) action;
                return true;
            }

            @Override
            public void onCancel(Object action) {
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_confirm).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                // Confirming with nothing picked only shows a warning. A saved range that is
                // preselected on opening does not count, because picked is set only by a tap.
                if (picked == null) {
                    showToast(R.string.filter_pick_one);
                } else {
                    presenter.updateAge(picked.getTitle());
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        presenter.loadFilters();
    }

    /**
     * The server's age ranges make the one group; the range picked last is selected.
     */
    @Override
    public void showFilters(UserOptionP value) {
        String saved = SPManager.getInstance().getString(KEY_AGE);
        List<UserFilter.UserFilterItem> items = new ArrayList<>();
        // The items come from presenter.examples rather than from the UserOptionP argument, which
        // is not read here.
        for (VideoExample example : presenter.examples) {
            UserFilter.UserFilterItem item = new UserFilter.UserFilterItem();
            item.setTitle(example.getTitle());
            // TextUtils.equals compares safely even when a value is null; for example, a saved
            // "18-25" selects only the example titled "18-25".
            item.setIs_selected(TextUtils.equals(saved, example.getTitle()));
            items.add(item);
        }
        UserFilter age = new UserFilter();
        age.setTitle(getContext().getString(R.string.filter_age));
        age.setItems(items);
        adapter.addFilters(Collections.singletonList(age));
    }

    @Override
    public void onSaveSuccess() {
        // picked is the item that was confirmed, since the save follows the confirm tap; its title
        // is stored so the next opening can preselect it.
        SPManager.getInstance().putString(KEY_AGE, picked.getTitle());
        dismiss();
        if (listener != null) {
            listener.onConfirm("user_filter", picked.getTitle());
        }
    }

    @Override
    public void showToast(int resid) {
        showToast(getContext().getString(resid));
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This dialog shows no progress, so the presenter's progress calls land here and do nothing.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(int resid, boolean canBackExit, boolean show) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
        showToast(R.string.filter_net_unable);
    }

    @Override
    public void startRequestData() {
    }

    /**
     * A request error reaches the user as a short toast of the given text.
     */
    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
    }
}
