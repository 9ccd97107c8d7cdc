/*
 * Downloads a URL's body as a UTF-8 string for callers that take null as "no data": any
 * IOException, a timeout included, or any status other than 200 gives null, and the connection is
 * disconnected on every path.
 */
package net.landarex.dictionary.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPDataHandler {

    /**
     * Fetches the url with a GET and returns the body, or null when the request fails or the
     * server does not answer 200.
     */
    public String GetHTTPData(String urlString) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            // Connecting and each single read wait at most 5000 ms; past that an IOException
            // subclass is thrown and caught below, so the call returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
