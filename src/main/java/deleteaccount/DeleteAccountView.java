/*
 * Screen type for the account-deletion reason form, declaring nothing beyond BaseView.
 */
package deleteaccount;

import app.core.listener.BaseView;

public interface DeleteAccountView extends BaseView {
}
