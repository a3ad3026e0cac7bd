/*
 * Static helpers keyed to a ProfileView: one takes a loading flag, the other a Designation.
 */
package app.core.listener;

import com.app.model.protocol.bean.Designation;

public final class DesignationHelper {
    public static void setDesignationLoading(ProfileView view, boolean isLoading) {
    }
    public static void showDesignationDetail(ProfileView view, Designation designation) {
    }
}
