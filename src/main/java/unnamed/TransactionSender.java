package unnamed;

import android.content.Context;

import com.zenvovex.api.listeners.SKListener;

/**
 * Base of the SDK's public operations: each request goes out with this object's context and
 * listener, after a sign-in when no user is signed in.
 */
public abstract class TransactionSender {

	protected Context context;
	protected SKListener listener;

	protected TransactionSender(Context context_, SKListener listener_) {
		this.context = context_;
		this.listener = listener_;
	}

	protected final void makeTransaction(ApiRequest request) {
		request.setListener(listener);
		request.setContext(context);
		ApiManager.getInstance().submit(request, context);
	}

	/**
	 * A request with one name/value parameter.
	 */
	protected final void send(int code, String path, String name, String value) {
		ApiRequest request = new ApiRequest(code);
		request.setPath(path);
		request.setParameters(new String[] { name, value });
		makeTransaction(request);
	}
}
