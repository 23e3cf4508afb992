/*
 * Carries one API call through its life: a numeric request code and a request id, taken from
 * HttpRequestTask.nextRequestId() when the request is built, plus a path, flattened parameters,
 * context, listener and resend count that are set afterwards. A result is stored once by complete,
 * and resetHandled reopens the request so a retry can complete it again. The two result methods
 * are synchronized on the request, so a result written on one thread is read whole on another.
 */
package unnamed;

import android.content.Context;

import com.zenvovex.api.listeners.SKListener;

import java.io.Serializable;

public final class ApiRequest implements Serializable {

	private int requestCode = -1;

	private com.zenvovex.api.listeners.SKListener listener;

	private RequestParams requestParams = null;

	private Context context = null;

	private int resendCount = 0;

	private boolean handled = false;

	private String result = null;

	/**
	 * Holds alternating name and value entries, as AuthRequestFactory fills it, e.g. token, its
	 * value, sdk_ver, its value.
	 */
	private String[] parameters;

	private String path;
	
	private String requestId;

	private boolean cancelable = false;

	public ApiRequest(int requestCode_) {
		this.requestId = HttpRequestTask.nextRequestId();
		this.requestCode = requestCode_;
	}

	public final void setResendCount(int resendCount_) {
		this.resendCount = resendCount_;
	}

	public final void setContext(Context context_) {
		this.context = context_;
	}

	public final void setListener(com.zenvovex.api.listeners.SKListener listener_) {
		this.listener = listener_;
	}

	public final void setRequestParams(RequestParams requestParams_) {
		this.requestParams = requestParams_;
	}

	public final String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	public final Context getContext() {
		return context;
	}

	public final void resetHandled(boolean b_) {
		this.handled = false;
	}

	public final int getResendCount() {
		return resendCount;
	}

	/**
	 * A second call throws IllegalStateException until resetHandled is called, so one request
	 * never gets two results.
	 */
	public final synchronized void complete(String result_) {
		if (handled) {
			throw new IllegalStateException("Handled transaction");
		}
		this.handled = true;
		this.result = result_;
	}

	public final synchronized String getResult() {
		return result;
	}

	public final String getRequestId() {
		return requestId;
	}

	public final boolean isCancelable() {
		return cancelable;
	}

	public final void setCancelable(boolean cancelable_) {
		this.cancelable = cancelable_;
	}

	/**
	 * @return the parameters
	 */
	public final String[] getParameters() {
		return parameters;
	}

	public final void setParameters(String[] params_) {
		this.parameters = params_;
	}
	
	public final int getRequestCode() {
		return requestCode;
	}

	public final com.zenvovex.api.listeners.SKListener getListener() {
		return listener;
	}

	public final RequestParams getRequestParams() {
		return requestParams;
	}
}
