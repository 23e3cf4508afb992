package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * The highest and lowest fee of a game.
 */
public final class FeeRange extends APIResponseItem {

	public FeeRange(int maxFee, int minFee) {
		super(0, "");
	}
}
