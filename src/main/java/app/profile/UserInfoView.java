/*
 * Profile screen callback, called once the server accepts the submitted profile data.
 */
package app.profile;

import app.core.listener.BaseView;

public interface UserInfoView extends BaseView {

    void onProfileSaved();
}
