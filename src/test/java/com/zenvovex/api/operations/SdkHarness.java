package com.zenvovex.api.operations;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;
import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import unnamed.ApiManager;
import unnamed.AuthRequestFactory;
import unnamed.LoadingIndicator;
import unnamed.SessionConfig;

/**
 * What the SDK tests share: a stand-in server per test, the SDK's singletons reset, an Activity,
 * a listener that records every callback, waiting on the main looper, the sign-in dialog, the
 * SDK's web screens and their bridge, the plain HTTP calls of a second device, and a server of the
 * test's own for replies that the stand-in does not give.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {

	protected static final String KEY = "YOUR_ZENVOVEX_APP_KEY", SECRET = "YOUR_ZENVOVEX_APP_SECRET", VER = "50023";

	protected StandInServer server;
	protected Activity act;
	protected final Rec rec = new Rec();
	private final List<HttpServer> fakes = new ArrayList<>();

	public interface Check {
		boolean ok() throws Exception;
	}

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		ApiManager.setBaseUrl(server.baseUrl());
		SessionConfig config = SessionConfig.getInstance();
		config.setLoggedIn(false);
		config.setSessionCookie("");
		config.setCredentials(null, null);
		ApiManager.getInstance().setDeferred(false);
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// a loading dialog that an earlier test left would fail every reply: replace it, then hide it
		LoadingIndicator.getInstance().showLoading(act, "", "");
		LoadingIndicator.getInstance().hideLoading();
	}

	/**
	 * The requests that the stop cuts off are answered here: a reply that reached the looper after
	 * this test would be handled while Robolectric sets up the next one.
	 */
	@After
	public void stopServers() throws Exception {
		server.stop();
		for (HttpServer fake : fakes) {
			fake.stop(0);
		}
		settle();
	}

	/** Runs the main looper until the check holds (replies are handled there). */
	protected static void await(Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The SDK's requests now on the wire whose path starts so (HttpRequestTask names its thread). */
	protected static List<Thread> sending(String path) {
		List<Thread> found = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getName().startsWith("HttpRequestTask " + path)) {
				found.add(t);
			}
		}
		return found;
	}

	/** Waits until no request is on the wire and every reply has been handled. */
	protected static void settle() throws Exception {
		// a request can end between two looks; its reply then waits on the looper
		do {
			await(() -> sending("").isEmpty());
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	protected SKAuthentication auth() {
		return new SKAuthentication(act, rec, KEY, SECRET, VER, 0, 480, 800, null, null);
	}

	/** Types into the sign-in dialog and presses one of its buttons. */
	protected static void fill(String name, String password, String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<EditText> fields = views(dialog, EditText.class);
		fields.get(0).setText(name);
		fields.get(1).setText(password);
		click(dialog, button);
	}

	/** Registers a new user through the sign-in dialog, which then logs in. */
	protected APIResponseItem signIn(String name) throws Exception {
		auth().login();
		fill(name, "pw", "Register");
		return rec.take("login");
	}

	protected static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	protected static String text(Dialog dialog) {
		StringBuilder all = new StringBuilder();
		for (TextView view : views(dialog, TextView.class)) {
			all.append(view.getText()).append('\n');
		}
		return all.toString();
	}

	protected static void click(Dialog dialog, String label) {
		for (Button button : views(dialog, Button.class)) {
			if (button.getText().toString().equals(label)) {
				button.performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	/** SKUI.showScreen, then the SKUIView that it starts; gives the view's WebView. */
	protected WebView page(int screen) throws Exception {
		new SKUI(act, rec).showScreen(screen);
		return opened();
	}

	protected WebView opened() throws Exception {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null);
		SKUIView view = Robolectric.buildActivity(SKUIView.class, started[0]).setup().get();
		return (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected static JavaScriptInterface bridge(WebView page) {
		return (JavaScriptInterface) shadowOf(page).getJavascriptInterface("zenvovex");
	}

	/** A plain HTTP call to the stand-in as another device sends it: a POST of name/value pairs, or a GET. */
	protected String http(String path, String cookie, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		return send(path, cookie, form.length > 0 ? body.toString() : null);
	}

	protected String send(String path, String cookie, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	public interface Answer {
		String reply(HttpExchange exchange) throws Exception;
	}

	/** Points the SDK at a server of the test's own, which answers each request so. */
	protected void fake(Answer answer) throws Exception {
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", exchange -> {
			try {
				byte[] reply = answer.reply(exchange).getBytes(UTF_8);
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
			} catch (Exception e) {
				throw new IOException(e);
			} finally {
				exchange.close();
			}
		});
		fake.start();
		fakes.add(fake);
		ApiManager.setBaseUrl("http://127.0.0.1:" + fake.getAddress().getPort() + "/");
	}

	/** The same call on its own thread, for a request that waits. */
	protected FutureTask<String> later(String path, String cookie, String... form) {
		FutureTask<String> reply = new FutureTask<>(() -> http(path, cookie, form));
		new Thread(reply).start();
		return reply;
	}

	/** Another player: registered and logged in over plain HTTP; gives its session cookie. */
	protected String player(String name) throws Exception {
		String token = new AuthRequestFactory().buildLoginRequest(KEY, SECRET, VER, 0, name, "pw", 0, 0, null, null).getParameters()[1];
		http("api/auth/register", null, "token", token);
		return "session=" + find(http("api/auth/login", null, "token", token), "\"access_token\":\"(\\w+)\"");
	}

	protected static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex + " in " + text, m.find());
		return m.group(1);
	}

	/** Every callback, named, in the order they came. */
	public static final class Rec implements AuthenticationListener, AdListener, ImageListener, UserListener, CommunityListener, TBGameListener, SPGameListener {
		public final List<String> names = new ArrayList<>();
		final List<APIResponseItem> items = new ArrayList<>();

		private void on(String name, APIResponseItem item) {
			names.add(name);
			items.add(item);
		}

		/** Waits for the first callback of that name not taken yet, and takes it. */
		@SuppressWarnings("unchecked")
		public <T extends APIResponseItem> T take(String name) throws Exception {
			try {
				await(() -> names.contains(name));
			} catch (AssertionError e) {
				throw new AssertionError("no " + name + " callback; got " + names);
			}
			int i = names.indexOf(name);
			names.remove(i);
			return (T) items.remove(i);
		}

		public void onErrorResponse(APIResponseItem r) { on("error", r); }
		public void onResponse(APIResponseItem r, int code) { on("response", r); }
		public void onLoginResponse(APIResponseItem r) { on("login", r); }
		public void onLogoutResponse(APIResponseItem r) { on("logout", r); }
		public void onGetAdResponse(GetAdResponse r) { on("ad", r); }
		public void onAdCanceledResponse(APIResponseItem r) { on("adCancelled", r); }
		public void onAdClickedResponse(APIResponseItem r) { on("adClicked", r); }
		public void onGetImageResponse(GetImageResponse r) { on("images", r); }
		public void onGetProfileResponse(GetProfileResponse r) { on("profile", r); }
		public void onAchievementAccomplishedResponse(APIResponseItem r) { on("achievement", r); }
		public void onStartPracticeResponse(APIResponseItem r) { on("practiceStart", r); }
		public void onEndPracticeResponse(APIResponseItem r) { on("practiceEnd", r); }
		public void onStartGameResponse(TBNewGameResponse r) { on("start", r); }
		public void onGameMoveResponse(TBGameMoveResponse r) { on("move", r); }
		public void onWhileWaitingForAnOpponnentResponse() { on("waiting", null); }
		public void onGetGameItemsResponse(GetGameItemsResponse r) { on("items", r); }
		public void onUseGameItemResponse(APIResponseItem r) { on("useItem", r); }
		public void onJoinTournamentResponse(SPJoinTournamentResponse r) { on("join", r); }
		public void onEndGameResponse(SPEndGameResponse r) { on("end", r); }
	}
}
