/*
 * Shows a scene's airdrop in a full-width bottom dialog: its progress text and the list of users
 * who received its gifts. update must be called before show, because show reads the stored
 * activities to format the progress and asks the WebWidgetView presenter to load users for the
 * stored scene and id. When the list arrives, onAirDropList refreshes the adapter, which was built
 * on the same presenter, and shows the empty label when there are no users. Every dismissal,
 * including the close button's, is passed on to the optional DialogListener.
 */
package k.i.w.i.m.airdrop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialogK;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.bean.AirDropActivities;

import airdropapi.ApiHandle;
import app.airdrop.AirDropUserAdapter;
import app.airdrop.WebWidgetView;
import app.presenter.Presenter;

/**
 * The airdrop of a scene: how full it is, and the users who received its gifts.
 */
public class AirDropDialog extends BaseDialogK implements ApiHandle {

    public interface DialogListener {
        void onDismiss();
    }

    private final WebWidgetView presenter = new WebWidgetView(this);
    private AirDropUserAdapter adapter;
    private DialogListener listener;
    private String scene;
    private String sceneId;
    private AirDropActivities activities;

    public AirDropDialog(Context context) {
        super(context, 0, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener field is read at dismiss time, so a listener set after construction still
        // receives the dismissal.
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_airdrop;
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView users = findViewById(R.id.rv_airdrop_users);
        users.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AirDropUserAdapter(presenter);
        users.setAdapter(adapter);
        setClickListener(findViewById(R.id.iv_close), v -> dismiss());
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void update(String scene, String sceneId, AirDropActivities activities) {
        this.scene = scene;
        this.sceneId = sceneId;
        this.activities = activities;
    }

    @Override
    public void show() {
        super.show();
        TextView progress = findViewById(R.id.tv_airdrop_progress);
        // Requires update to have been called first with non-null activities.
        progress.setText(getContext().getString(R.string.airdrop_progress, activities.getProgress_bar()));
        presenter.loadUsers(scene, sceneId);
    }

    @Override
    public void onAirDropList(AirDropListP list) {
        // The adapter reads from the presenter, and the empty label is judged from the presenter's
        // users rather than from the list argument.
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_airdrop_empty).setVisibility(presenter.getUsers().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
