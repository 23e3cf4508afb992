package com.zenvovex.deviceSpecific.ui.screens;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.zenvovex.api.listeners.SKListener;

import unnamed.BackOrFinishTask;
import unnamed.DismissAndFinishTask;
import unnamed.GameRequests;
import unnamed.JoinSinglePlayerTask;
import unnamed.JoinTournamentTask;
import unnamed.NoOpTask;
import unnamed.SendSmsTask;
import unnamed.SetCookieTask;
import unnamed.ShowResultTask;
import unnamed.SmsResultReceiver;
import unnamed.SubmitFeeTask;
import unnamed.WebDialog;

/**
 * The JavaScript bridge "zenvovex" of the SDK's web pages (in SKUIView or a WebDialog). Each
 * method that a page calls posts its task on the main thread.
 */
public class JavaScriptInterface {

	public Context context;
	/**
	 * The page's WebView in SKUIView; null in a WebDialog.
	 */
	public WebView webView;
	public WebDialog dialog;
	public boolean smsSent = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	private SmsResultReceiver smsReceiver = null;

	/**
	 * The listener is not used: the tasks reach the game's listener through ListenerHolder.
	 */
	public JavaScriptInterface(Context context_, WebView webView_, SKListener listener_, WebDialog dialog_) {
		this.context = context_;
		this.webView = webView_;
		this.dialog = dialog_;
	}

	@android.webkit.JavascriptInterface
	public void submitFee(String fee) {
		handler.post(new SubmitFeeTask(this, fee));
	}

	@android.webkit.JavascriptInterface
	public void joinTbGame(String gameId) {
		handler.post(new JoinTournamentTask(this, gameId));
	}

	@android.webkit.JavascriptInterface
	public void joinSpGame(String tournamentId) {
		handler.post(new JoinSinglePlayerTask(this, tournamentId));
	}

	@android.webkit.JavascriptInterface
	public void backOrFinish() {
		handler.post(new BackOrFinishTask(this));
	}

	@android.webkit.JavascriptInterface
	public void dismissAndFinish() {
		handler.post(new DismissAndFinishTask(this));
	}

	@android.webkit.JavascriptInterface
	public void showResult() {
		handler.post(new ShowResultTask(this));
	}

	@android.webkit.JavascriptInterface
	public void setCookie(String url) {
		handler.post(new SetCookieTask(this, url));
	}

	@android.webkit.JavascriptInterface
	public void sendSms(String number, String text, String tag) {
		handler.post(new SendSmsTask(this, number, text, tag));
	}

	@android.webkit.JavascriptInterface
	public void noOp() {
		handler.post(new NoOpTask(this));
	}

	public void setSMSsent(boolean sent) {
		smsSent = sent;
	}

	/**
	 * Sends a payment SMS. Its result comes to a SmsResultReceiver, which shows tag as the message
	 * once the SMS is sent and cancels the payment when it fails.
	 */
	public void sendSMS(String number, String text, String tag) {
		String action = "unnamed.SMS_SENT";
		if (smsReceiver != null) {
			context.unregisterReceiver(smsReceiver);
		}
		smsReceiver = new SmsResultReceiver(this, tag, new GameRequests(context, null), number);
		context.registerReceiver(smsReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		Intent sent = new Intent(action).setPackage(context.getPackageName());
		SmsManager.getDefault().sendTextMessage(number, null, text, PendingIntent.getBroadcast(context, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
	}
}
