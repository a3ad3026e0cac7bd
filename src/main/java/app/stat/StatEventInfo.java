/*
 * Carries the ids, version and timestamp of one stat event and serializes them as JSON with short
 * keys. type is kept only on the object and is never written by toJson, so toString shows every
 * field except type.
 */
package app.stat;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatEventInfo {
    public int type;
    public String userId = null;
    public String machineId = null;
    public String appId = null;
    /**
     * Stays "0" until it is set; written under the key "mid".
     */
    public String deviceId = "0";
    public int version = 0;
    public long timestamp = 0;

    public StatEventInfo(String userId, String machineId, int type) {
        this.userId = userId;
        this.machineId = machineId;
        this.type = type;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JsonHelper.putString(jsonObject, "ui", this.userId);
            JsonHelper.putString(jsonObject, "mc", this.machineId);
            JsonHelper.putString(jsonObject, "mid", this.deviceId);
            JsonHelper.putString(jsonObject, "aid", this.appId);
            jsonObject.put("ts", this.timestamp);
            jsonObject.put("ver", this.version);
        } catch (JSONException e) {
        }
        // A JSONException stops the filling early, and the fields added before it are still
        // returned.
        return jsonObject;
    }

    public final void setTypeToOne() {
        this.type = 1;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getMachineId() {
        return this.machineId;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
