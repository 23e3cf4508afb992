/*
 * Checks content calls after a sign-in: each SK class is built with the Activity and the recording
 * listener, its call is answered over HTTP, and rec.take waits on the main looper for the named
 * callback. The last two tests point the SDK at the test's own server through fake, so the reply
 * and the count of sends are set by the test.
 */
package com.zenvovex.api.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvovex.api.items.nativeitems.ImageItem;
import com.zenvovex.api.items.nativeitems.UserItem;
import com.zenvovex.api.items.responseItems.GetAdResponse;
import com.zenvovex.api.items.responseItems.GetImageResponse;
import com.zenvovex.api.items.responseItems.GetProfileResponse;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The served ad, the profile and its images, an achievement; a status 103, which is
 * resent at most twice and then reaches the listener; and a profile refused with a status.
 */
public class SKContentTest extends SdkHarness {

	/**
	 * A PNG file's signature holds the letters PNG at bytes 1 to 3, so only those three bytes are
	 * read; an array shorter than four bytes throws instead of giving false.
	 */
	private static boolean png(byte[] bytes) {
		return new String(bytes, 1, 3).equals("PNG");
	}

	@Test
	public void anAdIsServedClickedAndCancelled() throws Exception {
		signIn("ann");
		SKAds ads = new SKAds(act, rec);
		ads.getAd("YOUR_ZENVOVEX_AD_ID", 480, 800, null);
		GetAdResponse ad = rec.take("ad");
		assertEquals("Scopa: play a friend online", ad.getAdText());
		// The ad URL is built from the server's base URL and the ad's id, so it follows the port
		// picked for each test.
		assertEquals(server.baseUrl() + "ad/" + ad.getAdId(), ad.getAdURL());
		assertTrue(png(ad.getAdImage()));
		ads.adClicked(ad.getAdId());
		assertEquals("ad 1 clicked", rec.take("adClicked").getStatusMessage());
		ads.adCancelled(ad.getAdId());
		assertEquals("ad 1 cancelled", rec.take("adCancelled").getStatusMessage());
	}

	@Test
	public void theProfileGivesTheIdsOfItsImages() throws Exception {
		signIn("ann");
		new SKUser(act, rec).getProfile();
		UserItem user = ((GetProfileResponse) rec.take("profile")).getUserItem();
		assertEquals("ann", user.getUserName());
		// The reply keeps the order asked for, full image then country image, so images[1] must
		// carry the country id.
		new SKImage(act, rec).getImage(new String[] { user.getFullImgId(), user.getCountryImgId() });
		ImageItem[] images = ((GetImageResponse) rec.take("images")).getImageItemArray();
		assertEquals(2, images.length);
		assertEquals(user.getCountryImgId(), images[1].getImageId());
		assertTrue(png(images[0].getByteArrayImage()) && png(images[1].getByteArrayImage()));
	}

	@Test
	public void anAchievementIsAccomplished() throws Exception {
		signIn("ann");
		new SKCommunity(act, rec).achievementAccomplished(7);
		assertEquals("achievement 7 accomplished", rec.take("achievement").getStatusMessage());
	}

	@Test
	public void aStatus103IsResentAtMostTwice() throws Exception {
		signIn("ann");
		AtomicInteger sent = new AtomicInteger();
		// Every request gets the same 103 reply; sends are counted on the fake server's own
		// thread, hence the AtomicInteger.
		fake(exchange -> {
			sent.incrementAndGet();
			return "{\"message\":{\"type\":\"StatusResponse\",\"message\":\"busy\",\"code\":103}}";
		});
		new SKCommunity(act, rec).achievementAccomplished(7);
		settle();
		// One send plus two resends makes 3, and after the last 103 the status is passed to the
		// listener as it came.
		assertEquals(3, sent.get());
		assertEquals(103, rec.take("achievement").getStatusCode());
	}

	@Test
	public void aProfileRefusedWithAStatusReachesTheListener() throws Exception {
		signIn("ann");
		// A StatusResponse in place of a profile still reaches onGetProfileResponse, carrying its
		// message.
		fake(exchange -> "{\"message\":{\"type\":\"StatusResponse\",\"message\":\"no profile\",\"code\":104}}");
		new SKUser(act, rec).getProfile();
		assertEquals("no profile", rec.take("profile").getStatusMessage());
	}
}
