package com.app.model.form;

import java.util.Map;

/**
 * The user (or, for a report of a family, the family) a page is opened for, as the next page reads
 * it: who (userid, with the sex, nickname and avatar to show at once), where it was opened from
 * (from, e.g. "report_family") and any extra fields to send on (form). A dynamic's detail page
 * reads dynamicid, and opens the comment input at once when isNeedStartShowSofterInput.
 */
public class UserForm extends Form {
    public String dynamicid;
    public boolean isNeedStartShowSofterInput;
    private int userid;
    private int sex;
    private String nickName;
    private String avatar_url;
    private String from;
    private String family_id;
    private Map<String, String> form;

    public UserForm() {
    }

    public UserForm(String dynamicid, boolean isNeedStartShowSofterInput) {
        this.dynamicid = dynamicid;
        this.isNeedStartShowSofterInput = isNeedStartShowSofterInput;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public Map<String, String> getForm() {
        return form;
    }

    public void setForm(Map<String, String> form) {
        this.form = form;
    }
}
