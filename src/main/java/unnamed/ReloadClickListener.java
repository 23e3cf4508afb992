package unnamed;

import android.content.DialogInterface;

/**
 * Resets the request and runs its pending action again, or asks for a new sign-in when it has none.
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {

	private ApiManager manager;
	private ApiRequest request;

	ReloadClickListener(ApiManager manager_, ApiRequest request_) {
		this.manager = manager_;
		this.request = request_;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SessionConfig.getInstance().setLoggedIn(false);
		request.resetHandled(false);
		if (request.getRequestParams() != null) {
			ApiManager.resumePendingAction(manager, request);
		} else {
			ApiManager.sendRequest(request.getContext(), null);
		}
	}
}
