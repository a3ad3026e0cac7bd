/*
 * Shows either the user's family or, when there is none, the families the user can apply to;
 * FamilyPresenter drives both views. reload asks the presenter for the family list, and the
 * presenter answers with showFamily or showNoFamily. showNoFamily then asks loadFamilies, whose
 * answer arrives in showFamilyList. The room, join-request and blacklist buttons all read the
 * presenter's current family, and leaving goes through a confirm dialog to leaveFamily. Applying
 * to a listed family calls the family API directly and only shows the reply's error reason as a
 * toast.
 */
package bzq.vnui.pccnth;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;
import com.module.family_black.FamilyBlackActivity;
import com.module.lantaren.LantaRenActivity;

import java.util.List;

import app.api2.AppServices;
import app.family.ui.FamilyMemberAdapter;
import app.family.ui.FamilyPresenter;
import app.family.ui.FamilyView;
import app.presenter.ImageLoader;
import app.presenter.Presenter;
import app.ui.adapter.FamilyAdapter;
import app.callback.ConfirmCallback;

/**
 * The user's family: its name and notice, its members, the way into its voice room, and for its
 * owner and managers the join requests and the blacklist; the user can leave it. A user without
 * a family sees the families there are, and applies to join one.
 */
public class FamilyWidget extends BaseWidget implements FamilyView {
    private FamilyPresenter presenter;
    private FamilyMemberAdapter memberAdapter;
    /**
     * Shows the family avatar, with the default avatar as placeholder.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);

    public FamilyWidget(Context context) {
        super(context);
    }

    public FamilyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family);
        presenter = new FamilyPresenter(this);
        memberAdapter = new FamilyMemberAdapter(presenter);
        RecyclerView members = findViewById(R.id.rv_family_members);
        members.setLayoutManager(new LinearLayoutManager(getContext()));
        members.setAdapter(memberAdapter);
        ((RecyclerView) findViewById(R.id.rv_families)).setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_enter_room).setOnClickListener(v -> {
            Family family = presenter.getFamily();
            // Before the presenter knows a family, tapping the room button does nothing.
            if (family != null) {
                getContext().startActivity(LantaRenActivity.intent(getContext(), family));
            }
        });
        // Both buttons pass the current family's id; showFamily hides them unless the user's role
        // counts as a manager.
        findViewById(R.id.tv_join_requests).setOnClickListener(v ->
                getContext().startActivity(FamilyAuthActivity.intent(getContext(), presenter.getFamily().getId())));
        findViewById(R.id.tv_blacklist).setOnClickListener(v ->
                getContext().startActivity(new Intent(getContext(), FamilyBlackActivity.class)
                        .putExtra(Form.KEY, String.valueOf(presenter.getFamily().getId()))));
        findViewById(R.id.tv_quit_family).setOnClickListener(v -> confirmQuit());
    }

    @Override
    public void onAfterCreate() {
        reload();
    }

    /**
     * Public so that FamilyActivity can reload on family bus messages.
     */
    public void reload() {
        presenter.fetchFamilyList();
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    private void confirmQuit() {
        Family family = presenter.getFamily();
        // With no family known, no confirm dialog opens.
        if (family == null) {
            return;
        }
        new LantaRenConfirmDialog(getContext(), "", getContext().getString(R.string.family_quit_confirm, family.getName()), "",
                new ConfirmCallback() {
                    @Override
                    public boolean onConfirm(Object value) {
                        presenter.leaveFamily(String.valueOf(family.getId()));
                        return true;
                    }

                    @Override
                    public void onCancel(Object value) {
                    }
                }).show();
    }

    @Override
    public void showFamily(Family family) {
        findViewById(R.id.ll_family).setVisibility(VISIBLE);
        findViewById(R.id.ll_no_family).setVisibility(GONE);
        imageLoader.displayImage(family.getAvatar_url(), (ImageView) findViewById(R.id.iv_family_avatar));
        ((TextView) findViewById(R.id.tv_family_name)).setText(family.getName());
        ((TextView) findViewById(R.id.tv_family_notice)).setText(family.getNotice());
        // Roles 1 and 2 count as managers; for example, role 3 hides both the join-request and the
        // blacklist buttons.
        boolean manager = family.getRole() == 1 || family.getRole() == 2;
        setVisibility(R.id.tv_join_requests, manager);
        setVisibility(R.id.tv_blacklist, manager);
        // Redraws the member list, whose adapter was built on the presenter.
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoFamily() {
        findViewById(R.id.ll_family).setVisibility(GONE);
        findViewById(R.id.ll_no_family).setVisibility(VISIBLE);
        // The list of families to join is only fetched once the user is known to have none.
        presenter.loadFamilies();
    }

    @Override
    public void showFamilyList(FamilyListP familyListP) {
        List<Family> families = familyListP.getFamilies();
        RecyclerView list = findViewById(R.id.rv_families);
        // Each answer gets a fresh adapter; the old attach listener is cleared first, so one tap
        // applies only once.
        list.setAdapter(new FamilyAdapter(getContext(), families));
        list.clearOnChildAttachStateChangeListeners();
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    // The position is looked up when the row is tapped, so a recycled row maps to
                    // its current family; a position of -1 or one past the list's end is ignored.
                    int position = list.getChildAdapterPosition(v);
                    if (families != null && position >= 0 && position < families.size()) {
                        apply(families.get(position));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void apply(Family family) {
        AppServices.getFamilyApi().applyToFamily("", String.valueOf(family.getId()), new RequestDataCallback<Family>(presenter) {
            @Override
            public void dataCallback(Family obj) {
                // The reply's error reason is shown as a toast whatever the outcome; a null reply
                // shows nothing.
                if (obj != null) {
                    showToast(obj.getError_reason());
                }
            }
        });
    }

    @Override
    public void showBanners(List<Banner> list, String bannerId) {
    }
}
