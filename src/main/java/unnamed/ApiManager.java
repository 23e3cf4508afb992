/*
 * ApiManager is a single shared object that sends API requests and turns the server's replies into
 * listener calls. sendRequest first logs in, either silently from saved credentials or through a
 * login dialog, and carries a RequestParams whose first entry is the action to resume after login.
 * execute shows a loading indicator for the login and registration codes and starts an
 * HttpRequestTask. handleResponse parses a finished request's result and handles payment,
 * game-reconnect and status-103 retry replies itself. All other replies go to dispatchResponse,
 * which switches on the request code, builds a typed response and calls the request's listener or
 * the global ListenerHolder listener. pendingPayment and deferred carry state between these calls.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetAdResponse;
import com.zenvovex.api.items.responseItems.GetGameItemsResponse;
import com.zenvovex.api.items.responseItems.GetImageResponse;
import com.zenvovex.api.items.responseItems.GetProfileResponse;
import com.zenvovex.api.items.responseItems.SPEndGameResponse;
import com.zenvovex.api.items.responseItems.SPJoinTournamentResponse;
import com.zenvovex.api.items.responseItems.TBGameMoveResponse;
import com.zenvovex.api.items.responseItems.TBNewGameResponse;
import com.zenvovex.api.listeners.AdListener;
import com.zenvovex.api.listeners.AuthenticationListener;
import com.zenvovex.api.listeners.CommunityListener;
import com.zenvovex.api.listeners.ImageListener;
import com.zenvovex.api.listeners.SPGameListener;
import com.zenvovex.api.listeners.TBGameListener;
import com.zenvovex.api.listeners.UserListener;
import com.zenvovex.api.operations.SKTurnBasedGame;

/**
 * API manager is responsible for sending API requests to the server.
 */
public final class ApiManager {

	/**
	 * Set by handleResponse when a PaymentRequiredResponse arrives, and read by dispatchResponse
	 * case 1001 to resend the owning request with its order id. Only one payment is tracked, so a
	 * second payment reply replaces the first.
	 */
	private FlowController pendingPayment = null;
	/**
	 * Turned on through setDeferred and turned off when a 1105 or 1106 reply carries a new game;
	 * handleResponse sends the reconnect request for a GameReconnectResponse only while this is
	 * true.
	 */
	private boolean deferred = false;

	/**
	 * This variable holds the instance of this class
	 */
	private static ApiManager instance = null;

	public static boolean debugMode = false;

	/**
	 * Server root used as the cookie URL when the session cookie is handed to the WebView cookie
	 * manager after login; setBaseUrl can replace it.
	 */
	private static String baseUrl = "https://www.skmob.com/";

	/**
	 * Private so that only getInstance creates the object; the assignment here keeps the first
	 * instance if one is already registered.
	 */
	private ApiManager() {		
		if (instance == null) {
			instance = this;
		}		
	}

