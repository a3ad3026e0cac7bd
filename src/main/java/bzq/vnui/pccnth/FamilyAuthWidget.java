/*
 * Shows a family's join requests through FamilyAuthPresenter and FamilyAuthAdapter, both sharing
 * one presenter. The presenter gets the widget's parameter string as its second id, and it
 * refreshes once creation is done. The three buttons toggle select-all and send status "1"
 * (accept) or "2" (reject) for the current selection. When the presenter reports
 * onSelectionComplete, the selection is cleared and the rows are redrawn.
 */
package bzq.vnui.pccnth;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;

import app.family.FamilyAuthAdapter;
import app.family.FamilyAuthPresenter;
import app.family.FamilyView;
import app.presenter.Presenter;

/**
 * The requests to join a family: the manager ticks some (or all) and lets them in or turns them
 * down; answered ones show how they were answered.
 */
public class FamilyAuthWidget extends BaseWidget implements FamilyView {
    /**
     * Status codes passed to updateAuthStatus.
     */
    static final String ACCEPT = "1";
    static final String REJECT = "2";

    private FamilyAuthPresenter presenter;
    private FamilyAuthAdapter adapter;

    public FamilyAuthWidget(Context context) {
        super(context);
    }

    public FamilyAuthWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyAuthWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_auth);
        presenter = new FamilyAuthPresenter(this);
        // The first id is left empty; only the parameter string identifies the requests to load.
        presenter.setIds("", getParamStr());
        adapter = new FamilyAuthAdapter(presenter);
        RecyclerView list = findViewById(R.id.rv_requests);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_select_all).setOnClickListener(v -> presenter.toggleSelectAll());
        findViewById(R.id.tv_accept).setOnClickListener(v -> presenter.updateAuthStatus(ACCEPT));
        findViewById(R.id.tv_reject).setOnClickListener(v -> presenter.updateAuthStatus(REJECT));
    }

    @Override
    public void onAfterCreate() {
        // The refresh waits until onCreateContent has built the presenter and the adapter.
        presenter.refresh();
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSelectionComplete() {
        presenter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState(boolean empty) {
        setVisibility(R.id.tv_empty, empty);
        // The rows are redrawn together with the empty label, so the list and the label always
        // match.
        adapter.notifyDataSetChanged();
    }
}
