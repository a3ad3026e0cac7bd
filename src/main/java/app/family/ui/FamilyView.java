/*
 * Callbacks the presenter uses to show a family or its absence, banners for a slot, and a ranking
 * list.
 */
package app.family.ui;

import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;

import app.core.listener.BaseView;

import java.util.List;

public interface FamilyView extends BaseView {

	void showFamily(Family family);

	void showBanners(List<Banner> list, String bannerId);

	void showNoFamily();

	void showFamilyList(FamilyListP familyListP);
}
