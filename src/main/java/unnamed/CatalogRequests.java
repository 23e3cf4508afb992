package unnamed;

import android.content.Context;

import com.zenvovex.api.listeners.SKListener;

/**
 * Store requests started from a server pop-up.
 */
final class CatalogRequests extends TransactionSender {

	CatalogRequests(Context context, SKListener listener) {
		super(context, listener);
	}

	final void fetchOffer(int offerId) {
		ApiRequest request = new ApiRequest(1300);
		request.setPath("api/catalog/offer");
		request.setParameters(new String[] { "offer_id", Integer.toString(offerId) });
		makeTransaction(request);
	}
}
