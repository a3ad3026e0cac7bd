/*
 * Holds one ad's eCPM report: the network platform number and name, the network's slot ID, a level
 * tag, the eCPM as text, the bidding type and the request ID. Fields are public and mutable, and
 * the setters let EcpmMapper fill in an all-default instance. equals and hashCode cover the same
 * seven fields, so reports with equal values match in sets and maps.
 */
package app.ads;

import runtime.DefaultArgsMarker;
import runtime.ParamChecks;

public final class EcpmInfo {
    public String codeSlotId;
    public String ecpm;
    public String levelTag;
    public String networkPlatformName;
    public String requestId;
    public Integer reqBiddingType;
    public int sdkNum;

    public EcpmInfo() {
        // Mask 127 has all seven low bits set, so the masked constructor replaces every argument:
        // sdkNum becomes 0 and all six reference fields become null.
        this(0, null, null, null, null, null, null, 127, null);
    }

    /**
     * Parameters run sdkNum, codeSlotId, levelTag, ecpm, reqBiddingType, requestId,
     * networkPlatformName. This differs from the field declaration order, so match positions
     * carefully when calling.
     */
    public EcpmInfo(int i, String str, String str2, String str3, Integer reqBiddingType, String requestId, String networkPlatformName) {
        this.sdkNum = i;
        this.codeSlotId = str;
        this.levelTag = str2;
        this.ecpm = str3;
        this.reqBiddingType = reqBiddingType;
        this.requestId = requestId;
        this.networkPlatformName = networkPlatformName;
    }

    public final void setSdkNum(int i) {
        this.sdkNum = i;
    }

    public final String getCodeSlotId() {
        return this.codeSlotId;
    }

    public final void setCodeSlotId(String str) {
        this.codeSlotId = str;
    }

    public final void setNetworkPlatformName(String str) {
        this.networkPlatformName = str;
    }

    public final void setLevelTag(String str) {
        this.levelTag = str;
    }

    public final String getEcpm() {
        return this.ecpm;
    }

    public final void setEcpm(String str) {
        this.ecpm = str;
    }

    public final void setReqBiddingType(Integer reqBiddingType) {
        this.reqBiddingType = reqBiddingType;
    }

    public final void setRequestId(String str) {
        this.requestId = str;
    }

    /**
     * Each mask bit, from value 1 for the first argument up to 64 for the seventh, swaps that
     * argument for its default (0 or null). For example, mask 8 keeps every passed value but sets
     * ecpm to null. The marker argument is never read.
     */
    public EcpmInfo(int i, String str, String str2, String str3, Integer num, String str4, String str5, int i2, DefaultArgsMarker defaultArgsMarker) {
        this((i2 & 1) != 0 ? 0 : i, (i2 & 2) != 0 ? null : str, (i2 & 4) != 0 ? null : str2, (i2 & 8) != 0 ? null : str3, (i2 & 16) != 0 ? null : num, (i2 & 32) != 0 ? null : str4, (i2 & 64) != 0 ? null : str5);
    }

    public String toString() {
        return "ShowEcpm(mSdkNum=" + this.sdkNum + ", mCodeSlotId=" + this.codeSlotId + ", mLevelTag=" + this.levelTag + ", mEcpm=" + this.ecpm + ", mReqBiddingType=" + this.reqBiddingType + ", mRequestId=" + this.requestId + ", mNetworkPlatformName=" + this.networkPlatformName + ")";
    }

    public int hashCode() {
        // A 31-multiplier chain over the fields in constructor order, where a null field adds 0.
        // For example, with only sdkNum set to 2, the result is 2 times 31 to the sixth power,
        // 1775007362.
        int result = Integer.hashCode(this.sdkNum) * 31;
        String str = this.codeSlotId;
        int i = 0;
        int hashCode = (result + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.levelTag;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.ecpm;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        Integer num = this.reqBiddingType;
        int hashCode4 = (hashCode3 + (num != null ? num.hashCode() : 0)) * 31;
        String str4 = this.requestId;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.networkPlatformName;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode5 + i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof EcpmInfo) {
                EcpmInfo ecpmInfo = (EcpmInfo) obj;
                // Equality requires the same sdkNum and all six reference fields to compare equal
                // through ParamChecks.isEqual.
                return this.sdkNum == ecpmInfo.sdkNum && ParamChecks.isEqual(this.codeSlotId, ecpmInfo.codeSlotId) && ParamChecks.isEqual(this.levelTag, ecpmInfo.levelTag) && ParamChecks.isEqual(this.ecpm, ecpmInfo.ecpm) && ParamChecks.isEqual(this.reqBiddingType, ecpmInfo.reqBiddingType) && ParamChecks.isEqual(this.requestId, ecpmInfo.requestId) && ParamChecks.isEqual(this.networkPlatformName, ecpmInfo.networkPlatformName);
            }
            return false;
        }
        return true;
    }
}
