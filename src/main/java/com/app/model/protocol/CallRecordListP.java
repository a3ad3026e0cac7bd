package com.app.model.protocol;

import com.app.model.protocol.bean.CallRecord;

import java.util.List;

/**
 * One page of the user's call records. The presenter hands the last page back as the cursor;
 * operateType is kept by the app and sent with the request.
 */
public class CallRecordListP extends BaseProtocol {
    private List<CallRecord> dialogs;
    private int current_page;
    private int total_page;
    private String operateType;

    public List<CallRecord> getDialogs() {
        return dialogs;
    }

    public void setDialogs(List<CallRecord> dialogs) {
        this.dialogs = dialogs;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
