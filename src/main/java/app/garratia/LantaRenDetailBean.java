/*
 * Holds one entry of a detail menu: a display name, drawable resource ids for the normal and
 * selected looks, mutable selected and red-point flags, and a type string. Each isXxx predicate
 * compares the type against its own distinct literal, so at most one of them is true for an
 * instance. equals and hashCode cover all six fields, including the two mutable flags, so toggling
 * a flag changes both equality and hash.
 */
package app.garratia;

import runtime.DefaultArgsMarker;
import runtime.ParamChecks;

import androidx.annotation.DrawableRes;

public final class LantaRenDetailBean {
    public final String name;

    public final int img;

    public final int imgSelect;
    /**
     * Mutable, unlike most fields, so the selection can be toggled in place; doing so while the
     * bean is a key in a hash-based collection leaves it under a stale hash.
     */
    public boolean selected;
    public final String type;
    public boolean showRedPoint;

    /**
     * Name and type go through ParamChecks before any field is assigned.
     */
    public LantaRenDetailBean(String name, @DrawableRes int img, @DrawableRes int imgSelect, boolean selected, boolean showRedPoint, String type) {
        ParamChecks.checkNotNullParameter(name, "name");
        ParamChecks.checkNotNullParameter(type, "type");
        this.name = name;
        this.img = img;
        this.imgSelect = imgSelect;
        this.selected = selected;
        this.showRedPoint = showRedPoint;
        this.type = type;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default
    public LantaRenDetailBean(String name, int img, int imgSelect, boolean selected, boolean showRedPoint, String type, int mask, DefaultArgsMarker marker) {
        // Only bits 2, 4, 8 and 0x10 are tested, so name and type always pass through unchanged
        // and marker is ignored. For example mask 6 gives img -1 and imgSelect 0 while keeping the
        // given selected and showRedPoint.
        this(name, (mask & 2) != 0 ? -1 : img, (mask & 4) != 0 ? 0 : imgSelect, (mask & 8) != 0 ? false : selected,
                (mask & 0x10) != 0 ? false : showRedPoint, type);
    }

    public final String getName() {
        return this.name;
    }

    public final int getImg() {
        return this.img;
    }

    public final int getImgSelect() {
        return this.imgSelect;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean getShowRedPoint() {
        return this.showRedPoint;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Matches only the exact literal, so case or spacing differences in type make every predicate
     * false.
     */
    public final boolean isPk() {
        return ParamChecks.areEqual(this.type, "pk");
    }

    public final boolean isShare() {
        return ParamChecks.areEqual(this.type, "share");
    }

    public final boolean isAuctionHistory() {
        return ParamChecks.areEqual(this.type, "auctiom_history");
    }

    public final boolean isAnnouncement() {
        return ParamChecks.areEqual(this.type, "announcement");
    }

    public final boolean isRoomModel() {
        return ParamChecks.areEqual(this.type, "room_model");
    }

    public final boolean isTouristsModel() {
        return ParamChecks.areEqual(this.type, "tourists_model");
    }

    public final boolean isRoomBg() {
        return ParamChecks.areEqual(this.type, "room_bg");
    }

    public final boolean isTitle() {
        return ParamChecks.areEqual(this.type, "title");
    }

    public final boolean isRedPackage() {
        return ParamChecks.areEqual(this.type, "red_package");
    }

    public final boolean isRoomManage() {
        return ParamChecks.areEqual(this.type, "room_manage");
    }

    public final boolean isMic() {
        return ParamChecks.areEqual(this.type, "mic");
    }

    public final boolean isMicModel() {
        return ParamChecks.areEqual(this.type, "mic_model");
    }

    public final boolean isEffects() {
        return ParamChecks.areEqual(this.type, "effects");
    }

    public final boolean isMusic() {
        return ParamChecks.areEqual(this.type, "music");
    }

    public final boolean isVoice() {
        return ParamChecks.areEqual(this.type, "voice");
    }


    @Override
    public String toString() {
        // The selected flag is printed under the label isSelect.
        return "LantaRenDetailBean(name=" + this.name + ", img=" + this.img + ", imgSelect=" + this.imgSelect + ", isSelect=" + this.selected + ", showRedPoint=" + this.showRedPoint + ", type=" + this.type + ")";
    }



    @Override
    public boolean equals(Object obj) {
        // Identity returns true at once; otherwise the object must be a LantaRenDetailBean and
        // every field must match, with the first mismatch returning false.
        if (this != obj) {
            if (obj instanceof LantaRenDetailBean) {
                LantaRenDetailBean lantaRenDetailBean = (LantaRenDetailBean) obj;
                if (ParamChecks.areEqual(this.name, lantaRenDetailBean.name)) {
                    if (this.img == lantaRenDetailBean.img) {
                        if (this.imgSelect == lantaRenDetailBean.imgSelect) {
                            if (this.selected == lantaRenDetailBean.selected) {
                                if (this.showRedPoint == lantaRenDetailBean.showRedPoint && ParamChecks.areEqual(this.type, lantaRenDetailBean.type)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // Standard 31-multiplier fold in the same field order as equals; a boolean adds 1 or 0,
        // and a null string adds 0.
        int hashCode = ((((str != null ? str.hashCode() : 0) * 31 + this.img) * 31 + this.imgSelect) * 31 + (this.selected ? 1 : 0)) * 31;
        boolean z = this.showRedPoint;
        int i = z ? 1 : 0;
        int hashCode2 = (hashCode + i) * 31;
        String str2 = this.type;
        return hashCode2 + (str2 != null ? str2.hashCode() : 0);
    }
}
