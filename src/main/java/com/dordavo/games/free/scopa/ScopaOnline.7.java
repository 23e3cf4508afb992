package com.dordavo.games.free.scopa;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.UserCard;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Places player, opponent and table cards on the game area with their entry animations,
 * builds the header and footer slide and fade animations, and attaches or removes the
 * touch and click listeners of the player's cards.
 */
public class ScopaOnline extends DordavoActivity {
	ImageView header;
	private static ImageView viewLastHand;
	private static ImageView mano_full_player;
	private static ImageView hide_show_f_h;
	ImageView footer;

	public static ArrayList<Carta> carte;
	public static double xFactor;
	RelativeLayout bg;
	HashMap<String, UserCard> userHandCards;
	HashMap<String, UserCard> andHandCards;
	HashMap<String, UserCard> tableCurrentCards;
	HashMap<String, ImageView> tableCurrentCardsImgs;
	HashMap<String, Float> cardsOnTheTableInclination;
	int footerDeltaMovement;
	boolean footerIsHidden;

	// Graphical instance of user hand card on the player hand
	HashMap<String, ImageView> userHandCardsImgs;
	HashMap<String, ImageView> andHandCardsImgs;
	/**
	 * Each entry is {leftMargin, topMargin} in pixels and is read through userHandCardCounter as
	 * cards are dealt. The opponent list below has the same layout and uses its own counter.
	 */
	ArrayList<int[]> userHandCardsInitialPositions;// <lm,tm>
	/**
	 * Read by the loop index of the table placement methods, so start and end must be valid slot
	 * indexes in this list.
	 */
	ArrayList<int[]> tableCardsInitialPositions;
	ArrayList<int[]> andHandCardsInitialPositions;// <lm,tm>
	/**
	 * Hand cards use these sizes as they are; table cards are scaled by xFactor.
	 */
	public int cardHeight = 185;
	public int cardWidth = 116;
	private float cardInitAnimationYPosition;
	private static String TIPOLOGIA_CARTE;
	/**
	 * Cursor into carte shared by every placement method. Each placed card takes one entry, so the
	 * order of the calls decides which card lands where.
	 */
	private int position = 0;
	private int userHandCardCounter = 0;
	private int andHandCardCounter = 0;
	
