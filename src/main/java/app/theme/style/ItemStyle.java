/*
 * Holds one item's layout values for the normal, selected and active states, and its getters pick
 * a value from the selected and useAltStyle flags. Top padding, right padding, bottom padding and
 * top margin check useAltStyle first, then selected, then fall back to normal. Height, title,
 * icon, left padding and text scale look only at selected.
 */
package app.theme.style;

import android.graphics.drawable.Drawable;

/**
 * 图标样式
 */
public class ItemStyle {
    public int topPaddingNormal;
    public int topPaddingSelected;
    public int rightPaddingNormal;
    public int topMarginNormal;
    public int bottomPaddingNormal;
    public int rightPaddingSelected;
    public int topMarginSelected;
    public int bottomPaddingSelected;
    public int topPaddingActive;
    public int rightPaddingActive;
    public int topMarginActive;
    public int bottomPaddingActive;
    public int defaultMargin;
    public int leftPaddingNormal;
    public int leftPaddingSelected;
    public float textScaleNormal;
    public float iconScaleNormal;
    public float textSize;
    public float iconScale;
    public float textScaleSelected;
    public int badgeCount;
    public float iconScaleSelected;
    public float iconScaleActive;
    public float textSizeNormal;
    public float textSizeSelected;
    public float iconAlphaScale;
    public int heightActive;
    public String titleNormal;
    public String titleSelected;
    public int heightNormal;//正常模式下的高度
    public int heightSelected;//选中模式下的高度
    public Drawable iconNormal;//正常模式下图标
    public Drawable iconSelected;//选中模式下图标
    public int bottomMarginNormal;
    public boolean selected = false;
    public boolean useAltStyle = false;//激活模式，优先于选中状态
    public boolean hasBadge = false;
    public boolean hasDot = false;
    public boolean isVisible;
    public int bottomMarginSelected;

    /**
     * Ignores useAltStyle; an active item still reports its selected or normal height.
     */
    public int getHeight() {
        if (this.selected) {
            return this.heightSelected;
        }
        return this.heightNormal;
    }

    public String getTitle() {
        if (this.selected) {
            return titleSelected;
        }
        return titleNormal;
    }

    /**
     * Returns the single textSize field whatever the state; textSizeNormal and textSizeSelected
     * are not read here.
     */
    public float getTextSize() {
        return textSize;
    }

    public Drawable getIcon() {
        if (this.selected) {
            return this.iconSelected;
        }
        return this.iconNormal;
    }

    /**
     * Like getTextSize, it does not depend on state: iconScale is returned even when the item is
     * selected or active.
     */
    public float getIconScale() {
        return this.iconScale;
    }

    /**
     * True when any active-state padding on top, right or bottom is non-zero; left padding and
     * margins are not checked, so all-zero active values give false.
     */
    public boolean hasAnyPadding() {
        if (topPaddingActive != 0) return true;
        if (rightPaddingActive != 0) return true;
        if (bottomPaddingActive != 0) return true;
        return false;
    }

    /**
     * Example: with useAltStyle and selected both true, bottomPaddingActive wins; with only
     * selected true, bottomPaddingSelected is used.
     */
    public int getBottomPadding() {
        if (this.useAltStyle) {
            return this.bottomPaddingActive;
        }
        if (this.selected) {
            return this.bottomPaddingSelected;
        }
        return this.bottomPaddingNormal;
    }

    /**
     * Has no active variant, so useAltStyle does not affect the left padding.
     */
    public int getLeftPadding() {
        if (this.selected) {
            return this.leftPaddingSelected;
        }
        return this.leftPaddingNormal;
    }

    public int getRightPadding() {
        if (this.useAltStyle) {
            return this.rightPaddingActive;
        }
        if (this.selected) {
            return this.rightPaddingSelected;
        }
        return this.rightPaddingNormal;
    }

    public int getTopMargin() {
        if (this.useAltStyle) {
            return this.topMarginActive;
        }
        if (this.selected) {
            return this.topMarginSelected;
        }
        return this.topMarginNormal;
    }

    public int getTopPadding() {
        if (this.useAltStyle) {
            return this.topPaddingActive;
        }
        if (this.selected) {
            return this.topPaddingSelected;
        }
        return this.topPaddingNormal;
    }

    public float getTextScale() {
        if (this.selected) {
            return this.textScaleSelected;
        }
        return this.textScaleNormal;
    }
}
