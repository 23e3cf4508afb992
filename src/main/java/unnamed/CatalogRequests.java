/*
 * Wraps the offer lookup: fetchOffer posts the offer id as offer_id to api/catalog/offer under
 * request code 1300.
 */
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
		send(1300, "api/catalog/offer", "offer_id", Integer.toString(offerId));
	}
}
