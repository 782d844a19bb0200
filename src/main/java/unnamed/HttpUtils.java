/*
 * Opens one HTTP connection with 10-second connect and read timeouts and returns its body stream
 * only for a 200 answer. The caller owns the returned stream and must close it. The connection is
 * not disconnected here.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens the body of a URL as a stream, for downloads that read it themselves (the game logo of the
 * download notification).
 */
public class HttpUtils {

	/**
	 * A GET of path, as its only caller sends it (no params, no encoding, method 1). Returns null when
	 * the URL cannot be reached or does not answer 200.
	 */
	public static InputStream getInputStream(String path, Map<String, String> params, String encode, int method) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any other status leaves the body unread and returns null, and so does an IOException.
		return null;
	}
}
