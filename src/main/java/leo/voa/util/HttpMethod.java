/*
 * Fetches the body at a URL with a blocking HttpURLConnection, so on Android it must run off the
 * main thread.
 */
package leo.voa.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpMethod {

    /**
     * The body of a GET on url as UTF-8 text; null when the request fails or the status is not 200.
     */
    public static String GetResponseFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 gives null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int count;
            // read returns -1 at the end of the stream; each chunk of up to 1024 bytes is appended
            // in order.
            while ((count = is.read(buff)) >= 0) {
                body.write(buff, 0, count);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            // Disconnect runs on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
