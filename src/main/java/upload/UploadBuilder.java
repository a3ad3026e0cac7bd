/*
 * Builds the payload for a log upload, along with its request parameters. buildUploadData fills an
 * object from create() with a signed header, device info, app info, a title and the given entries.
 * Each part starts from a base-class factory and is filled from DeviceInfoHolder, SettingLookup
 * and ClientInfo, keyed by the upload and local ids. The header's signature covers the environment
 * label, the device id and the timestamp. buildParams merges optional settings over the base
 * parameters.
 */
package upload;

import app.settings.AppEnvironment;
import app.settings.SettingLookup;

import logdata.LogEntry;
import logdata.LogLevel;

import logupload.LogFilter;
import logupload.UploadBase;

import logmeta.ApiHandle;
import logmeta.WebPresenter;
import logmeta.WebWidgetView;

import deviceinfo.DeviceInfoHolder;
import signing.SignerHolder;
import clientinfo.ClientInfo;
import tracing.TraceLog;
import identity.DeviceIdentity;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public class UploadBuilder extends UploadBase {
    
    public static WebPresenter buildHeader(String appId, String uploadId, 
                                             String localId, String entryCount) {
        WebPresenter header = createHeader(appId, uploadId, localId, entryCount);
        
        String deviceId = DeviceInfoHolder.getInstance().getSettingValue(
            SettingLookup.isOptional(uploadId, localId));
        long timestamp = System.currentTimeMillis();
        String env = AppEnvironment.getLabel();
        // Parts are concatenated with no separator; for example, env "prod", deviceId "d1" and
        // timestamp 1000 give "prodd11000".
        String data = env + deviceId + timestamp;
        String signature = SignerHolder.getInstance().sign(data);
        // The header carries the same timestamp value that went into the signed string.
        header.setTimestamp(String.valueOf(timestamp));
        header.setSignature(signature);
        
        return header;
    }
    
    public static ApiHandle buildAppInfo(String uploadId, String localId, String appId) {
        ApiHandle appInfo = createAppInfo(uploadId, localId, appId);
        
        // first supplies the app name and second the app version.
        Pair<String, String> pair = DeviceInfoHolder.getInstance().getPairInfo(localId, uploadId);
        appInfo.setAppName((String) pair.first);
        appInfo.setAppVersion((String) pair.second);
        appInfo.setClientId(ClientInfo.getClientId());
        appInfo.setUserAgent(DeviceInfoHolder.getInstance().getUserAgent(localId, uploadId));
        
        return appInfo;
    }
    
    public static LogLevel buildUploadData(List<LogEntry> entries, String uploadId, 
                                            String localId, String appId, String entryCount) {
        TraceLog.trace("hmsSdk", "generate UploadData");
        
        LogLevel data = create();
        // A null from create() makes the whole build return null, so callers must check the
        // result.
        if (data == null) {
            return null;
        }
        
        // By position, the filter's app id fills appId, and this method's appId fills
        // buildHeader's entryCount parameter.
        data.setHeader(buildHeader(LogFilter.getInstance().getAppId(), uploadId, localId, appId));
        data.setDeviceInfo(buildDeviceInfo(uploadId, localId));
        // By position, localId fills uploadId, uploadId fills localId, and entryCount fills
        // buildAppInfo's appId parameter.
        data.setAppInfo(buildAppInfo(localId, uploadId, entryCount));
        data.setTitle(SettingLookup.getTitle(uploadId, localId));
        data.setEntries(entries);
        
        return data;
    }
    
    public static WebWidgetView buildDeviceInfo(String uploadId, String localId) {
        WebWidgetView deviceInfo = createDeviceInfo(uploadId, localId);
        DeviceIdentity identity = DeviceInfoHolder.getInstance().getIdentity(uploadId, localId);
        
        deviceInfo.setDeviceName(DeviceInfoHolder.getInstance().getSettingValue(
            SettingLookup.isOptional(uploadId, localId)));
        deviceInfo.setPattern(SettingLookup.getPattern(uploadId, localId));
        deviceInfo.setAgent(DeviceInfoHolder.getInstance().getAgentInfo(uploadId, localId));
        
        // Exactly one id field is set for SN, IMEI or UDID; any other type leaves all three unset.
        switch (identity.getType()) {
            case SN:
                deviceInfo.setSerialNumber(identity.getValue());
                break;
            case IMEI:
                deviceInfo.setImei(identity.getValue());
                break;
            case UDID:
                deviceInfo.setUdid(identity.getValue());
                break;
        }
        
        return deviceInfo;
    }
    
    public static Map<String, String> buildParams(String appId, String uploadId, String entryCount) {
        Map<String, String> params = createParams(appId, entryCount);
        Map<String, String> options = SettingLookup.getOptions(appId, uploadId);
        
        // With no options the base parameters are returned as they are; otherwise putAll lets
        // option values overwrite base entries that share a key.
        if (options == null) {
            return params;
        } else {
            params.putAll(options);
            return params;
        }
    }
}