	/**
	 * Lazily creates the single instance on first call and returns that same object on every later
	 * call.
	 */
	public static ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}
	
	/**
	 * Execute an API request. 
	 * If user credentials were saved before they are used to send a silent
	 * sign-in request; otherwise the standard sign in/registration dialog pops up.
	 * 
	 * @param context recommended context is activity
	 * @param requestParams the pending action to run after signing in
	 */
	public static void sendRequest(Context context, final RequestParams requestParams) {


		// Stays null on the login-dialog path; on the saved-credentials path a null result from
		// the factory means no silent login can be attempted.
		ApiRequest loginRequest = null;

		// Saved credentials pick the silent path: a login request is built and executed without
		// any user interaction. Otherwise the user must sign in or register through LoginDialog.
		if (UserSession.getInstance().hasSavedCredentials(context)) {

			String username = UserSession.getInstance().getUsername();
			String password = UserSession.getInstance().getPassword();

			AuthRequestFactory fact = new AuthRequestFactory();
			// The login request combines the app configuration from SessionConfig (key, secret,
			// version, distribution, screen size, user agent, device id) with the stored username
			// and password.
			loginRequest = fact.buildLoginRequest(
					SessionConfig.getInstance().getAppKey(), 
					SessionConfig.getInstance().getAppSecret(), 
					SessionConfig.getInstance().getAppVer(),
					SessionConfig.getInstance().getAppDist(), 
					username, 
					password, 
					SessionConfig.getInstance().getScreenWidth(),
					SessionConfig.getInstance().getScreenHeight(), 
					SessionConfig.getInstance().getUserAgent(), 
					SessionConfig.getInstance().getImei());

			// If the factory returns null, nothing is sent and the pending action is never run; it
			// is failed with status 5009 instead.
			if (loginRequest == null) {
				if (requestParams != null) {

					// An embedded ApiRequest has its own listener, which is preferred; only when
					// it has none is the global ListenerHolder listener told.
					if (requestParams.getParam(0) instanceof ApiRequest) {

						ApiRequest request = (ApiRequest) requestParams.getParam(0);

						if (request != null) {

							if (request.getListener() != null) {
								request.getListener().onErrorResponse(new APIResponseItem(5009,"Authentication details missing."));
							} 
							else if (ListenerHolder.getInstance().getListener() != null){
								ListenerHolder.getInstance().getListener().onErrorResponse(new APIResponseItem(5009, "Authentication details missing."));
							}
						}
					}
					else{
						// Other pending actions (intents, dialogs, web views) carry no listener,
						// so only the global listener can be told of the failure.
						if (ListenerHolder.getInstance().getListener() != null){
							ListenerHolder.getInstance().getListener().onErrorResponse(new APIResponseItem(5009, "Authentication details missing."));
						}
					}
				}
			} else {
				// The context and the pending action travel inside the login request, so
				// dispatchResponse case 23 can show its dialogs and then resume the action held in
				// the first entry of the params.
				loginRequest.setContext(context);
				loginRequest.setRequestParams(requestParams);
				getInstance().execute(loginRequest);
			}
		}
		else{
			// The dialog gets the same configuration as the silent path plus the pending action,
			// so the action can be resumed once the user signs in.
			LoginDialog dialog = new LoginDialog(context, 
					SessionConfig.getInstance().getAppKey(), 
					SessionConfig.getInstance().getAppSecret(), 
					SessionConfig.getInstance().getAppVer(),
					SessionConfig.getInstance().getAppDist(), 
					SessionConfig.getInstance().getScreenWidth(),
					SessionConfig.getInstance().getScreenHeight(), 
					SessionConfig.getInstance().getUserAgent(), 
					SessionConfig.getInstance().getImei());
			dialog.setRequestParams(requestParams);
			dialog.show();
		}
	}

	/**
	 * Send an API request to the server.
	 * Login and registration requests show a progress dialog while running.
	 * 
	 * @param request the API request to execute
	 */
	public static void execute(ApiRequest request) {
		try {			
			// Only code 23 ("Logging in") and code 22 ("Registering") show an indicator;
			// handleResponse hides it before any reply is processed.
			if (request.getRequestCode() == 23) {
				LoadingIndicator.getInstance().showLoading(request.getContext(), "Logging in", "please wait...");
			}
			if (request.getRequestCode() == 22) {
				LoadingIndicator.getInstance().showLoading(request.getContext(), "Registering", "please wait...");
			}
			// Any exception raised while building or starting the task is caught below and
			// reported as status 5007, so the caller always hears back.
			HttpRequestTask task = new HttpRequestTask(request);
			task.startRequest();
		} catch (Exception exception) {
			exception.printStackTrace();
			// The request's own listener gets the plain "Error" text; the global listener is used
			// only when the request has none.
			if (request.getListener() != null) {
				request.getListener().onErrorResponse(
						new APIResponseItem(5007, "Error"));
			} else if (ListenerHolder.getInstance().getListener() != null){				
				ListenerHolder.getInstance().getListener().onErrorResponse(
						new APIResponseItem(5007, "Error 5007"));
			}
		}
	}

	/**
	 * This method will dispatch the appropriate response method of the request
	 * listener.
	 * 
	 * @param request
	 *            The original API Request
	 * @param parser
	 *            The response parser holding the received response
	 * @throws ApiParseException
	 *             if there is an error in the received response
	 */
	private void dispatchResponse(ApiRequest request, ApiResponseParser parser)
			throws ApiParseException {

		// The message type is read once; most cases below treat "StatusResponse" as a status-only
		// reply in place of the expected payload.
		String msgType = parser.parseType();


		switch (request.getRequestCode()) {

		// A status reply to a login request means the login failed: the auth listener gets that
		// status, the stored user is cleared and an error dialog is shown. Its Ok button is bound
		// to a ReloadClickListener holding this manager and the request.
		case 23:
			if(msgType.compareTo("StatusResponse")==0){
				APIResponseItem response = parser.parseResponse();
				SessionConfig.getInstance().getAuthListener().onLoginResponse(response);

				String msg = response.getStatusMessage();
				UserSession.getInstance().clear();

				android.app.AlertDialog.Builder d = new android.app.AlertDialog.Builder(request.getContext())
				.setTitle("ERROR")
				.setMessage(msg)
				.setNeutralButton("Ok", new ReloadClickListener(this, request));
				d.show();	
			}
			else{
				// Success path: the session is marked logged in and a SessionCookie is built from
				// the "access_token" field and the nullable "popup_url" field of the message.
				SessionConfig.getInstance().setLoggedIn(true);

				LoadingIndicator.getInstance().hideLoading();

				JsonObject obj = parser.getObject("message");
				String at = parser.getString("access_token", obj);
				String ps = parser.getNullableString("popup_url", obj);

				SessionCookie cookie = new SessionCookie(at, ps);

				if (cookie != null && cookie instanceof SessionCookie) {

					SessionConfig.getInstance().setSessionCookie(cookie.getCookie());

					String log1 = "Cookie Set: " + cookie.getCookie();

					// Credentials are written only when none are stored yet, so a silent login
					// with saved credentials leaves them unchanged.
					if (!UserSession.getInstance().hasSavedCredentials(request.getContext())) {
						/** Everything is correct so save the credentials of this user */					
						UserSession.getInstance().save(request.getContext());					
					}

					// CookieSyncManager.createInstance must run before
					// CookieSyncManager.getInstance is used; sync then flushes the cookie so
					// WebViews using the default cookie manager send the session.
					CookieSyncManager.createInstance(request.getContext());
					CookieManager cm = CookieManager.getInstance();

					String cookieStr = SessionConfig.getInstance().getSessionCookie();

					// Add the cookie to default WebView cookie manager
					cm.setCookie(baseUrl, cookieStr);

					CookieSyncManager.getInstance().sync();

				}



				// After the cookie work the auth listener gets a second onLoginResponse, with
				// status 0 and "user logged in"; on failure it only got the server's status.
				APIResponseItem loggedIn = new APIResponseItem(0, "user logged in");

				SessionConfig.getInstance().getAuthListener().onLoginResponse(loggedIn);

				// The pending action is resumed by the type of its first entry: an ApiRequest is
				// executed again (now while logged in), an Intent is started, an
				// AlertDialog.Builder is shown, a WebView is reloaded, and a WebDialog is loaded
				// with an indicator. Any other type is not resumed.
				RequestParams params = request.getRequestParams();

				if (params != null) {

					if (params.getParam(0) instanceof ApiRequest) {

						ApiRequest req = (ApiRequest) params.getParam(0);
						execute(req);
					}
					else if (params.getParam(0) instanceof Intent) {

						Intent intent = (Intent) params.getParam(0);
						request.getContext().startActivity(intent);
					}
					else if(params.getParam(0) instanceof AlertDialog.Builder) {
						AlertDialog.Builder builder = (AlertDialog.Builder) params.getParam(0);
						builder.show();
					}
					else if (params.getParam(0) instanceof WebView){
						((WebView)params.getParam(0)).reload();
					}
					else if(params.getParam(0) instanceof WebDialog){
						((WebDialog)params.getParam(0)).loadUrl();
						LoadingIndicator.getInstance().showLoading(request.getContext(), "", "please wait...");
					}

				}
			}
			break;
		// Registration reply: status 0 hides the indicator and goes to the request's listener. Any
		// other status clears the stored user and shows the server message with an Ok button bound
		// to a RetryClickListener.
		case 22:
			APIResponseItem item = parser.parseResponse();	

			if(item.getStatusCode()==0){				
				LoadingIndicator.getInstance().hideLoading();
				request.getListener().onResponse(item, request.getRequestCode());
			}else{

				String msg = parser.parseResponse().getStatusMessage();
				UserSession.getInstance().clear();

				android.app.AlertDialog.Builder d =new android.app.AlertDialog.Builder(request.getContext())
				.setTitle("ERROR")
				.setMessage(msg)
				.setNeutralButton("Ok", new RetryClickListener(this, request));
				d.show();
			}
			break;
		// The logout listener is called only when it is an AuthenticationListener. Only on status
		// 0 are the stored cookie, the WebView session cookie and the logged-in flag cleared, so a
		// later submit goes through login again.
		case 24:
			APIResponseItem resp = parser.parseResponse();
			if (request.getListener() != null) {				
				if(request.getListener() instanceof AuthenticationListener)
				((AuthenticationListener) request.getListener()).onLogoutResponse(resp);
			}
			if(resp.getStatusCode()==0) {
				SessionConfig.getInstance().setSessionCookie(null);	
				CookieSyncManager.createInstance(request.getContext());
				CookieManager.getInstance().removeSessionCookie();
				SessionConfig.getInstance().setLoggedIn(false);
			}
			break;
		// A status reply is wrapped into a GetProfileResponse with null data, so the UserListener
		// always receives a GetProfileResponse. A payload is read from message.user; every field
		// may be null except age, which is read as an integer.
		case 31:
			APIResponseItem profile;
			if(msgType.compareTo("StatusResponse")==0){
				profile = parser.parseResponse();
				profile = new GetProfileResponse(profile.getStatusCode(), profile.getStatusMessage(), null);
			}
			else{	
				JsonObject user = parser.getObject("message");
				user = user.getJsonObject("user");
				ProfileData profData = new ProfileData(
						parser.getNullableString("username", 		user),
						parser.getNullableString("rank",			user),
						parser.getNullableString("presence_status",	user), 
						parser.getNullableString("gender",			user),
						user.getInteger("age"),
						parser.getNullableString("cntry",			user), 
						parser.getNullableString("country",			user),
						parser.getNullableString("favorite_app_id",	user),
						parser.getNullableString("favorite_app_name",user),
						parser.getNullableString("full_img_id",		user),
						parser.getNullableString("head_img_id",		user),
						parser.getNullableString("about_me",		user),
						parser.getNullableString("motto",			user),
						parser.getNullableString("cntry_img_id",	user),
						parser.getNullableString("first_name",		user),
						parser.getNullableString("last_name",		user),
						parser.getNullableString("dob",				user),
						parser.getNullableString("mobile_num",		user),
						parser.getNullableString("email",			user)
						);
				// Called only after every profile field has been read from the parsed message.
				parser.releaseJson();
				profile = new GetProfileResponse(0, "", profData);
			}
			if (request.getListener() != null) {
				((UserListener)request.getListener()).onGetProfileResponse((GetProfileResponse)profile);
			}
			break;
		// Codes 41, 43, 51, 52, 56 and 61 share one pattern: a status reply or a list from the
		// matching parse method goes to the generic onResponse with the request code, so one
		// listener can serve several codes.
		case 41:
			APIResponseItem response = msgType.compareTo("StatusResponse") == 0 ? parser.parseResponse() : parser.parseGroups();
			if (request.getListener() != null) {				
				request.getListener().onResponse(response, request.getRequestCode());
			}		
			break;
		case 43:		
			APIResponseItem group = msgType.compareTo("StatusResponse") == 0 ? parser.parseResponse() : parser.parseGroup();
			if (request.getListener() != null) {				
				request.getListener().onResponse(group, request.getRequestCode());
			}		
			break;
		case 51:
			APIResponseItem response4 = msgType.compareTo("StatusResponse") == 0 ? parser.parseResponse() : parser.parseUsers();
			if (request.getListener() != null) {				
				request.getListener().onResponse(response4, request.getRequestCode());
			}		
			break;
		case 52:
			APIResponseItem response6 = msgType.compareTo("StatusResponse") == 0 ? parser.parseResponse() : parser.parseUsers();
			if (request.getListener() != null) {				
				request.getListener().onResponse(response6, request.getRequestCode());
			}		
			break;
		case 56:
			APIResponseItem response7 = msgType.compareTo("StatusResponse") == 0 ? parser.parseResponse() : parser.parseUsers();
			if (request.getListener() != null) {				
				request.getListener().onResponse(response7, request.getRequestCode());
			}		
			break;
		case 61:
			APIResponseItem messages = msgType.compareTo("StatusResponse") == 0 ? parser.parseResponse() : parser.parseMessages();
			if (request.getListener() != null) {				
				request.getListener().onResponse(messages, request.getRequestCode());
			}		
			break;
		// Works only if an earlier PaymentRequiredResponse set pendingPayment. On status 0 the
		// original parameters get "order_id" and the order id appended as a key/value pair; for
		// example ["game_id","7"] becomes ["game_id","7","order_id",id].
		case 1001:
			// Payment confirmed: resend the original request with the order id
			if (parser.parseResponse().getStatusCode() == 0) {
				FlowController controller = this.pendingPayment;
				ApiRequest original = controller.owner;
				String[] oldParams = original.getParameters();
				int length = oldParams.length;
				String[] newParams = new String[length + 2];
				for (int i = 0; i < oldParams.length; i++) {
					newParams[i] = oldParams[i];
				}
				newParams[length] = new String("order_id");
				newParams[length + 1] = controller.paymentInfo.getOrderId();
				original.setParameters(newParams);
				// The handled flag is reset and a new HttpRequestTask runs the original request
				// directly, without going through execute or showing an indicator.
				original.resetHandled(false);
				new HttpRequestTask(original).execute(null);
			}
			break;
		// The fee range is built from the integer fields max_fee and min_fee of the message.
		case 1301:
			APIResponseItem feeRange;
			if(msgType.compareTo("StatusResponse")==0){
				feeRange = parser.parseResponse();
			}else{				
				JsonObject obj = parser.getObject("message");
				int max = obj.getInt("max_fee");
				int min = obj.getInt("min_fee");
				String version = parser.getString("version", obj);
				feeRange = new FeeRange(max, min);
				parser.releaseJson();	
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(feeRange, request.getRequestCode());
			}		
			break;
		// The viral message text is taken from the "viral_message" field and wrapped in a
		// StringResponse.
		case 1302:
			

			APIResponseItem viralMessage;
			if(msgType.compareTo("StatusResponse")==0){
				viralMessage = parser.parseResponse();
			}else{	
				JsonObject message = parser.getObject("message");
				String msg = parser.getString("viral_message", message);

				viralMessage = new StringResponse(msg);
				parser.releaseJson();	
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(viralMessage, request.getRequestCode());
			}		
			break;
		// The ImageListener always receives a GetImageResponse; for a status reply the images are
		// null and only the status code and message are filled.
		case 1303:
			APIResponseItem imageResponse;
			if(msgType.compareTo("StatusResponse")==0){
				imageResponse = parser.parseResponse();
				imageResponse = new GetImageResponse(imageResponse.getStatusCode(), imageResponse.getStatusMessage(), null);
				if (request.getListener() != null) {				
					((ImageListener)request.getListener()).onGetImageResponse((GetImageResponse)imageResponse);
				}
			}
			else{
				imageResponse = parser.parseImages();
				if (request.getListener() != null) {				
					((ImageListener)request.getListener()).onGetImageResponse((GetImageResponse)imageResponse);
				}
			}			
			break;
		// The coin balance is the integer "coins" field of the message, wrapped in a CoinBalance.
		case 71:
			
			APIResponseItem coinBalance;
			if(msgType.compareTo("StatusResponse")==0){
				coinBalance = parser.parseResponse();
			}else{	
				JsonObject message = parser.getObject("message");
				int coins = message.getInt("coins");
				coinBalance = new CoinBalance(coins);
				parser.releaseJson();	
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(coinBalance, request.getRequestCode());
			}		
			break;
		case 72:

			APIResponseItem transactions;
			if(msgType.compareTo("StatusResponse")==0){
				transactions = parser.parseResponse();
			}else{	
				transactions = parser.parseTransactions();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(transactions, request.getRequestCode());
			}		
			break;
		case 81:
			APIResponseItem hallOfFame;
			if(msgType.compareTo("StatusResponse")==0){
				hallOfFame = parser.parseResponse();
			}else{	
				hallOfFame = parser.parseHallOfFame();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(hallOfFame, request.getRequestCode());
			}		
			break;
		// Only a status comes back for this code; it goes to the CommunityListener's dedicated
		// callback, not to onResponse.
		case 82:
			APIResponseItem achievementAccomplished = parser.parseResponse();
			if (request.getListener() != null) {				
				((CommunityListener)request.getListener()).onAchievementAccomplishedResponse(achievementAccomplished);
			}
			break;
		case 83:

			APIResponseItem achievements;
			if(msgType.compareTo("StatusResponse")==0){
				achievements = parser.parseResponse();
			}else{	
				achievements = parser.parseAchievements();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(achievements, request.getRequestCode());
			}		
			break;
		case 84:
			APIResponseItem wallPosts;
			if(msgType.compareTo("StatusResponse")==0){
				wallPosts = parser.parseResponse();				
			}else{	
				wallPosts = parser.parseWallPosts();				
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(wallPosts, request.getRequestCode());
			}		
			break;
		// Ad click and ad cancel replies (1304, 1305) carry only a status and are passed to the
		// matching AdListener callbacks.
		case 1304:
			APIResponseItem adClicked = parser.parseResponse();
			if (request.getListener() != null) {
				((AdListener)request.getListener()).onAdClickedResponse(adClicked);
			}
			break;
		case 1305:
			APIResponseItem adCanceled = parser.parseResponse();
			if (request.getListener() != null) {
				((AdListener)request.getListener()).onAdCanceledResponse(adCanceled);
			}
			break;
		// A status reply gives a GetAdResponse with null id, text, url and image. A payload reads
		// all four fields from message.ad.
		case 1306:
			APIResponseItem adResponse;
			if(msgType.compareTo("StatusResponse")==0){
				adResponse = parser.parseResponse();
				adResponse = new GetAdResponse(adResponse.getStatusCode(), adResponse.getStatusMessage(), null, null, null, null);
				if (request.getListener() != null) {				
					((AdListener)request.getListener()).onGetAdResponse((GetAdResponse)adResponse);
				}
			}
			else{
				JsonObject ad = parser.getObject("message").getJsonObject("ad");
				String id = parser.getString("ad_id", ad);
				String title = parser.getString("ad_text", ad);
				String url = parser.getString("ad_url", ad);
				String image_id = parser.getString("ad_image", ad);
				adResponse = new GetAdResponse(0,"", id, title, url, image_id);
				parser.releaseJson();
				if (request.getListener() != null) {				
					((AdListener)request.getListener()).onGetAdResponse((GetAdResponse) adResponse);
				}
			}			
			break;
		// Single-player practice start and end replies go only to the global listener, and only if
		// it is an SPGameListener. submit never sends these codes through login while logged out.
		case 1202:
			APIResponseItem spPracticeStart = parser.parseResponse();
			if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof SPGameListener) {
				((SPGameListener)ListenerHolder.getInstance().getListener()).onStartPracticeResponse(spPracticeStart);
			}
			break;
		case 1203:
			APIResponseItem spPracticeEnd = parser.parseResponse();
			if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof SPGameListener) {
				((SPGameListener)ListenerHolder.getInstance().getListener()).onEndPracticeResponse(spPracticeEnd);
			}
			break;
		case 1201:
			APIResponseItem spHighscores;
			if(msgType.compareTo("StatusResponse")==0){
				spHighscores = parser.parseResponse();
			}
			else{
				spHighscores = parser.parseHighscores();
			}
			if (request.getListener() != null) {
				request.getListener().onResponse(spHighscores, request.getRequestCode());
			}
			break;
		case 1204:
			APIResponseItem tournaments;
			if(msgType.compareTo("StatusResponse")==0){
				tournaments = parser.parseResponse();
			}
			else{
				tournaments = parser.parseTournaments();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(tournaments, request.getRequestCode());
			}
			break;
		// Joining a tournament is also reported to the global listener only, with the tour_id and
		// game_id from the message, or nulls when a status comes back.
		case 1205:
			APIResponseItem joinedTournament;
			if(msgType.compareTo("StatusResponse")==0){
				joinedTournament = parser.parseResponse();
				joinedTournament = new SPJoinTournamentResponse(joinedTournament.getStatusCode(), joinedTournament.getStatusMessage(), null, null);
				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof SPGameListener) {
					((SPGameListener) ListenerHolder.getInstance().getListener()).onJoinTournamentResponse((SPJoinTournamentResponse) joinedTournament);
				}
			}
			else{
				JsonObject obj = parser.getObject("message");
				String game_id = parser.getString("game_id", obj);
				String tour_id = parser.getString("tour_id", obj);
				joinedTournament = new SPJoinTournamentResponse(tour_id, game_id);
				parser.releaseJson();

				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof SPGameListener) {
					((SPGameListener) ListenerHolder.getInstance().getListener()).onJoinTournamentResponse((SPJoinTournamentResponse) joinedTournament);
				}				
			}
			break;
		// For a status reply the end-game result has is_leader set to false; otherwise is_leader
		// comes from the message. The request's listener is cast to SPGameListener in both
		// branches.
		case 1206:
			if(msgType.compareTo("StatusResponse")==0){
				APIResponseItem status = parser.parseResponse();
				SPEndGameResponse endGame = new SPEndGameResponse(status.getStatusCode(), status.getStatusMessage(), false);
				if (request.getListener() != null) {				
					((SPGameListener) request.getListener()).onEndGameResponse(endGame);
				}
			}
			else{
				JsonObject obj = parser.getObject("message");
				boolean is_leader = obj.getBoolean("is_leader");
				SPEndGameResponse endGame = new SPEndGameResponse(is_leader);
				parser.releaseJson();

				if (request.getListener() != null) {				
					((SPGameListener) request.getListener()).onEndGameResponse(endGame);
				}
			}
			break;
		case 1207:
			APIResponseItem spGameItems;
			if(msgType.compareTo("StatusResponse")==0){
				spGameItems = parser.parseResponse();
				spGameItems = new GetGameItemsResponse(spGameItems.getStatusCode(), spGameItems.getStatusMessage(), null);
				if (request.getListener() != null) {				
					((SPGameListener) request.getListener()).onGetGameItemsResponse((GetGameItemsResponse)spGameItems);
				}
			}
			else{
				spGameItems = parser.parseGameItems();
				if (request.getListener() != null) {				
					((SPGameListener) request.getListener()).onGetGameItemsResponse((GetGameItemsResponse)spGameItems);
				}
			}
			break;
		// The global listener takes priority. The request's listener is used only when no global
		// listener is set, so a global listener that is not an SPGameListener means nobody is
		// told.
		case 1208:
			APIResponseItem spUsedItem = parser.parseResponse();
			if (ListenerHolder.getInstance().getListener() != null) {
				if ((ListenerHolder.getInstance().getListener() instanceof SPGameListener)){
					((SPGameListener) ListenerHolder.getInstance().getListener()).onUseGameItemResponse(spUsedItem);
				}
			} else if (request.getListener() != null) {				
				((SPGameListener) request.getListener()).onUseGameItemResponse(spUsedItem);
			}
			break;
		case 91:
			APIResponseItem highscores;		

			if(msgType.compareTo("StatusResponse")==0){
				highscores = parser.parseResponse();
			}
			else{				
				highscores = parser.parseHighscores();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(highscores, request.getRequestCode());
			}
			break;
		case 1101:
			APIResponseItem leaderboard;		

			if(msgType.compareTo("StatusResponse")==0){
				leaderboard = parser.parseResponse();
			}
			else{				
				leaderboard = parser.parseLeaderboard();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(leaderboard, request.getRequestCode());
			}
			break;
		case 1102:
			APIResponseItem tbPracticeStart = parser.parseResponse();
			if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
				((TBGameListener)ListenerHolder.getInstance().getListener()).onStartPracticeResponse(tbPracticeStart);
			}
			break;
		case 1103:
			APIResponseItem tbPracticeEnd = parser.parseResponse();
			if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
				((TBGameListener)ListenerHolder.getInstance().getListener()).onEndPracticeResponse(tbPracticeEnd);
			}
			break;
		case 1104:
			APIResponseItem lobby;

			if(msgType.compareTo("StatusResponse")==0){
				lobby = parser.parseResponse();
			}
			else{				
				lobby = parser.parseLobby();
			}
			if (request.getListener() != null) {				
				request.getListener().onResponse(lobby, request.getRequestCode());
			}
			break;
		// A status reply becomes a TBNewGameResponse with -1 and null in place of the game fields.
		// A real new game also clears deferred, so a later GameReconnectResponse will not
		// reconnect on its own.
		case 1105:
			if(msgType.compareTo("StatusResponse")==0){				
				APIResponseItem status = parser.parseResponse();
				TBNewGameResponse newGame = new TBNewGameResponse(
						status.getStatusCode(), 
						status.getStatusMessage(), 
						-1,
						null,
						null,
						null,
						-1,
						-1);
				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
					((TBGameListener)ListenerHolder.getInstance().getListener()).onStartGameResponse(newGame);
				}
			}
			else {
				deferred = false;
				TBNewGameResponse newGame = parser.parseNewGame();
				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
					((TBGameListener)ListenerHolder.getInstance().getListener()).onStartGameResponse(newGame);
				}
			}
			break;
		// Same as 1105, except that deferred is left untouched and the loading indicator is hidden
		// once more before the listener is called.
		case 1107:
			if(msgType.compareTo("StatusResponse")==0){
				APIResponseItem status = parser.parseResponse();
				TBNewGameResponse newGame = new TBNewGameResponse(
						status.getStatusCode(),
						status.getStatusMessage(),
						-1,
						null,
						null,
						null,
						-1,
						-1);
				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
					((TBGameListener)ListenerHolder.getInstance().getListener()).onStartGameResponse(newGame);
				}
			}
			else {
				TBNewGameResponse newGame = parser.parseNewGame();
				LoadingIndicator.getInstance().hideLoading();
				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
					((TBGameListener)ListenerHolder.getInstance().getListener()).onStartGameResponse(newGame);
				}
			}
			break;
		// A status reply becomes a move with a -1 game state and null fields, sent to the global
		// TB listener. A payload needs game_state and game_id; payload and chat_line may be null.
		case 1108:
			if(msgType.compareTo("StatusResponse")==0){
				APIResponseItem status = parser.parseResponse();
				TBGameMoveResponse move = new TBGameMoveResponse(status.getStatusCode(), status.getStatusMessage(), null, -1, null, null);  	
				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
					((TBGameListener)ListenerHolder.getInstance().getListener()).onGameMoveResponse(move);
				}
			}
			else {	

				JsonObject obj = parser.getObject("message");				
				int gameState;

				gameState = obj.getInteger("game_state");

				String payload = parser.getNullableString("payload", obj);


				String chat = 
						parser.getNullableString("chat_line", obj);

				String gameId = parser.getString("game_id", obj);

				TBGameMoveResponse move = new TBGameMoveResponse(gameId,
						gameState, payload, chat);
				parser.releaseJson();

				// An "are you here" move is answered at once with STILL_HERE_EVENT through a new
				// SKTurnBasedGame using the request's listener; the listener is not given this
				// move.
				if (move.getGameState() == SKTurnBasedGame.ARE_YOU_HERE_STATE) {
					SKTurnBasedGame game = new SKTurnBasedGame(request.getContext(), (TBGameListener)request.getListener());
					game.makeGameMove(move.getGameId(), "", SKTurnBasedGame.STILL_HERE_EVENT, null);
				}
				else if (request.getListener() != null) {
					((TBGameListener)request.getListener()).onGameMoveResponse(move);
				}
			}
			break;
		case 1109:
			
			GetGameItemsResponse gameItems;
			if(msgType.compareTo("StatusResponse")==0){
				APIResponseItem status = parser.parseResponse();
				gameItems = new GetGameItemsResponse(status.getStatusCode(), status.getStatusMessage(), null);
				if (request.getListener() != null) {
					((TBGameListener)request.getListener()).onGetGameItemsResponse(gameItems);
				}
			}
			else {
				gameItems = parser.parseGameItems();
				if (request.getListener() != null) {
					((TBGameListener)request.getListener()).onGetGameItemsResponse(gameItems);
				}
			}
			break;
		// Uses the same priority as 1208: the global listener first, and the request's listener
		// only when no global listener is set.
		case 1110:

			APIResponseItem tbUsedItem = parser.parseResponse();
			if (ListenerHolder.getInstance().getListener() != null) {
				if ((ListenerHolder.getInstance().getListener() instanceof TBGameListener)){
					((TBGameListener) ListenerHolder.getInstance().getListener()).onUseGameItemResponse(tbUsedItem);
				}
			} else if (request.getListener() != null) {
				((TBGameListener) request.getListener()).onUseGameItemResponse(tbUsedItem);
			}
			break;
		// The reconnect request built in handleResponse carries the original params. A status
		// reply means reconnect failed, so a new turn-based game of the type held as the integer
		// in the first param is created; those params must be present.
		case 1106:

			if(msgType.compareTo("StatusResponse")==0){
				parser.parseResponse();
				int gameType = request.getRequestParams().getIntParam(0);
				GameRequests gameCreate = new GameRequests(request.getContext(), (TBGameListener)request.getListener());
				gameCreate.createTbGame(gameType);
			}
			else{
				// A successful reconnect counts as a new game: deferred is cleared and the game
				// goes to the global TB listener.
				deferred = false; 

				// parse response 
				TBNewGameResponse newGame = parser.parseNewGame();		

				if (ListenerHolder.getInstance().getListener() != null && ListenerHolder.getInstance().getListener() instanceof TBGameListener) {
					((TBGameListener)ListenerHolder.getInstance().getListener()).onStartGameResponse(newGame);
				}
			}

			break;
		// Codes without a case report only failures: a status reply with a non-zero code goes to
		// onErrorResponse. Successful statuses and payloads produce no callback.
		default:
			if(msgType.compareTo("StatusResponse")==0){
				item = parser.parseResponse();
				if (item.getStatusCode() != 0){
					if (request.getListener() != null){
						request.getListener().onErrorResponse(item);
					}
				}
			}
			break;
		}

	}

	/**
	 * Display all the received pop-up messages to the user.
	 * @param request
	 * @param popups
	 */
	private static void showPopups(ApiRequest request, Popup[] popups) {
		// Each popup gets its own OptionsDialog, shown immediately in array order, so several
		// popups open at once.
		for (int i=0; i<popups.length; i++) {
			OptionsDialog dialog = new OptionsDialog(request.getContext(), 
					popups[i].title, 
					popups[i].image, 
					popups[i].message, 
					popups[i].buttons);
			dialog.show();
		}
	}

	/**
	 * Called from the error dialogs' Ok buttons: runs the pending action of the request again.
	 */
	static void resumePendingAction(ApiManager manager, ApiRequest request) {
		// A null params means nothing is resumed. An ApiRequest in the first slot is executed
		// directly. Any other action goes back through sendRequest, which tries login again,
		// silently or through the dialog.
		RequestParams params = request.getRequestParams();
		if (params != null) {
			if (params.getParam(0) instanceof ApiRequest) {
				execute((ApiRequest) params.getParam(0));
			} else {
				getInstance();
				sendRequest(request.getContext(), params);
			}
		}
	}

	/**
	 * change the base url
	 * @param url base url
	 */
	public static synchronized void setBaseUrl(String url) {
		// Null or unchanged values are ignored; a new value takes effect the next time a login
		// sets the WebView cookie.
		if (url != null && !baseUrl.equals(url)){
			baseUrl = url;
			String log = "New Base URL: " + baseUrl;
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when there is no
	 * ConnectivityManager, no network info, or no connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean result = false;

		ConnectivityManager cm = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i=0; i<info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * get the base url
	 */
	public static String getBaseUrl() {
		
		return baseUrl;
	}

	/**
	 * When logged in the request is sent at once. Otherwise it is placed as the first param of a
	 * RequestParams, so a successful login in dispatchResponse case 23 executes it afterwards.
	 */
	public final void submit(ApiRequest request, Context context) {

		if (SessionConfig.getInstance().isLoggedIn()) {
			execute(request);
		}
		else{
			// Practice start and end codes (1202, 1203, 1102, 1103) are not sent while logged out,
			// and no listener is told.
			if (request.getRequestCode() != 1202
					&& request.getRequestCode() != 1203
					&& request.getRequestCode() != 1102
					&& request.getRequestCode() != 1103) {
				RequestParams requestParams = new RequestParams();
				requestParams.setParam(0, request);
				sendRequest(context, requestParams);
			}
		}
	}

	/**
	 * Enables or disables the automatic reconnect that handleResponse performs for a
	 * GameReconnectResponse.
	 */
	public final void setDeferred(boolean value) {
		deferred = value;
	}

	/**
	 * Takes a request whose result holds the raw server reply. Parser failures become status 5004;
	 * other exceptions become 5002 when there is no result and 5003 otherwise.
	 */
	public final void handleResponse(ApiRequest request) {

		try {

			ApiResponseParser parser = 
					new ApiResponseParser(null, request.getResult());


			// Hidden before any branch runs, so every reply, including error and retry paths,
			// removes the indicator started by execute.
			LoadingIndicator.getInstance().hideLoading();

			boolean hasMessage =
					parser.getOptionalObject("message") == null ?
							false : true;

			boolean hasPopups =
					parser.json.getValue("popups") == null ?
							false : true;

			boolean hasEvent =
					parser.getOptionalObject("events") == null ?
							false : true;

			if (hasMessage) {

				// parse type
				String type = parser.parseType();

				String mes = "MASSAGETYPE: " + type;

				// The price arrives as a string and is turned into a Float, so "1.99" becomes
				// 1.99f. A non-numeric price throws, and the outer catch reports 5003 because a
				// result is present.
				if (type.compareTo("PaymentRequiredResponse") == 0) {

					// parse the response
					JsonObject obj2 = 
							parser.getObject("message");

					String price123 = parser.getString("price", obj2);
					Float price222 = new Float(price123);

					PaymentInfo info = new PaymentInfo(
							parser.getString("order_id", obj2), 
							price222, 
							parser.getString("price_currency", obj2), 
							parser.getNullableString("confirmation_text", obj2), 
							parser.getNullableString("notification_text", obj2),
							parser.getString("payment_method", obj2), 
							parser.getNullableString("sms_number", obj2),
							parser.getNullableString("sms_ext", obj2),
							parser.getNullableString("wap_url", obj2));

					// The controller stored here is what dispatchResponse case 1001 later reads.
					// With no confirmation text the payment proceeds at once; otherwise an
					// OK/CANCEL dialog with the controller as host waits for the user's choice.
					pendingPayment = new FlowController(request, info);
					FlowController controller = pendingPayment;

					if (controller.paymentInfo.getConfirmationText()==null) {
						controller.proceed();
					}
					else {
						// open a dialog to get the user confirmation
						PopupButton[] items = {
								new PopupButton(
										70, 
										"OK", 
										"OK"
										),
										new PopupButton(
												70, 
												"CANCEL", 
												"CANCEL")
						};

						OptionsDialog dialog = new OptionsDialog(controller.owner.getContext(), 
								"Payment Request",
								"",
								controller.paymentInfo.getConfirmationText(),
								items);
						dialog.setHost(controller);
						dialog.show();
					}

				}
				else if (type.compareTo("GameReconnectResponse") == 0) {

					// The reconnect request uses code 1106 and sends the game_id of the returned
					// game. It also copies the original params, listener and context, so case 1106
					// can fall back to creating a game.
					TBNewGameResponse reconnectedGame = parser.parseNewGame();						

					RequestParams params = request.getRequestParams();
					ApiRequest game = null;

					AuthRequestFactory fact = new AuthRequestFactory();
					String[] parameters = {
							"game_id", 
							reconnectedGame.getGameId()
					};
					game = new ApiRequest(1106);
					game.setPath("api/tbgame/reconnect");
					game.setParameters(parameters);
					game.setRequestParams(params);
					game.setListener(request.getListener());
					game.setContext(request.getContext());
					game.setCancelable(true);
					
					// The reconnect is sent only while deferred is true; otherwise the reply is
					// dropped without a callback.
					if(this.deferred){
						execute(game);
					}
				}
				else if (type.compareTo("StatusResponse") == 0) 
				{


					APIResponseItem status = parser.parseResponse();
					// Status 103: resend the request, at most twice
					if (status.getStatusCode() == 103 && request.getResendCount() < 2) {
						// The handled flag is cleared so the same request object can run again.
						// With a resend count of 0, the first 103 gives count 1, the second gives
						// count 2, and a third 103 is dispatched as a normal status.
						request.resetHandled(false);
						request.setResendCount(request.getResendCount() + 1);
						execute(request);
					}
					else {				

						dispatchResponse(request, parser);
					}
				}
				else {													

					// Every other message type, including normal payloads, is routed by request
					// code in dispatchResponse.
					dispatchResponse(request, parser);
				}
			}

			// Popups are processed even when there is no message, and after any dispatch has run.
			if (hasPopups) {
				showPopups(request, parser.parsePopups());
			}

		} catch (ApiException exception) {
			// Parse failures are reported as 5004, and only to the request's own listener.
			LoadingIndicator.getInstance().hideLoading();
			// Error while parsing the response
			exception.printStackTrace();
			APIResponseItem item = new APIResponseItem(5004, "error number: 5004");
			if (request.getListener() != null) {
				request.getListener().onErrorResponse(item);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			LoadingIndicator.getInstance().hideLoading();
			// A null result means nothing was received (5002); otherwise a reply arrived but could
			// not be handled (5003). Only the request's own listener is told.
			if (request.getResult() == null) {
				APIResponseItem item = new APIResponseItem(5002, "error number: 5002");
				if (request.getListener() != null) {
					request.getListener().onErrorResponse(item);
				}
			} else {
				APIResponseItem item = new APIResponseItem(5003, "error number: 5003");
				if (request.getListener() != null) {
					request.getListener().onErrorResponse(item);
				}
			}
		}
	}

	/**
	 * Read by callers to learn whether a GameReconnectResponse will be followed by an automatic
	 * reconnect.
	 */
	public final boolean isDeferred() {
		return deferred;
	}






}
