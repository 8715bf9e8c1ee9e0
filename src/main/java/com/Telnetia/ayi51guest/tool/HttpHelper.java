package com.Telnetia.ayi51guest.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Telnetia.ayi51guest.model.ParameterModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP calls to the app's server over HttpURLConnection. Parameters go out UTF-8 encoded, as the
 * query string of a GET or as a form body of a POST; a null value is sent empty. Answers come back
 * as the raw body decoded as UTF-8.
 *
 * When the system property ayi.server is set (e.g. http://127.0.0.1:8080), the code's own server
 * address http://203.0.113.10:80 at the start of a URL is replaced by it; the path stays.
 */
public class HttpHelper {
	private static final String TAG = "HttpHelper";
	private static final String OWN_SERVER = "http://203.0.113.10:80";
	private static final String SERVER_PROPERTY = "ayi.server";
	private static final int DEFAULT_TIMEOUT = 10000;
	private static final String CHARSET = "UTF-8";

	/** GET with the default timeout; returns null on any failure. */
	public static String executeHttpGet(String url, List<ParameterModel> params) {
		try {
			return executeHttpGet(url, params, DEFAULT_TIMEOUT);
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			return null;
		}
	}

	public static String executeHttpGet(String url, List<ParameterModel> params, int timeoutMs)
			throws IOException {
		String query = encodeParams(params);
		String fullUrl = mapUrl(url);
		if (query.length() > 0) {
			fullUrl = fullUrl + (fullUrl.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = open(fullUrl, timeoutMs);
		try {
			conn.setRequestMethod("GET");
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	public static String executeHttpPost(String url, List<ParameterModel> params, int timeoutMs)
			throws IOException {
		byte[] body = encodeParams(params).getBytes(CHARSET);
		HttpURLConnection conn = open(mapUrl(url), timeoutMs);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				out.close();
			}
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** Downloads a picture; null when the download or the decoding fails. */
	public static Bitmap executeGetImage(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(mapUrl(url), DEFAULT_TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LocalLog.e(TAG, "Trace---->image " + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Downloads url into dirPath + fileName (dirPath ends with a separator) and returns the path
	 * of the saved file, or null when the download fails.
	 */
	public static String executeFile(String url, String dirPath, String fileName) {
		HttpURLConnection conn = null;
		File file = new File(dirPath, fileName);
		try {
			conn = open(mapUrl(url), DEFAULT_TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LocalLog.e(TAG, "Trace---->file " + conn.getResponseCode() + " " + url);
				return null;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			LocalLog.e(TAG, "Trace---->" + e.toString());
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Puts the server given by ayi.server in place of the code's own address. */
	public static String mapUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null
				|| !url.startsWith(OWN_SERVER)) {
			return url;
		}
		String rest = url.substring(OWN_SERVER.length());
		if (rest.length() > 0 && rest.charAt(0) != '/') {
			return url;// 不是同一个地址，例如端口号更长
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}

	private static HttpURLConnection open(String url, int timeoutMs) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		conn.setUseCaches(false);
		return conn;
	}

	private static String encodeParams(List<ParameterModel> params)
			throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (ParameterModel p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = p.getValue() == null ? "" : p.getValue();
			sb.append(URLEncoder.encode(p.getName(), CHARSET)).append('=')
					.append(URLEncoder.encode(value, CHARSET));
		}
		return sb.toString();
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new String(out.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
