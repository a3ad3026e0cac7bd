/*
 * Extends the user form with a name and an integer type, each exposed through a plain getter and
 * setter.
 */
package app.user.form;

import com.app.model.form.UserForm;

public class UserProfileForm extends UserForm {
    public String name;
    public int type;

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setName(String str) {
        this.name = str;
    }
}
