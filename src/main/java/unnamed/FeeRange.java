package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * The highest and lowest fee of a game.
 */
public final class FeeRange extends APIResponseItem {

	private int maxFee;
	private int minFee;

	public FeeRange(int maxFee, int minFee) {
		super(0, "");
		this.maxFee = maxFee;
		this.minFee = minFee;
	}
}
