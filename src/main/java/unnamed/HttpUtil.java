/*
 * Wraps HttpURLConnection for the app's server calls: a raw file download, form POSTs and GETs
 * that return parsed JSON, and the login and registration requests. Every JSON path opens a
 * connection, sets 10-second connect and read timeouts, reads a 200 body through readStream and
 * parses it; any other status, an I/O error or a JSON error yields null. The explicit system proxy
 * is used only when the direct-connection flag is false, a default proxy host exists and the SMS
 * flag is true. GET and POST attach the UserSession ssid as a header, and GET also reacts to a
 * result code in the reply.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.garveren.AppLogger;
import com.garveren.defaults.NetworkUtils;

public class HttpUtil {

	/**
	 * Streams the response body of downloadUrl into the file at filename in 1 KB chunks and
	 * returns the number of bytes written. Any exception, even after part of the file is written,
	 * resets the count to 0, so callers see 0 as failure. The finally block closes the file, then
	 * the input stream, then disconnects.
	 */
	public static int downloadFile(String downloadUrl, String filename)
	{
		int fileSize=0;
		InputStream inStream=null;
		FileOutputStream outStream=null;
		HttpURLConnection connection=null;
		try{
			URL url = new URL(downloadUrl);
			connection= (HttpURLConnection) url.openConnection();
			connection.connect();
			connection.getContentLength();
			inStream=connection.getInputStream();
			byte[] buffer=new byte[1024];
			outStream = new FileOutputStream(filename);
			int len=0;
			while((len=inStream.read(buffer))!=-1)
			{
				outStream.write(buffer,0,len);
				fileSize+=len;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			fileSize=0;
		}
		finally{
			if(null!=outStream){
				try{
					outStream.close();
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
			if(null!=inStream){
				try{
					inStream.close();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
			if(connection!=null){
				connection.disconnect();
			}
		}
		return fileSize;
	}



	/**
	 * Drains inStream to its end into memory, closes it and returns the bytes as a String, or null
	 * if reading fails. It is synchronized on the HttpUtil class, so concurrent requests read
	 * their bodies one at a time.
	 */
	public synchronized static String readStream(InputStream inStream){
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		String result = null;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			bout.flush();
			bout.close();
			inStream.close();
			// ByteArrayOutputStream.toString() decodes with the platform default charset, not with
			// the Accept-Charset sent on the request.
			result = bout.toString();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	
	/**
	 * Issues a GET to the absolute url via getJsonChecked; the SMS flag is always false here, so
	 * the connection is never opened through the explicit Proxy.
	 */
	public static JSONObject getJson(Context context, String url) {
		return getJsonChecked(context, url,
				NetworkUtils.isDirectConnection(), false);
	}

	
	/**
	 * POSTs argsValue, an already form-encoded string, as the body to url via postForm; like
	 * getJson it always passes false for the SMS flag, so no explicit Proxy is used.
	 */
	public static JSONObject postJson(Context context, String url, String argsValue)
	{
		return postForm(context, url, argsValue,
				NetworkUtils.isDirectConnection(), false);
	}

	
	/**
	 * Logs in against the primary base URL: device and app details go in the query string,
	 * Md5Utils.md5Hex(password) goes in the body, and the parsed 200 reply is returned, or null on
	 * any other status or error. Unlike postForm and getJsonChecked, it sends no ssid header.
	 */
	public static JSONObject login(Context context, String phone, String password, boolean isSmsLogin) {
		JSONObject jsonObject = null;
		HttpURLConnection conn_http = null;
		InputStream inStream = null;
		boolean directConn = NetworkUtils.isDirectConnection();
		String baseUrl = AppUtils.getPrimaryBaseUrl();
		String releaseVersion = "";
		try {
			releaseVersion = URLEncoder.encode(Build.VERSION.RELEASE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		AppUtils.getDeviceId(context);
		String version = AppConfig.getInstance().getVersionName();
		AppConfig.getInstance().getChannel();
		String bookId = "37";

		StringBuilder requestUrl = new StringBuilder();
 		// The path is built relative; baseUrl is prepended at index 0 only when the URL is
 		// created. A null phone appends the text "null", since StringBuilder.append(String) writes
 		// that for null. The release string is URL-encoded once above and again here.
 		requestUrl = requestUrl.append("user/login").append("?user=")
				.append(phone != null ? URLEncoder.encode(phone) : null)
				.append("&bid=").append(bookId)
				.append("&pv=").append("android").append("&v=").append(version)
				.append("&sm=")
				.append(URLEncoder.encode(AppUtils.getEncodedModel())).append("&sb=")
				.append(URLEncoder.encode(AppUtils.getEncodedBrand()))
				.append("&sv=").append(URLEncoder.encode(releaseVersion)).append("&unionid=").append(AppConfig.getInstance().getChannel());
 		String proxyhost = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();

		try {
			URL url_http = new URL(requestUrl.insert(0, baseUrl).toString());
			// Uses the explicit HTTP proxy at the system default host and port only when
			// directConn is false, a default proxy host exists and isSmsLogin is true; every other
			// case opens the connection without a Proxy argument.
			if (directConn || proxyhost == null) {
				conn_http = (HttpURLConnection) url_http.openConnection();
			} else {
				if (isSmsLogin) {
					conn_http = (HttpURLConnection) url_http.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
							new InetSocketAddress(proxyhost, port)));
				} else {
					conn_http = (HttpURLConnection) url_http.openConnection();
				}
			}
			// query string left out of the log, it carries the user
			AppLogger.log("URL = " + url_http.getProtocol() + "://" + url_http.getAuthority() + url_http.getPath());
			conn_http.setDoInput(true);
			conn_http.setConnectTimeout(10 * 1000);
			conn_http.setReadTimeout(10 * 1000);
			conn_http.setRequestProperty("Accept-Charset", "utf-8");
			conn_http.setRequestProperty("Connection", "close");
			// the password hash goes in the POST body, out of the address
			conn_http.setDoOutput(true);
			// Setting doOutput and then opening the output stream makes HttpURLConnection send a
			// POST, and the write has to happen before getResponseCode, which sends the request.
			conn_http.getOutputStream().write(("pwd=" + Md5Utils.md5Hex(password)).getBytes("utf-8"));
			int code = conn_http.getResponseCode();
			if (code == 200) {
				inStream = conn_http.getInputStream();
				String jsonstr = readStream(inStream);
				if (jsonstr != null) {
					jsonObject = new JSONObject(jsonstr);
				} else {
					jsonObject = null;
				}
			}
		} catch (JSONException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} catch (IOException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (conn_http != null) {
				try {
					conn_http.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	


	/**
	 * Sends parameters as a UTF-8 application/x-www-form-urlencoded body to the absolute path and
	 * returns the parsed JSON of a 200 reply; another status, a failed read, an IOException or a
	 * JSONException gives null. isHttps and isSms only choose between a direct and a proxied
	 * connection, by the same rule as login.
	 */
	private static JSONObject postForm(Context context, String path, String parameters,
			boolean isHttps, boolean isSms) {
		JSONObject jsonObject = null;
		String ret = null;
		InputStream inStream = null;
		String proxyhost = android.net.Proxy.getDefaultHost();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			if (isHttps || proxyhost == null) {
				conn = (HttpURLConnection) url.openConnection();
			} else {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				if (isSms) {
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
			}
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", "utf-8");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The header is added only when the session holds a non-empty ssid, so a null or empty
			// id sends no header at all.
			if (UserSession.getInstance().getSsid() != null && UserSession.getInstance().getSsid().length() > 0) {
				conn.setRequestProperty("ssid", UserSession.getInstance().getSsid());
			}
            OutputStream outStream = conn.getOutputStream();
            outStream.write(parameters.getBytes("utf-8"));
            outStream.flush();
            outStream.close();
            int code = conn.getResponseCode();
            if (code == 200) {
                inStream = conn.getInputStream();
                ret = readStream(inStream);
                if (ret != null) {
                    jsonObject = new JSONObject(ret);
                }else{
                    jsonObject = null;
                }
            }
		} catch (IOException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} catch (JSONException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	/**
	 * GETs the absolute path and parses a 200 reply as JSON. When the reply has a result field of
	 * 2 or 7, it saves the session to preferences, broadcasts a login with the stored phone and
	 * password, and blocks the calling thread for 10 seconds before returning the same JSON; other
	 * result values pass through untouched. Non-200 replies and I/O or JSON errors yield null.
	 */
	private static JSONObject getJsonChecked(Context context, String path, boolean isHttps, boolean isSms) {
		JSONObject jsonObject = null;
		String ret = null;
		InputStream inStream = null;
		String proxyhost = android.net.Proxy.getDefaultHost();
		HttpURLConnection conn = null;
 		try {
			URL url = new URL(path);
			if (isHttps || proxyhost == null) {
				conn = (HttpURLConnection) url.openConnection();
			} else {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(proxyhost, android.net.Proxy.getDefaultPort()));
				if (isSms) {
					conn = (HttpURLConnection) url.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
			}
			conn.setDoInput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Accept-Charset", "utf-8");
			conn.setRequestProperty("Connection", "close");
			if (UserSession.getInstance().getSsid() != null && UserSession.getInstance().getSsid().length() > 0) {
				conn.setRequestProperty("ssid", UserSession.getInstance().getSsid());
			}
			int code = conn.getResponseCode();
			if (code == 200) {
				inStream = conn.getInputStream();
				ret = readStream(inStream);
			}
			if (ret != null) {
				jsonObject = new JSONObject(ret);
				if (jsonObject.has("result")) {
					Object resultValue = jsonObject.get("result");
					if (resultValue != null) {
						// String.valueOf lets both a JSON number 7 and a string "7" become "7" and
						// then the int 7.
						int resultFlag = Integer.valueOf(String.valueOf(resultValue));
						switch (resultFlag) {
							case 2:
							case 7: {
								AppLogger.log("result-->" + resultFlag);
								UserSession session = UserSession.getInstance();
								String phone = session.getPhone();
								String password = session.getPassword();
								session.saveToPrefs();
								LoginUtils.sendLoginBroadcast(context, phone, password);
								// The sleep starts only after the broadcast has been sent and
								// holds this thread for 10 s; an interrupt ends the wait early,
								// and the JSON is still returned.
								try {
									Thread.sleep(10 * 1000);
								} catch (InterruptedException ex) {
									ex.printStackTrace();
								}
							}
							break;
							default: {
							}
						}
					}
				}
			}
		} catch (IOException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} catch (JSONException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Registers phone with the same query fields as login, but on the user/reg path with a phone
	 * parameter. The body carries the URL-encoded plain password rather than a hash. Returns the
	 * parsed 200 reply or null, choosing the proxy by the same rule keyed on isSms.
	 */
	public static JSONObject register(Context context, String phone, String password, boolean isSms) {
		JSONObject jsonObject = null;
		HttpURLConnection conn_http = null;
		InputStream inStream = null;
		boolean directConn = NetworkUtils.isDirectConnection();
        String baseUrl = AppUtils.getPrimaryBaseUrl();
        String releaseVersion = "";
        try {
            releaseVersion = URLEncoder.encode(Build.VERSION.RELEASE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        AppUtils.getDeviceId(context);
        String version = AppConfig.getInstance().getVersionName();
        AppConfig.getInstance().getChannel();
        String bookId = "37";
		
        StringBuilder requestUrl = new StringBuilder();
        requestUrl = requestUrl.append("user/reg").append("?phone=").append(phone != null ? URLEncoder.encode(phone) : null).append("&bid=").append(bookId).append("&pv=").append("android").append("&v=").append(version).append("&sm=")
                    .append(URLEncoder.encode(AppUtils.getEncodedModel())).append("&sb=").append(URLEncoder.encode(AppUtils.getEncodedBrand())).append("&sv=")
                    .append(URLEncoder.encode(releaseVersion)).append("&unionid=").append(AppConfig.getInstance().getChannel());
        String proxyhost = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
		try {
			URL url_http = new URL(requestUrl.insert(0, baseUrl).toString());
            if (directConn || proxyhost == null) {
				conn_http = (HttpURLConnection) url_http.openConnection();
			} else {
				if (isSms) {
					conn_http = (HttpURLConnection) url_http.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
							new InetSocketAddress(proxyhost, port)));
				} else {
					conn_http = (HttpURLConnection) url_http.openConnection();
				}
			}
			// query string left out of the log, it carries the phone
			AppLogger.log("注册请求 URL = " + url_http.getProtocol() + "://" + url_http.getAuthority() + url_http.getPath());
			conn_http.setDoInput(true);
			conn_http.setConnectTimeout(10 * 1000);
			conn_http.setReadTimeout(10 * 1000);
			conn_http.setRequestProperty("Accept-Charset", "utf-8");
			conn_http.setRequestProperty("Connection", "close");
			// the password goes in the POST body, out of the address
			conn_http.setDoOutput(true);
			// A null password is written as the text "null", as with phone in the query.
			conn_http.getOutputStream().write(("pwd=" + (password != null ? URLEncoder.encode(password) : null)).getBytes("utf-8"));
			int code = conn_http.getResponseCode();
			if (code == 200) {
				inStream = conn_http.getInputStream();
				String jsonstr = readStream(inStream);
				AppLogger.log("Registered jsonstr = " + jsonstr);
				if (jsonstr != null) {
					jsonObject = new JSONObject(jsonstr);
				} else {
					jsonObject = null;
				}
			}
		} catch (JSONException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} catch (IOException ex) {
			jsonObject = null;
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (conn_http != null) {
				try {
					conn_http.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return jsonObject;
	}
}
