package unnamed;

import android.content.Context;

import com.zenvovex.api.listeners.SKListener;

/**
 * The game requests that the SDK's own pages and dialogs start: create or join a turn-based game,
 * join a single-player tournament, cancel a payment.
 */
public final class GameRequests extends TransactionSender {

	public GameRequests(Context context, SKListener listener) {
		super(context, listener);
	}

	/**
	 * Creates a turn-based game; the reply comes when an opponent joins. The fee stays in slot 0 of
	 * the request's params, from which a failed reconnection creates the game again.
	 */
	public final void createTbGame(int fee) {
		ApiRequest request = new ApiRequest(1105);
		request.setPath("api/tbgame/create");
		request.setParameters(new String[] { "fee", Integer.toString(fee) });
		RequestParams params = new RequestParams();
		params.put(0, Integer.valueOf(fee));
		request.setRequestParams(params);
		ApiManager.getInstance().setDeferred(true);
		makeTransaction(request);
	}

	public final void joinTbGame(String gameId) {
		send(1107, "api/tbgame/join", "game_id", gameId);
	}

	public final void joinSpGame(String tournamentId) {
		send(1205, "api/spgame/join", "tournament_id", tournamentId);
	}

	public final void cancelPayment(String orderId) {
		send(1002, "api/payment/cancel", "order_id", orderId);
	}
}
