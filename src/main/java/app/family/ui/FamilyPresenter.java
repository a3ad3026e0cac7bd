/*
 * Loads family data through the family and config APIs and pushes the results to a FamilyView. The
 * loaded family in `family` is shared state: familyCallback sets or clears it, and getMembers and
 * getUser read it for the member adapter. Every response first goes through checkCallbackData, and
 * error responses are shown as a toast.
 */
package app.family.ui;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api2.AppServices;
import app.api2.ConfigApi;
import app.api2.FamilyApi;
import app.core.listener.BaseView;

public class FamilyPresenter extends app.presenter.BasePresenter {

	public FamilyView view;

	public ConfigApi bannerRepo;

	public FamilyApi familyRepo;

	public Family family;

	public FamilyPresenter(FamilyView view) {
		this.view = view;
		bannerRepo = AppServices.getThemeApi();
		familyRepo = AppServices.getFamilyApi();
	}

	@Override
	public BaseView getView() {
		return view;
	}

	/**
	 * Returns null rather than throwing when there is no family or pos is out of range; for
	 * example, with 3 members, pos 3 or -1 gives null.
	 */
	public User getUser(int pos) {
		return getMembers() != null && getMembers().size() > pos && pos >= 0 ? getMembers().get(pos) : null;
	}

	public void leaveFamily(final String familyId) {
		familyRepo.quitFamily(familyId, new RequestDataCallback<BaseProtocol>(this) {
			@Override
			public void dataCallback(BaseProtocol obj) {
				if (checkCallbackData(obj, false)) {
					if (obj.isSuccess()) {
						// On success the router is told which family id was left.
						getRouter().onQuitFamily(familyId);
					} else {
						view.showToast(obj.getError_reason());
					}
				}
			}
		});
	}

	public void loadBanners(final String position) {
		bannerRepo.getBannerList(position, new RequestDataCallback<BannerListP>(this) {
			@Override
			public void dataCallback(BannerListP obj) {
				if (checkCallbackData(obj, true)) {
					// Success here is tested by an error code of 0, and the requested position is
					// passed back so the view knows which banner slot to fill.
					if (obj.getError() == 0) {
						view.showBanners(obj.getBanners(), position);
					} else {
						view.showToast(obj.getError_reason());
					}
				}
			}
		});
	}

	public void fetchFamilyList() {
		// Uses the shared familyCallback, so the result replaces `family` and the current user's
		// family.
		familyRepo.fetchMyFamilies(familyCallback);
	}

	public void reloadFamily() {
		familyRepo.fetchRecommendedFamily(new RequestDataCallback<Family>(this) {
			@Override
			public void dataCallback(Family obj) {
				// requestDataFinish runs before the response is checked, so loading ends whatever
				// the outcome.
				view.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.isErrorNone()) {
						getRouter().onFamilyChanged();
					} else {
						view.showToast(obj.getError_reason());
					}
				}
			}
		});
	}

	// shows the first family of the list, or the empty state when there is none
	public RequestDataCallback<FamilyListP> familyCallback = new RequestDataCallback<FamilyListP>(this) {
		@Override
		public void dataCallback(FamilyListP obj) {
			view.requestDataFinish();
			if (checkCallbackData(obj, false)) {
				if (obj.isSuccess()) {
					// A null or empty list falls through to the same reset as an error response.
					if (obj.getFamilies() != null && !obj.getFamilies().isEmpty()) {
						family = obj.getFamilies().get(0);
						getCurrentUser().setFamily(family);
						view.showFamily(family);
						return;
					}
				} else {
					view.showToast(obj.getError_reason());
				}
				// Clearing `family` makes getMembers return null, so the member adapter reports
				// zero items.
				family = null;
				view.showNoFamily();
				getCurrentUser().setFamily(null);
			}
		}
	};

	public Family getFamily() {
		return family;
	}

	public List<User> getMembers() {
		return family != null ? family.getMembers() : null;
	}

	public void loadFamilies() {
		// Progress is shown here and ended by requestDataFinish in the callback.
		view.showProgress();
		// The ranking is fetched with a null first argument, and the whole list object goes to the
		// view unchanged.
		familyRepo.fetchFamilyRanking(null, new RequestDataCallback<FamilyListP>(this) {
			@Override
			public void dataCallback(FamilyListP obj) {
				view.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					view.showFamilyList(obj);
				}
			}
		});
	}
}
