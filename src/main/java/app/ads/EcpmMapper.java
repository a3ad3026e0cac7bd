/*
 * Converts the SDK's error and eCPM objects into ShowError and EcpmInfo. Each conversion creates
 * an all-default instance and overwrites its fields through setters.
 */
package app.ads;

import runtime.ParamChecks;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * Maps ad SDK types ({@link AdError}, {@link GMAdEcpmInfo})
 * into our {@link ShowError} and {@link EcpmInfo} data models.
 */
public final class EcpmMapper {

    public static final EcpmMapper INSTANCE = new EcpmMapper();

    public final ShowError toShowError(AdError data) {
        ParamChecks.checkNotNullParam(data, "data");
        // Mask 15 defaults all four fields (codes 0, texts empty) before each one is overwritten
        // from the SDK error.
        ShowError showError = new ShowError(0, null, 0, null, 15, null);
        showError.setCode(data.code);
        String str = data.message;
        // Both SDK messages pass through checkNotNullResult before storage, mirroring the
        // checkNotNullParam calls inside ShowError's text setters.
        ParamChecks.checkNotNullResult(str, "data.message");
        showError.setMessage(str);
        String str2 = data.thirdSdkErrorMessage;
        ParamChecks.checkNotNullResult(str2, "data.thirdSdkErrorMessage");
        showError.setThirdSdkErrorMessage(str2);
        showError.setThirdSdkErrorCode(data.thirdSdkErrorCode);
        return showError;
    }

    public final EcpmInfo toEcpmInfo(GMAdEcpmInfo info) {
        // A null input still yields a fresh EcpmInfo with every field at its default, so this
        // method never returns null.
        if (info == null) {
            return new EcpmInfo(0, null, null, null, null, null, null, 127, null);
        }
        EcpmInfo ecpmInfo = new EcpmInfo(0, null, null, null, null, null, null, 127, null);

        ecpmInfo.setSdkNum(info.getAdNetworkPlatformId());
        ecpmInfo.setCodeSlotId(info.getAdNetworkRitId());
        ecpmInfo.setNetworkPlatformName(info.getAdNetworkPlatformName());
        ecpmInfo.setLevelTag(info.getLevelTag());
        ecpmInfo.setEcpm(info.getPreEcpm());
        ecpmInfo.setReqBiddingType(info.getReqBiddingType());
        ecpmInfo.setRequestId(info.getRequestId());
        return ecpmInfo;
    }
}
