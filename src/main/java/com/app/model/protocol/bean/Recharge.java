package com.app.model.protocol.bean;

import java.util.List;

/**
 * An offer to recharge during a call. type says how it is shown: "soon" as a line in the call's
 * top bar, "count_down" or "balance_remind" as a dialog.
 */
public class Recharge {
    private String type;
    private String content;
    private String icon;
    /** What the prompt offers: the first to recharge, the second to decline, each with its link. */
    private List<Button> buttons;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public boolean isDialogSoon() {
        return "soon".equals(type);
    }

    public boolean isDialogCountDown() {
        return "count_down".equals(type);
    }

    public boolean isDialogBalanceRemind() {
        return "balance_remind".equals(type);
    }
}
