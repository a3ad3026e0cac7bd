/*
 * A bottom-sheet dialog for sending a lucky bag, with two lists: a single-column list from
 * LuckBagAdapter and a horizontal list from GrabAdapter, both built on the shared
 * LuckBagPresenter, which holds the LuckyBagForm being filled in. Showing the dialog loads data
 * when the presenter has none. The presenter then calls showEmpty, which refreshes both lists and
 * writes the chosen grab limit into the form, while onRobSeconds stores the grab seconds. The
 * choose-user row opens LuckyBagChoosePopupwindow, and its choice updates robLimit, the form's
 * rob_limit and the label. Submitting sends the bag only once data is loaded, and a tap on the
 * root or close view dismisses the dialog.
 */
package com.draviria.m.luckybag;

import app.presenter.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.LuckyBagListP;
import com.app.model.protocol.form.LuckyBagForm;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;

import luckybag.GrabAdapter;
import luckybag.LuckBagAdapter;
import luckybag.LuckBagPresenter;
import luckybag.LuckBagView;

import app.ui.DebouncedClickListener;

public class LuckBagDialog extends BaseDialog implements LuckBagView {

    public RecyclerView luckyBagRecyclerView;
    public GridLayoutManager gridLayoutManager;
    public LuckBagAdapter luckyBagAdapter;

    public RecyclerView grabRecyclerView;
    public GrabAdapter grabAdapter;

    /**
     * Created lazily by getPresenter and shared with both adapters, the popup callbacks and every
     * click branch.
     */
    public LuckBagPresenter presenter;

    public TextView chooseText;
    // 1 = everyone can grab, 0 = family only
    public int robLimit = 1;

    public LuckBagDialog(Context context, LuckyBagForm form) {
        this(context, R.style.base_bottom_dialog, form);
    }

    public LuckBagDialog(Context context, int themeResId, LuckyBagForm form) {
        super(context, themeResId);

        // The form goes to the presenter before initViews runs, because updateChooseUserVisibility
        // reads it there.
        presenter.setForm(form);
        setContentView(R.layout.dialog_lucky_bag_send);

        Window window = getWindow();
        // Anchors the window to the bottom of the screen at full width, with its height wrapping
        // the content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
        // A single debounced listener serves all five clickable views and branches on the view id.
        setViewClickListener(R.id.root, clickListener);
        setViewClickListener(R.id.iv_close, clickListener);
        setViewClickListener(R.id.iv_lucky_bag_question, clickListener);
        setViewClickListener(R.id.ll_choose_user, clickListener);
        setViewClickListener(R.id.tv_submmit, clickListener);
    }

