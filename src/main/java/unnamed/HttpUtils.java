package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Opens the body of a URL as a stream, for downloads that read it themselves (the game logo of the
 * download notification).
 */
public class HttpUtils {

	public static final int METHOD_GET = 1;

	/**
	 * params are sent URL-encoded in encode (UTF-8 when null): in the query for METHOD_GET, as a
	 * form body for any other method. Returns null when the URL cannot be reached or does not
	 * answer 200.
	 */
	public static InputStream getInputStream(String path, Map<String, String> params, String encode, int method) {
		try {
			String charset = encode == null ? "UTF-8" : encode;
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (query.length() > 0)
						query.append('&');
					query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), charset));
				}
			}
			if (method == METHOD_GET && query.length() > 0)
				path = path + (path.indexOf('?') < 0 ? "?" : "&") + query;
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (method != METHOD_GET) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes(charset));
				out.close();
			}
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				return conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
