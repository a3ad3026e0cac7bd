/*
 * Holds a count and a type string; isMailBox is true only when type equals "mail_box", so a null
 * type gives false.
 */
package app.user.form;

import android.text.TextUtils;

import com.app.model.form.Form;

public class MailBoxForm extends Form {
    public int count;
    public String type;

    public boolean isMailBox() {
        return TextUtils.equals(this.type, "mail_box");
    }
}