    public final void initViews() {
        this.chooseText = findViewById(R.id.tv_choose_content);
        updateChooseUserVisibility();

        // luckyBagRecyclerView
        luckyBagRecyclerView = findViewById(R.id.recyclerview_lucky_bags);
        luckyBagRecyclerView.setItemAnimator(null);

        // A span count of 1 lays the lucky bags out in one column.
        gridLayoutManager = new WGridLayoutManager(getContext(), 1);
        luckyBagRecyclerView.setLayoutManager(gridLayoutManager);

        // Util.dip2px converts 8dp to pixels, which becomes the first of the decoration's four
        // offsets; the other three are zero.
        luckyBagRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(8.0f), 0, 0, 0));

        luckyBagAdapter = new LuckBagAdapter(presenter);
        luckyBagRecyclerView.setAdapter(luckyBagAdapter);

        // grabRecyclerView
        grabRecyclerView = findViewById(R.id.recyclerview_grab);
        grabRecyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        grabRecyclerView.setLayoutManager(linearLayoutManager);

        grabAdapter = new GrabAdapter(presenter);
        grabRecyclerView.setAdapter(grabAdapter);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LuckBagPresenter(this);
        }
        return presenter;
    }

    public final void showChoosePopup() {
        LuckyBagChoosePopupwindow popupwindow = new LuckyBagChoosePopupwindow(getContext());
        popupwindow.setListener(new LuckyBagChoosePopupwindow.ChooseListener() {
            @Override
            public void onFamilyChosen() {
                // The label below changes even without a form, but robLimit and rob_limit change
                // only when a form exists.
                if (presenter.getForm() != null) {
                    presenter.getForm().rob_limit = 0;
                    robLimit = 0;
                }
                chooseText.setText("仅家族可抢");
            }

            @Override
            public void onAllChosen() {
                if (presenter.getForm() != null) {
                    presenter.getForm().rob_limit = 1;
                    robLimit = 1;
                }
                chooseText.setText("所有人可抢");
            }

            @Override
            public void dismiss() {
            }
        });
        popupwindow.showAt(chooseText);
    }

    @Override
    public void showEmpty(boolean flag) {
        if (luckyBagAdapter != null) {
            luckyBagAdapter.notifyDataSetChanged();
        }

        // For an empty result only the bag list and the empty view are updated. The label, the
        // form sync and the grab list are skipped.
        setViewVisibility(R.id.tv_empty, flag ? View.VISIBLE : View.GONE);
        if (flag) {
            return;
        }

        // Sets the label from robLimit, which holds the last popup choice or the default of 1, so
        // the label stays right after a reload.
        if (robLimit == 1) {
            chooseText.setText("所有人可抢");
        } else {
            chooseText.setText("仅家族可抢");
        }

        if (presenter.getForm() != null) {
            // Writes robLimit back into the form and replaces whatever rob_limit the form had.
            presenter.getForm().rob_limit = robLimit;
        }
        if (grabAdapter != null) {
            grabAdapter.notifyDataSetChanged();
        }
    }

    public final void updateChooseUserVisibility() {
        // The choose-user row shows only when a form exists and that form's showFamilyChoose
        // returns true.
        if (presenter.getForm() != null && presenter.getForm().showFamilyChoose()) {
            setViewVisibility(R.id.ll_choose_user, View.VISIBLE);
        } else {
            setViewVisibility(R.id.ll_choose_user, View.GONE);
        }
    }

    public void applyForm(LuckyBagForm form) {
        if (form == null) {
            return;
        }
        // Copies only scene and scene_id into the current form and leaves the other fields as they
        // are. Nothing is copied when the presenter has no form, but visibility is still checked
        // again.
        if (presenter.getForm() != null) {
            presenter.getForm().scene = form.scene;
            presenter.getForm().scene_id = form.scene_id;
        }
        updateChooseUserVisibility();
    }

    @Override
    public void onRobSeconds(LuckyBagListP.RobSecondsInfo info) {
        if (presenter.getForm() != null) {
            // The seconds are dropped when the presenter has no form.
            presenter.getForm().rob_seconds = info.getSeconds();
        }
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    public final void submit() {
        // Until the presenter has data, submitting only shows a loading toast.
        if (presenter.isDataEmpty()) {
            showToast("福袋正在加载中…");
            return;
        }
        presenter.sendLuckyBag();
    }

    @Override
    public synchronized void show() {
        // Loads only when the presenter has no data, so showing the dialog again reuses data
        // already loaded.
        if (presenter.isDataEmpty()) {
            presenter.loadData();
        }
        super.show();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.iv_close) {
                dismiss();
            } else if (view.getId() == R.id.root) {
                dismiss();
            } else if (view.getId() == R.id.iv_lucky_bag_question) {
                // Does nothing until the bag list is loaded and carries a non-empty rule URL.
                if (presenter.getLuckyBagList() == null || TextUtils.isEmpty(presenter.getLuckyBagList().getRule_url())) {
                    return;
                }
                presenter.openUrl(presenter.getLuckyBagList().getRule_url());
            } else if (view.getId() == R.id.ll_choose_user) {
                showChoosePopup();
            } else if (view.getId() == R.id.tv_submmit) {
                submit();
            }
        }
    };

}
