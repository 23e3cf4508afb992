package com.dordavo.games.free.scopa;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenvovex.api.operations.SKAuthentication;
import com.zenvovex.api.operations.SKTurnBasedGame;
import com.zenvovex.api.operations.SKUI;

/**
 * Online profile menu: each button opens one of the SDK's screens, logging in first when needed.
 */
public class MenuOnlineProfile extends DordavoActivity
{
	public MenuOnlineProfile ms = this;
	SKAuthentication auth;
	/**
	 * SKUI screen of the button pressed last. When a login is needed, postLogin opens it through
	 * openZenvovexPage.
	 */
	private int SCREEN = SKUI.MAIN_MENU;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setContentView(GameUtilityBackwords.getStandardLayout(getResources(), metrics.heightPixels, R.layout.online_profile));

		// Registered so that postLogin comes back to this activity.
		MultiGameManager.getInstance().setMenuContext(ms);
		// A match joined from the lobby that Resume opens is played through this object.
		MultiGameManager.getInstance().setTbg(new SKTurnBasedGame(ms, new MultiListener()));

		setScreenButton(R.id.btn_dashboard, SKUI.MAIN_MENU);
		setScreenButton(R.id.btn_leaderboard, SKUI.TURN_BASED_HALL_OF_FAME);
		setScreenButton(R.id.btn_profile, SKUI.PROFILE);
		setScreenButton(R.id.btn_coins, SKUI.COINS);
		setScreenButton(R.id.btn_resume, SKUI.TURN_BASED_GAMES_LOBBY);
	}

	private void setScreenButton(int id, final int screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SCREEN = screen;
				if (!SKAuthentication.isLoggedIn()) {
					Display display = getWindowManager().getDefaultDisplay();
					auth = new SKAuthentication(ms, new MultiListener(), "YOUR_ZENVOVEX_APP_KEY", "YOUR_ZENVOVEX_APP_SECRET", "500" + SCOPA_VERSION, 0, display.getWidth(), display.getHeight(), null, null);
					auth.login();
					MultiGameManager.getInstance().setAuth(auth);
				}
				else {
					openZenvovexPage();
				}
			}
		});
	}

	public void openZenvovexPage() {
		SKUI ui = new SKUI(ms, new MultiListener());
		ui.showScreen(SCREEN);
	}
}
