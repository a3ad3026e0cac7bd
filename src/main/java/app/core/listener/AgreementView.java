/*
 * Screen contract receiving user agreement and privacy documents, both delivered as UserAgreement
 * objects.
 */
package app.core.listener;

import com.app.model.protocol.bean.UserAgreement;

public interface AgreementView extends BaseView {
    void userAgreement(UserAgreement userAgreement);

    void privacy(UserAgreement userAgreement);
}
