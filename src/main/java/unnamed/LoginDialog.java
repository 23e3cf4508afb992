/*
 * onClick stores the typed credentials in SessionConfig, closes the dialog and sends either a
 * login or a registration through ApiManager. A registration names this dialog as its listener, so
 * its success comes back to onResponse, which sends the login. The login reads the user name and
 * password from UserSession. Its reply and any error go to the listener given by setListener.
 * setListener and setRequestParams should be called before the user clicks, because send reads
 * both fields at that moment.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.SKListener;

/**
 * The sign-in dialog, built in code: a user name, a password, and a button each to log in and to
 * register a new user. Both requests carry the pending action; a successful registration logs in
 * with the same credentials.
 */
public final class LoginDialog extends Dialog implements View.OnClickListener, SKListener {

	private Context context;
	private String appKey;
	private String appSecret;
	private String appVer;
	private int appDist;
	private int screenWidth;
	private int screenHeight;
	private String userAgent;
	private String imei;
	/**
	 * Stays null until setRequestParams is called; send attaches whatever is here to every
	 * request, registration and login alike.
	 */
	private RequestParams requestParams = null;
	private SKListener listener = null;
	EditText userField;
	EditText passwordField;
	Button loginButton;
	Button registerButton;

	public LoginDialog(Context context, String appKey, String appSecret, String appVer, int appDist, int screenWidth, int screenHeight, String userAgent, String imei) {
		super(context);
		this.context = context;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appVer = appVer;
		this.appDist = appDist;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.userAgent = userAgent;
		this.imei = imei;
		setTitle("Sign in");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		userField = new EditText(context);
		userField.setHint("User name");
		userField.setSingleLine(true);
		layout.addView(userField);
		passwordField = new EditText(context);
		passwordField.setHint("Password");
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(passwordField);
		LinearLayout buttonRow = new LinearLayout(context);
		loginButton = new Button(context);
		loginButton.setText("Log in");
		loginButton.setOnClickListener(this);
		buttonRow.addView(loginButton);
		registerButton = new Button(context);
		registerButton.setText("Register");
		registerButton.setOnClickListener(this);
		buttonRow.addView(registerButton);
		layout.addView(buttonRow);
		setContentView(layout);
	}

	/**
	 * The action to run once signed in.
	 */
	public final void setRequestParams(RequestParams requestParams_) {
		this.requestParams = requestParams_;
	}

	public final void setListener(SKListener listener_) {
		this.listener = listener_;
	}

	@Override
	public final void onClick(View view) {
		String username = userField.getText().toString();
		String password = passwordField.getText().toString();
		// Stored before any request goes out, because login reads the user name and password back
		// from UserSession rather than from the fields.
		SessionConfig.getInstance().setCredentials(username, password);
		// The dialog is gone before the request is sent, so a failure can reach the user only
		// through the listener, not through this dialog.
		dismiss();
		if (view == registerButton) {
			send(new AuthRequestFactory().buildRegisterRequest(appKey, appSecret, appVer, appDist, username, password, password, screenWidth, screenHeight), this);
		} else {
			login();
		}
	}

	private void login() {
		// Replies go to the outside listener, not to this dialog, so a login reply never comes
		// back into onResponse.
		send(new AuthRequestFactory().buildLoginRequest(appKey, appSecret, appVer, appDist, UserSession.getInstance().getUsername(),
				UserSession.getInstance().getPassword(), screenWidth, screenHeight, userAgent, imei), listener);
	}

	/**
	 * A null request (app details missing) gives error 5009, as in ApiManager.sendRequest.
	 */
	private void send(ApiRequest request, SKListener requestListener) {
		if (request == null) {
			// With no listener set, the missing-details error is dropped without a report.
			if (listener != null) {
				listener.onErrorResponse(new APIResponseItem(5009, "Authentication details missing."));
			}
			return;
		}
		request.setContext(context);
		// May be null when setRequestParams was never called.
		request.setRequestParams(requestParams);
		request.setListener(requestListener);
		ApiManager.execute(request);
	}

	/**
	 * The registration succeeded: log in.
	 */
	@Override
	public final void onResponse(APIResponseItem response, int code) {
		// Only the register request names this dialog as its listener, so neither the reply item
		// nor its code is needed to decide that a login follows.
		login();
	}

	@Override
	public final void onErrorResponse(APIResponseItem response) {
		// Null-checked because setListener may never have been called.
		if (listener != null) {
			listener.onErrorResponse(response);
		}
	}
}
