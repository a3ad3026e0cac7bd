/*
 * Posts one statistics record as a URL-encoded form field to the gateway address from
 * GatewayConfig, and returns the answer body as text. The call blocks the caller for up to ten
 * seconds to connect and up to ten seconds to read.
 */
package app.payment.net;

import android.content.Context;

import app.pay.GatewayConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends the payment statistics to the gateway, on the caller's thread.
 */
public class ApiHandle {

    /** The gateway's answer to the record, or null when it refused it; IOException when unreached. */
    public String send(Context context, String record) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(GatewayConfig.getGatewayUrl(context)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The record is URL-encoded so that any & or = inside it stays within the single
                // record field.
                out.write(("record=" + URLEncoder.encode(record, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // Decodes the whole body as UTF-8.
                return body.toString("UTF-8");
            }
        } finally {
            // Disconnects on every path, exceptions included.
            connection.disconnect();
        }
    }
}