	/**
	 * Deals the next end - start entries of carte face up into the player's hand. off is the
	 * stagger index of the first card. The returned index feeds the next batch, so successive
	 * calls form one continuous 150 ms cascade.
	 */
	private int putPlayerCardsByPlayer(int start, int end, int off) {
		// set the cards for the player
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			// The view must be added before getLayoutParams below. Adding it to the RelativeLayout
			// gives it RelativeLayout.LayoutParams, which the cast depends on.
			bg.addView(im);
			if (im != null) {
				// set the image view to the card
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				// Cleared first, so a null bitmap from the asset leaves the view empty.
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}

				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(userHandCardsInitialPositions.get(userHandCardCounter));
				uCard.getCard().setResId(idRes);
				userHandCards.put(idRes, uCard);
				userHandCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = userHandCardsInitialPositions.get(userHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
				par.leftMargin = userHandCardsInitialPositions.get(userHandCardCounter)[0];
				im.setLayoutParams(par);
				as = getUserCardInitAnimationForPlayer(offSet);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				userHandCardCounter++;

			}
		}
		return offSet;
	}
	/**
	 * Deals opponent cards face down. The key and tag still use the real card's file name, so the
	 * code knows the card while only the back is drawn.
	 */
	private int putAndCardsByAnd(int start, int end, int off) {
		// set the cards for the opponent
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// set image view to the back of the card
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset("dorso.gif", getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(andHandCardsInitialPositions.get(andHandCardCounter));
				uCard.getCard().setResId(idRes);
				andHandCards.put(idRes, uCard);
				andHandCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = andHandCardsInitialPositions.get(andHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
				par.leftMargin = andHandCardsInitialPositions.get(andHandCardCounter)[0];
				// measure and lay out the card at its exact size
				int viewWidth = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int viewHeight = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
				im.measure(viewWidth, viewHeight);
				// Laying the view out directly puts it at its margins at once, without waiting for
				// the parent's next layout pass.
				im.layout(par.leftMargin, par.topMargin, par.leftMargin + im.getMeasuredWidth(),
						par.topMargin + im.getMeasuredHeight());
				as = getAndCardInitAnimationForAnd(offSet);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				andHandCardCounter++;

			}
		}
		return offSet;
	}
	/**
	 * Same as putPlayerCardsByPlayer, except the cards slide in from above and are laid out
	 * immediately.
	 */
	private int putPlayerCardsByAnd(int start, int end, int off) {
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// convert the String to an image resources
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}

				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(userHandCardsInitialPositions.get(userHandCardCounter));
				uCard.getCard().setResId(idRes);
				userHandCards.put(idRes, uCard);
				userHandCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = userHandCardsInitialPositions.get(userHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
				par.leftMargin = userHandCardsInitialPositions.get(userHandCardCounter)[0];
				im.setLayoutParams(par);
				// measure and lay out the card at its exact size
				int viewWidth = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int viewHeight = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
				im.measure(viewWidth, viewHeight);
				im.layout(par.leftMargin, par.topMargin, par.leftMargin + im.getMeasuredWidth(),
						par.topMargin + im.getMeasuredHeight());
				as = getUserCardInitAnimationForAnd(offSet);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				userHandCardCounter++;

			}
		}
		return offSet;
	}
	/**
	 * Places table cards at slot i of tableCardsInitialPositions, scaled by xFactor and made
	 * touchable with gameAreaCardListener.
	 */
	private int putTableCardsByAnd(int start, int end, int off) {
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// convert the String to an image resources
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				int[] locs = tableCardsInitialPositions.get(i);
				uCard.setLocation(locs);
				uCard.getCard().setResId(idRes);
				tableCurrentCards.put(idRes, uCard);
				tableCurrentCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = locs[1];
				par.leftMargin = locs[0];
				
				// The cast truncates. With xFactor 0.8 the height is 148 (185 * 0.8) and the width
				// 92 (92.8 cut down).
				double temp = (double) cardHeight * (double) xFactor;
				double temp2 = (double)cardWidth * (double)xFactor;
				
				par.height = (int)temp;
				par.width = (int)temp2;
				im.setLayoutParams(par);
				
				as = getTableCardInitAnimationForAnd(offSet, locs[0], locs[1]);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				userHandCardCounter++;
				im.setOnTouchListener(gameAreaCardListener);
				// Every table card starts with zero inclination, keyed by the same tag as the
				// maps.
				cardsOnTheTableInclination.put((String) im.getTag(), 0f);

			}
		}
		return offSet;
	}
	/**
	 * Mirror of putTableCardsByAnd, but its cards enter from below instead of above.
	 */
	private int putTableCardsByPlayer(int start, int end, int off) {
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// convert the String to an image resources
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				int[] locs = tableCardsInitialPositions.get(i);
				uCard.setLocation(locs);
				uCard.getCard().setResId(idRes);
				tableCurrentCards.put(idRes, uCard);
				tableCurrentCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = locs[1];
				par.leftMargin = locs[0];
				
				double temp = (double) cardHeight * (double) xFactor;
				double temp2 = (double)cardWidth * (double)xFactor;
				
				par.height = (int)temp;
				par.width = (int)temp2;
				
				im.setLayoutParams(par);
				as = getTableCardInitAnimationForPlayer(offSet, locs[0], locs[1]);


				bringToFront(im);
				im.startAnimation(as);

				position++;
				offSet++;
				userHandCardCounter++;
				im.setOnTouchListener(gameAreaCardListener);
				cardsOnTheTableInclination.put((String) im.getTag(), 0f);

			}
		}
		return offSet;
	}
	/**
	 * The card starts cardInitAnimationYPosition pixels above its laid-out place and slides down
	 * to it, spinning once around its centre. The ForPlayer variants start the same distance
	 * below.
	 */
	private AnimationSet getUserCardInitAnimationForAnd(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);
		
		// The end state is zero translation and a full turn, so even without fillAfter the card
		// rests where it was laid out.
		animationSet.setRepeatCount(1);
		// Stagger of 150 ms per index. Index 4 waits 600 ms and ends at 1050 ms, so each card
		// overlaps the previous one by 300 ms.
		animationSet.setStartOffset(currentAnimationOffset * 150);

		return animationSet;
	}
	private AnimationSet getTableCardInitAnimationForAnd(int currentAnimationOffset, float x, float y) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		// Keeps the final transform, which is also the identity here.
		animationSet.setFillAfter(true);
		return animationSet;
	}
	private AnimationSet getAndCardInitAnimationForAnd(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		animationSet.setFillAfter(true);
		return animationSet;
	}
	private AnimationSet getAndCardInitAnimationForPlayer(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		animationSet.setFillAfter(true);
		return animationSet;
	}
	private AnimationSet getUserCardInitAnimationForPlayer(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);

		return animationSet;
	}
	private AnimationSet getTableCardInitAnimationForPlayer(int currentAnimationOffset, float x, float y) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setFillAfter(true);
		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		return animationSet;
	}
	// Slides the header up out of view.
	private AnimationSet getHeaderOutAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		// Moves upward by footerDeltaMovement, the same distance the footer moves down.
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE, -footerDeltaMovement);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		// A view animation does not move the view's real bounds. Fill-after only keeps the view
		// drawn at its end position, while its layout position and touch area stay where they
		// were.
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}
	// Slides the footer down out of view.
	private AnimationSet getFooterOutAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE, footerDeltaMovement);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}
	private AnimationSet getFooterInAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		// slide the footer back up to show it
		
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,footerDeltaMovement,
				 Animation.ABSOLUTE, 0);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}
	// Slides the header back down into view.
	private AnimationSet getHeaderInAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		// Starts at the end position of getHeaderOutAnimation and returns to the laid-out place.
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,-footerDeltaMovement,
				 Animation.ABSOLUTE, 0);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}
	/**
	 * Fades out over 300 ms, and fillAfter keeps the view transparent afterwards.
	 */
	private AnimationSet getFooterOutFadeAnimation() {
		AnimationSet as = new AnimationSet(true);
		Animation animation = new AlphaAnimation(1, 0); // Change alpha from
														// fully visible
		// to invisible
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);

		as.addAnimation(animation);
		as.setFillEnabled(true);
		as.setFillAfter(true);
		as.setRepeatCount(1);
		return as;
	}
	private AnimationSet getFooterInFadeAnimation() {
		AnimationSet as = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0, 1); // Change alpha from
														// invisible
		// to fully visible
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);

		as.addAnimation(animation);
		as.setFillEnabled(true);
		as.setFillAfter(true);
		as.setRepeatCount(1);
		return as;
	}

	/**
	 * Gives each hand card cardListener, skipping null entries, and sets the header and footer
	 * controls for the current footer state. When the footer is hidden, mano_full_player is shown
	 * and only the show listener is attached. When it is visible, the last-hand view and the hide
	 * listener are enabled.
	 */
	protected void setPlayerCardsListener() {
		Collection<ImageView> c = userHandCardsImgs.values();
		Iterator<ImageView> it = c.iterator();
		ImageView img;
		while (it.hasNext()) {
			img = it.next();
			if (img != null)
				img.setOnTouchListener(cardListener);
		}
		if (footerIsHidden) {
			header.setBackgroundResource(R.drawable.header_tavolo);
			mano_full_player.setVisibility(View.VISIBLE);

		}else{
			header.setBackgroundResource(R.drawable.header_tavolo);
			footer.setBackgroundResource(R.drawable.footer_tavolo_1);
		}
		if (!footerIsHidden) {
			// viewLastHand is made clickable only while the footer is visible.
			viewLastHand.setOnClickListener(showLasthandListener);
			hide_show_f_h.setOnClickListener(hideFHListener);
		} else {
			hide_show_f_h.setOnClickListener(showFHListener);

		}
	}
	/**
	 * Detaches the listeners set by setPlayerCardsListener from every hand card and both header
	 * controls. Backgrounds and mano_full_player are left as they are. Synchronized on the
	 * activity, like the single-card overload.
	 */
	protected synchronized void removePlayerCardsListener() {
		Collection<ImageView> c = userHandCardsImgs.values();
		Iterator<ImageView> it = c.iterator();
		ImageView img;
		while (it.hasNext()) {
			img = it.next();
			if (img != null)
				img.setOnTouchListener(null);
		}
		hide_show_f_h.setOnClickListener(null);
		viewLastHand.setOnClickListener(null);

	}
	/**
	 * Detaches the touch listener only from hand cards whose tag matches imgId, ignoring case; the
	 * header controls keep their listeners. A null imgId matches nothing.
	 */
	protected synchronized void removePlayerCardsListener(String imgId) {
		Collection<ImageView> c = userHandCardsImgs.values();
		Iterator<ImageView> it = c.iterator();
		ImageView img;
		while (it.hasNext()) {
			img = it.next();
			if (img != null) {
				// A tag that is not a String throws ClassCastException here. The exception is
				// caught and that view is skipped.
				try {
					if (img.getTag() != null && ((String) img.getTag()).equalsIgnoreCase(imgId)) {
						img.setOnTouchListener(null);
					}
				} catch (Exception e) {}
			}
		}
	}
}
