/*
 * Screen callbacks that receive the loaded filter options and learn that the age save succeeded.
 */
package user.filter;

import com.app.model.protocol.UserOptionP;

import app.core.listener.BaseView;

public interface FilterView extends BaseView {

    void showFilters(UserOptionP value);

    void onSaveSuccess();
}
