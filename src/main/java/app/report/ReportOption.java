/*
 * One report reason: a label, a type code sent as complain_type, and a selected flag that
 * ReportPresenter.selectType keeps set on at most one option.
 */
package app.report;

public class ReportOption {
    public String name;
    public boolean selected;
    public String type;

    public ReportOption() {
    }

    public String getName() {
        return name;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public ReportOption(String name, boolean selected, String type) {
        this.name = name;
        this.selected = selected;
        this.type = type;
    }
}
