package com.zenvovex.api.operations;

import android.content.Context;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.AuthenticationListener;

import unnamed.TransactionSender;
import unnamed.UserSession;
import unnamed.LoginDialog;
import unnamed.SessionConfig;
import unnamed.ApiRequest;
import unnamed.AuthRequestFactory;
import unnamed.ApiManager;

/**
 * This class handles login and logout of the user. The application details passed to the constructor
 * are stored in the session configuration and used for the login request.
 * 
 */
public class SKAuthentication extends TransactionSender
{
	/**
	 * The application details go into the shared SessionConfig when the object is built, so a
	 * later instance replaces them for every login.
	 */
	public SKAuthentication(Context context, AuthenticationListener listener, String app_key, String app_secret, String app_ver, int app_dist, int screen_width,
			int screen_height, String user_agent, String imei) 
	{
		super(context, listener);
		
		storeAppDetails(listener, app_key, app_secret, app_ver, app_dist, screen_width,
				screen_height, user_agent, imei);
	}
	
	/**
	 * Identifies whether the specified user is the user saved on this device. It takes a username as a parameter
	 * @param username (string) The login username ID of the user that you want to check.
	 * @return A boolean value indicating whether the given username matches the saved user, ignoring case
	 */
	public static boolean isCurrentUser(String username)
	{
		if(username == null)
			return false;
		
		// The match ignores case: a saved "Bob" matches "bob". A null username never matches.
		if(UserSession.getInstance().getUsername().compareToIgnoreCase(username) == 0)
			return true;
		
		return false;
	}
	
	/**
	 * Identifies whether a user is currently logged in
	 * @return A boolean value indicating whether a user is logged in
	 */
	public static boolean isLoggedIn()
	{
		return SessionConfig.getInstance().isLoggedIn();
	}
	
	/**
	 * login() and LoginDialog read these SessionConfig fields back in the same order, so each
	 * argument must stay paired with the setter it is stored through.
	 */
	private void storeAppDetails(AuthenticationListener listener, String app_key, String app_secret, String app_ver, int app_dist, int screen_width, int screen_height, String user_agent, String imei)
	{
		SessionConfig.getInstance().setAuthListener(listener);
		SessionConfig.getInstance().setAppKey(app_key);
		SessionConfig.getInstance().setAppSecret(app_secret);
		SessionConfig.getInstance().setAppVer(app_ver);
		SessionConfig.getInstance().setAppDist(app_dist);
		SessionConfig.getInstance().setScreenWidth(screen_width);
		SessionConfig.getInstance().setScreenHeight(screen_height);
		SessionConfig.getInstance().setUserAgent(user_agent);
		SessionConfig.getInstance().setImei(imei);
	}

	
    /**
     * Make login request to server; shows the login dialog when no credentials are saved
     */
    public void login()
    {
    	// With saved credentials the login request is sent at once; without them the user is asked
    	// through the dialog.
    	if(UserSession.getInstance().hasSavedCredentials(context))
    	{
	        String userName = UserSession.getInstance().getUsername();
	        String password = UserSession.getInstance().getPassword();
	        
	        // The saved username and password sit between the app dist and screen width in the
	        // builder's argument order.
	        ApiRequest request = (new AuthRequestFactory()).buildLoginRequest(SessionConfig.getInstance().getAppKey(), SessionConfig.getInstance().getAppSecret(), 
	                SessionConfig.getInstance().getAppVer(), SessionConfig.getInstance().getAppDist(), userName, password, 
	                SessionConfig.getInstance().getScreenWidth(), SessionConfig.getInstance().getScreenHeight(), SessionConfig.getInstance().getUserAgent(), 
	                SessionConfig.getInstance().getImei());
	        
	        // A null request gives error 5009 and nothing is sent.
	        if(request == null)
	        {
	            if(listener != null)
	            {
	                listener.onErrorResponse(new APIResponseItem(5009, "Authentication details missing."));
	            }
	            
	        }
	        else
	        {
		        // This request goes straight to ApiManager with the listener and context set here,
		        // not through makeTransaction.
		        request.setListener(listener);
		        request.setContext(context);
		        ApiManager.getInstance().execute(request);
	        }
    	}
    	else
    	{
            // The dialog receives the same stored details, but no saved username or password.
            LoginDialog login = new LoginDialog(context, SessionConfig.getInstance().getAppKey(), SessionConfig.getInstance().getAppSecret(), 
                                                SessionConfig.getInstance().getAppVer(), SessionConfig.getInstance().getAppDist(), SessionConfig.getInstance().getScreenWidth(), 
                                                SessionConfig.getInstance().getScreenHeight(), SessionConfig.getInstance().getUserAgent(), SessionConfig.getInstance().getImei());
            login.setListener(listener);
        	login.show();
    	}
    }

	/**
	 * Makes logout request to server
	 */
	public void logout()
	{
		// Logout sends no parameters. The listener and context are set on the request before it
		// is executed.
		ApiRequest request = new ApiRequest(24);
		request.setPath("api/auth/logout");
        request.setListener(listener);
        request.setContext(context);
        ApiManager.getInstance().execute(request);
	}
		
}
