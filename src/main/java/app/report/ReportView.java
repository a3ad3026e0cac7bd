/*
 * Screen callbacks ReportPresenter uses to preview or remove media, flag emptiness and close.
 */
package app.report;

import app.core.listener.BaseView;

public interface ReportView extends BaseView {
    public void previewItem(int position);


    public void delete(int position);


    public void finishReport();

    public void setEmpty(boolean empty);

}
