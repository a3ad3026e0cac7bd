/*
 * Carries a user id paired with a long time value; the defaulting constructor uses bits of its
 * third argument to replace either argument with zero.
 */
package app.user.form;

import runtime.DefaultArgsMarker;

import com.app.model.form.Form;

public final class TimedUserForm extends Form {
    public long time;
    public int userId;

    /**
     * Mask 3 sets both bits, so userId and time both default to 0.
     */
    public TimedUserForm() {
        this(0, 0, 3, null);
    }

    public TimedUserForm(int i, long j) {
        this.userId = i;
        this.time = j;
    }

    public final long getTime() {
        return this.time;
    }

    public final int getUserId() {
        return this.userId;
    }

    // Bits of i2 select which arguments fall back to their defaults.
    public TimedUserForm(int i, long j, int i2, DefaultArgsMarker marker) {
        i = (i2 & 1) != 0 ? 0 : i;
        j = (i2 & 2) != 0 ? 0L : j;
        this.userId = i;
        this.time = j;
    }
}
