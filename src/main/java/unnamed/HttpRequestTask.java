package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one API request on a background thread: a POST of its URL-encoded parameters to the base
 * URL plus its path, with the session cookie. The reply text, or null when the transfer fails, is
 * handed to ApiManager on the main thread.
 */
public final class HttpRequestTask implements Runnable {

	private static int lastRequestId = 0;

	private ApiRequest request;

	public HttpRequestTask(ApiRequest request_) {
		this.request = request_;
	}

	static synchronized String nextRequestId() {
		lastRequestId++;
		return Integer.toString(lastRequestId);
	}

	public final void startRequest() {
		new Thread(this, "HttpRequestTask " + request.getPath()).start();
	}

	/**
	 * Same as startRequest; the argument is not used.
	 */
	public final void execute(Object unused) {
		startRequest();
	}

	@Override
	public final void run() {
		String body = null;
		try {
			body = send();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final String result = body;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				request.complete(result);
				ApiManager.getInstance().handleResponse(request);
			}
		});
	}

	private String send() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(ApiManager.getBaseUrl() + request.getPath()).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String cookie = SessionConfig.getInstance().getSessionCookie();
			if (cookie != null && cookie.length() > 0) {
				connection.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = connection.getOutputStream();
			out.write(encode(request.getParameters()).getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * name0=value0&name1=value1..., in order; a pair whose value is null is left out.
	 */
	private static String encode(String[] parameters) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; parameters != null && i + 1 < parameters.length; i += 2) {
			if (parameters[i + 1] != null) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(parameters[i], "UTF-8")).append('=').append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
			}
		}
		return body.toString();
	}
}
