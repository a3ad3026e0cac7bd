/*
 * Carries the sign-in entries and today's status; today_signed reads false whenever the answer
 * omits it, since that is a boolean's default.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignIn;

import java.util.List;

public class SignInListP extends BaseProtocol {
    private List<SignIn> sign_ins;
    private boolean today_signed;

    public List<SignIn> getSign_ins() {
        return sign_ins;
    }

    public void setSign_ins(List<SignIn> sign_ins) {
        this.sign_ins = sign_ins;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }
}
