// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.http;

import android.content.Context;

import com.gt.cl.util.CLDeviceUtil;
import com.gt.cl.util.CLFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One synchronous request: parameters are added, then get() sends them as a query string or
 * post() as a UTF-8 form body, and the response body is written as raw bytes into the given file.
 * closeHttpClient() may be called from another thread to abort a request in flight.
 */
public class CLHttpClient {

	private static final int TIMEOUT_MS = 30000;

	private final String mUrl;
	private final Context mContext;
	private final List<String[]> mParams = new ArrayList<String[]>();

	private volatile HttpURLConnection mConnection;
	private volatile boolean mClosed;

	public CLHttpClient(String url, Context context) {
		mUrl = url;
		mContext = context;
	}

	public void addParam(String name, String value) {
		addParam(name, (Object) value);
	}

	/** A null value is left out of the request. */
	public void addParam(String name, Object value) {
		if (value != null) {
			mParams.add(new String[] { name, String.valueOf(value) });
		}
	}

	public void get(String filePath) throws CLConnectionException, CLInvalidNetworkException {
		String query = encodeParams();
		String url = query.length() == 0 ? mUrl : mUrl + (mUrl.indexOf('?') == -1 ? "?" : "&") + query;
		execute(url, null, filePath);
	}

	public void post(String filePath) throws CLConnectionException, CLInvalidNetworkException {
		execute(mUrl, encodeParams(), filePath);
	}

	/** Aborts the request in flight, if any; safe to call at any time and more than once. */
	public void closeHttpClient() {
		mClosed = true;
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	private void execute(String url, String body, String filePath)
			throws CLConnectionException, CLInvalidNetworkException {
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			throw new CLInvalidNetworkException("No network connection for " + url);
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			if (mClosed) {
				throw new IOException("request closed");
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			mConnection = connection;
			if (mClosed) {
				throw new IOException("request closed");
			}
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new CLConnectionException(url, code);
			}
			// Read fully before writing, so a failed or aborted read leaves the old file as it was.
			in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int read;
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			if (mClosed) {
				throw new IOException("request closed");
			}
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				buffer.writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			CLConnectionException error = new CLConnectionException(url, -1);
			error.initCause(e);
			throw error;
		} finally {
			CLFileUtil.closeIOStream(in);
			if (connection != null) {
				connection.disconnect();
			}
			mConnection = null;
		}
	}

	private String encodeParams() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] param : mParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
