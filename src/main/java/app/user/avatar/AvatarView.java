/*
 * Adds an upload-success callback to the base view contract.
 */
package app.user.avatar;

import app.core.listener.BaseView;

public interface AvatarView extends BaseView {

    void onUploadSuccess();
}
