/*
 * Holds a family's member list for the authorization screen, loads it page by page through
 * FamilyApi, tracks which members are selected and submits a status for them. FamilyAuthAdapter
 * reads members and reports selection taps here, and results go to FamilyView. refresh and
 * loadMore share familyCallback, and setIds must be called first so that requests carry the family
 * and user ids.
 */
package app.family;

import android.os.Handler;
import android.text.TextUtils;

import bzq.vnui.pccnth.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.api2.AppServices;
import app.api2.FamilyApi;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FamilyAuthPresenter extends BasePresenter {
    public FamilyView view;
    public String familyId;
    public String userId;
    public Family family;
    public List<User> members;
    /**
     * Shared by refresh and loadMore; requestDataFinish runs before any check, so the view's
     * loading state ends on errors too.
     */
    public RequestDataCallback familyCallback = new RequestDataCallback<Family>() {
        @Override
        public void dataCallback(Family object) {
            view.requestDataFinish();
            if (checkResponse(object, true)) {
                if (object.getError() == 0) {
                    // A null member list on the held Family marks a refresh set by refresh(), so
                    // the old rows are dropped before the new page is added.
                    if (family.getMembers() == null) {
                        members.clear();
                        view.onSelectionComplete();
                    }
                    // A page is accepted only on refresh or when its page number differs from the
                    // held Family's. For example, while holding page 2, a second page-2 response
                    // is ignored instead of appending the same members again, while page 3
                    // replaces family and is appended.
                    if (family.getMembers() == null || object.getCurrent_page() != family.getCurrent_page()) {
                        family = object;
                        if (object.getMembers() != null) {
                            members.addAll(object.getMembers());
                        }
                        view.showEmptyState(members.isEmpty());
                    }
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    public boolean allSelected = false;
    public List<User> selectedUsers = new ArrayList<>();
    public FamilyApi familyApi = AppServices.getFamilyApi();

    public FamilyAuthPresenter(FamilyView view) {
        this.view = view;
        this.family = new Family();
        this.members = new ArrayList();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void updateSelected(User user, boolean select) {
        if (select) {
            selectedUsers.add(user);
        } else {
            try {
                selectedUsers.remove(user);
            } catch (Exception e) {

            }
        }
    }

    public void setIds(String user_id, String family_auth_id) {
        this.familyId = family_auth_id;
        this.userId = user_id;
    }

    public Family getFamily() {
        return family;
    }

    /**
     * Once the held Family reports its last page, no request is sent and only the loading state is
     * closed after a short delay.
     */
    public void loadMore() {
        if (family.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            familyApi.updateFamily(familyId, userId, family, familyCallback);
        }
    }

    public List<User> getMembers2() {
        return members;
    }

    public void toggleSelectAll() {
        allSelected = !allSelected;
        for (User user : members) {
            // Members not in status 0 are skipped, which matches the adapter's rule. A member
            // whose flag already matches the target is left alone, so repeated toggles add no
            // duplicates to selectedUsers.
            if (user.getAuth_status() != 0) {
                continue;
            }
            if (allSelected) {
                if (!user.isSelect()) {
                    user.setSelect(true);
                    updateSelected(user, true);
                }
            } else {
                if (user.isSelect()) {
                    user.setSelect(false);
                    updateSelected(user, false);
                }
            }
        }
        view.showEmptyState(members.isEmpty());
    }

    public void updateAuthStatus(String status) {
        String selectedUserIds = "";
        for (User u : selectedUsers) {
            // Builds a comma list with a trailing comma, e.g. ids 12 and 15 give "12,15,". With
            // nothing selected the list stays empty and the user is asked to select.
            selectedUserIds = selectedUserIds + u.getId() + ",";
        }
        if (TextUtils.isEmpty(selectedUserIds)) {
            view.showToast(R.string.please_select_user);
            return;
        }
        MLog.i("FamilyAuth","status: "+ status);
        MLog.i("FamilyAuth","user_ids: "+ selectedUserIds);
        familyApi.createFamily(familyId, selectedUserIds, status, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family object) {
                if (checkResponse(object, true)) {
                    if (object.isSuccess()) {
                        view.onSelectionComplete();
                        if (object.getMembers() != null) {
                            // On success, each row whose id matches a returned member is replaced
                            // in place, which keeps the order; rows with no match keep their old
                            // data.
                            for (int i = 0; i <= members.size() - 1; i++) {
                                User oldData2 = members.get(i);
                                for (User newData2 : object.getMembers()) {
                                    if (oldData2.getId() == newData2.getId()) {
                                        members.set(i, newData2);
                                        break;
                                    }
                                }
                            }
                            view.showEmptyState(members.isEmpty());
                        }
                    }
                    // The server's message is shown whether or not the request succeeded.
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    public User getMember(int position) {
        return members.get(position);
    }

    public void clearSelection() {
        selectedUsers.clear();
        allSelected = false;
    }

    public void refresh() {
        // Clearing the members makes the next familyCallback treat the response as a refresh,
        // which empties the list before the first page is added.
        family.setMembers((List<User>) null);
        familyApi.updateFamily(familyId, userId, family, familyCallback);
    }

    public void finishRefreshDelayed() {
        // A Handler created this way posts to the calling thread's looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }


    // 没有任何待审核成员被选中时通知界面
    public void checkAllSelected(){
        for (User user : members) {
            if (user.getAuth_status() == 0) {
               if(user.isSelect()){
                   return;
               }
            }
        }
        view.onSelectionComplete();
    }
}
