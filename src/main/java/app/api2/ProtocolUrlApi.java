/*
 * Saves a list of protocol URL entries, then reads, flags or records agreement on one by string
 * key, with no callbacks.
 */
package app.api2;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface ProtocolUrlApi {

    void saveProtocolUrls(List<ProtocolUrlB> protocolUrls);

    void setProtocolFlag(String key, String value, boolean enabled);

    String getProtocolUrl(String key);

    void setProtocolAgreement(String key, String value, boolean agreed, boolean reset);
}
