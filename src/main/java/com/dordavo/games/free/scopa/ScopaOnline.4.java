package com.dordavo.games.free.scopa;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import java.util.ArrayList;

/**
 * Layout values below are per screen size; one set*Positions method overwrites them, and the fill*
 * methods build the card slot lists.
 */
public class ScopaOnline extends DordavoActivity {
	boolean active;
	/**
	 * Static, so every instance sees the value from the last set*Positions call.
	 */
	public static double xFactor;
	private int andMovesAnimation_TOP_MARGIN;
	private float cardInitAnimationYPosition;
	int footerDeltaMovement;
    private static Handler mHandler;
    private static String TIPOLOGIA_CARTE = null;
    protected double magnify = 1.5;
    /**
     * Each entry is an {x, y} pair in pixels, one per card slot.
     */
    ArrayList<int[]> tableCardsInitialPositions;
	ArrayList<int[]> andHandCardsInitialPositions;
	ArrayList<int[]> userHandCardsInitialPositions;
	/**
	 * Every whole pixel in an inclusive range, rebuilt by each set*Positions call.
	 */
	ArrayList<Integer> andPossiblePutXPosition;
	ArrayList<Integer> andPossiblePutYPosition;
    
	public  int cardHeight = 185;
    public int cardWidth = 116;
    public  int deviceWidth = 480;
    public int deviceHeight = 800;
    public int gameAreaMarginRight = 470;
    public int gameAreaMarginLeft = 88;
    public int gameAreaMarginTop = 260;
    public int gameAreaMarginBottom = 555;
    /**
     * Static and changed at runtime: the QVGA setups set these to 0, and only the HVGA, WVGA and
     * Qhd setups put them back.
     */
    protected static int A_CARD_INCLINATION = 25;
    protected static int U_CARD_INCLINATION_STEP0 = 10;
    protected static int U_CARD_INCLINATION_STEP1 = 15;
    protected static int U_CARD_INCLINATION_STEP2 = 30;
    ImageView footer;
    private static ImageView mano_full_player;
    private static ImageView hide_show_f_h;
    
    boolean footerIsHidden;
    
    
    /**
     * Plays the footer exit animation, then detaches the click listener once it ends; setIsHide
     * also marks the footer hidden.
     */
    private void doHideFooter(final View v, final boolean setIsHide){
    	AnimationSet hideFooter= getFooterOutAnimation();
    	long startOffset = hideFooter.getStartOffset();
    	long duration = hideFooter.getDuration();
    	// The runnable fires when the animation finishes, e.g. offset 100 + duration 300 = 400 ms.
    	long delay = (startOffset + duration) ;
    	
    	mHandler.postDelayed(new Runnable(){
    		   public void run() {
    			   // Skipped when inactive, so the listener then stays attached and footerIsHidden
    			   // is unchanged.
    			   if(active){
	    				v.setOnClickListener(null);
	    				bringToBackFooter();
	    				if(setIsHide){
	    					footerIsHidden = true;
	    					bringToFront(hide_show_f_h);
	    					doHideFooterHand();
	    				}
    			   }
    		   }
    	},delay);
    	
    	
    	
    	v.startAnimation(hideFooter);
    	
    	
    }
    
    
    /**
     * Several header views can be animated out; only the call with isLast shows the full hand, so
     * it happens once.
     */
    private void doHideHeader(final View v, final boolean isLast){
    	AnimationSet hideFooter= getHeaderOutAnimation();
    	long startOffset = hideFooter.getStartOffset();
    	long duration = hideFooter.getDuration();
    	long delay = (startOffset + duration) ;
    	mHandler.postDelayed(new Runnable(){
 		   public void run() {
 			   if(active && isLast)
 				   doHideHeaderHand();
 		   }
 		},delay);
    	v.startAnimation(hideFooter);
    }
    
    private void doShowFooterHand(){
    }
    private void doHideFooterHand(){
    }
    
    private void doShowHeaderHand(){
    	footer.setBackgroundResource(R.drawable.footer_tavolo_1);
    	mano_full_player.setVisibility(View.INVISIBLE);
    }
    private void doHideHeaderHand(){
    	mano_full_player.setVisibility(View.VISIBLE);
    }
    
    /**
     * With a null listener the footer only animates in: no listener, no footerIsHidden change, no
     * hand update.
     */
    private void doShowFooter(final View v, final View.OnClickListener listener){
    	AnimationSet showFooter= getFooterInAnimation();
    	long startOffset = showFooter.getStartOffset();
    	long duration = showFooter.getDuration();
    	long delay = (startOffset + duration) ;
    	
    	mHandler.postDelayed(new Runnable(){
  		   public void run() {
  			   if(active && listener!=null)
  				   doShowFooterHand();
  		   }
  		},delay);
    	v.startAnimation(showFooter);
    	// Attached right away, so taps work while the entry animation is still running.
    	if(listener!=null){
    		v.setOnClickListener(listener);
    		this.footerIsHidden = false;
    	}    		
    	// Runs right away, not after the delay, so the footer is on top during the animation.
    	bringToFrontFooter();
    }
    
    /**
     * The listener is never attached here; isLast decides which call updates the hand.
     */
    private void doShowHeader(final View v, final View.OnClickListener listener, final boolean isLast){
    	AnimationSet showHeader= getHeaderInAnimation();
    	
    	long startOffset = showHeader.getStartOffset();
    	long duration = showHeader.getDuration();
    	long delay = (startOffset + duration) ;
    	
    	mHandler.postDelayed(new Runnable(){
    		   public void run() {
    			   if(active && isLast)
    				   doShowHeaderHand();
    		   }
    		},delay);
    	
    	v.startAnimation(showHeader);
    }
    
    // The "piacentine" and "trevigiane" decks use taller card images
    private boolean checkLongCards(){
    	boolean retVal = false;
    	// A null deck type counts as standard cards.
    	if(TIPOLOGIA_CARTE !=null && (TIPOLOGIA_CARTE.equalsIgnoreCase("piacentine") || TIPOLOGIA_CARTE.equalsIgnoreCase("trevigiane")))
    		retVal = true;
    	return retVal;
    }
    
    /**
     * Three hand slots 72 px apart: 15, 87, 159.
     */
    private void fillQvgaTableCardPositionPlayer(){
		int yPos=226;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	private void fillQvgaTableCardPositionAnd(){
		// Taller cards start 26 px higher, so the bottom edge stays at 72 (-30 + 102 = -56 + 128).
		int yPos=-30;
		if(checkLongCards())
			yPos=-56;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots 54 px apart at one height.
	 */
	private void fillQvgaTableCardsInitialPositions(){
		int yPos=115;
		
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 20, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 74, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 128, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 182, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}
    
    
    /**
     * QVGA 240x320. Both branches set every value that depends on the deck type.
     */
    private void setQvgaPositions() {
  
        cardHeight= 102;
        xFactor = 1.0d;
        
        if(checkLongCards()){
        	cardHeight= 128;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 110;
	        magnify = 1.2;
        }else{
        	cardHeight= 102;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 100;
	        magnify = 1.3;
        }
        
        
        cardWidth = 65;
        deviceWidth = 240;
        deviceHeight = 320;
        
        // The right margin stops 5 px short of the screen width (240 - 5).
        gameAreaMarginRight = 235;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 82;
        gameAreaMarginBottom = 220;
        // Zero tilt on this screen size.
        A_CARD_INCLINATION = 0;
        U_CARD_INCLINATION_STEP0 = 0;
        U_CARD_INCLINATION_STEP1 = 0;
        U_CARD_INCLINATION_STEP2 = 0;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // 61 values (110..170), inside the game area rows 82..220.
        for(int i=110; i<=170; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=30; i<=200; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }
    
    /**
     * Same as QVGA on a 400 px tall screen: every y is 32 px lower (226 -> 258).
     */
    private void fillQvgaNormalTableCardPositionPlayer(){
		int yPos=258;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	private void fillQvgaNormalTableCardPositionAnd(){
		// Bottom edge stays at 104 for both card heights (2 + 102 = -24 + 128).
		int yPos=2;
		if(checkLongCards())
			yPos=-24;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	private void fillQvgaNormalTableCardsInitialPositions(){
		int yPos=147;
		
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 20, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 74, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 128, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 182, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}
    
    
    /**
     * QVGA 240x400. Same as setQvgaPositions except the y values, each 32 px lower, and
     * deviceHeight.
     */
    private void setQvgaNormalPositions() {
  
        cardHeight= 102;
        xFactor = 1.0d;
        
        if(checkLongCards()){
        	cardHeight= 128;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 110;
	        magnify = 1.2;
        }else{
        	cardHeight= 102;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 100;
	        magnify = 1.3;
        }
        
        cardWidth = 65;
        deviceWidth = 240;
        deviceHeight = 400;
        
        gameAreaMarginRight = 235;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 114;
        gameAreaMarginBottom = 252;
        A_CARD_INCLINATION = 0;
        U_CARD_INCLINATION_STEP0 = 0;
        U_CARD_INCLINATION_STEP1 = 0;
        U_CARD_INCLINATION_STEP2 = 0;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // 142..202 is the QVGA range 110..170 moved down 32 px.
        for(int i=142; i<=202; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=30; i<=200; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }
    
    /**
     * Hand slots about 91 px apart.
     */
    private void fillHvgaTableCardPositionPlayer(){
		int yPos=355;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 30, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 121, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 213, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	private void fillHvgaTableCardPositionAnd(){
		// Bottom edge stays at 131 for both card heights (10 + 121 = -20 + 151).
		int yPos=10;
		if(checkLongCards())
			yPos=-20;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 30, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 121, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 213, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots 64 px apart.
	 */
	private void fillHvgaTableCardsInitialPositions(){
		int yPos=200;
		
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 40, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 104, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 168, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 232, yPos};
		tableCardsInitialPositions.add(cardLoc4);
		
		
		
	
		
	}
	
	


    /**
     * HVGA 320x480. Tilt values are set again here because QVGA may have set them to 0.
     */
    private void setHvgaPositions() {
 
        cardHeight= 121;
        xFactor = 1.0d;
        if(checkLongCards()){
        	cardHeight= 151;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 110;
	        magnify = 1.1;
        }else{
        	cardHeight= 121;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 100;
	        magnify = 1.2;
        }
        cardWidth =  77;
        deviceWidth = 320;
        deviceHeight = 480;
        
        gameAreaMarginRight = 315;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 140;
        gameAreaMarginBottom = 348;
        A_CARD_INCLINATION = 25;
        U_CARD_INCLINATION_STEP0 = 10;
        U_CARD_INCLINATION_STEP1 = 15;
        U_CARD_INCLINATION_STEP2 = 30;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // 111 values inside the game area rows 140..348.
        for(int i=170; i<=280; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=30; i<=250; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }

    /**
     * Hand slots 150 px apart.
     */
    private void fillWvgaTableCardPositionPlayer(){
		int yPos=580;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 35, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 185, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 335, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	private void fillWvgaTableCardPositionAnd(){
		// Bottom edge 225 for standard cards and 223 for long ones (40 + 185, -5 + 228).
		int yPos=40;
		if(checkLongCards())
			yPos=-5;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 35, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 185, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 335, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots 90 px apart.
	 */
	private void fillWvgaTableCardsInitialPositions(){
		int yPos=345;
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 105, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 195, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 285, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 375, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}


    /**
     * WVGA 480x800. The cards animate in from y = 1000, below the 800 px screen.
     */
    private void setWvgaPositions() {
 
        cardHeight= 185;
        xFactor = 1.0d;
        if(checkLongCards()){
        	cardHeight= 228;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 180;
	        magnify = 1.1;
        }else{
        	cardHeight= 185;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 160;
	        magnify = 1.2;
        }
        cardWidth =  116;
        deviceWidth = 480;
        deviceHeight = 800;
        
        gameAreaMarginRight = 470;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 260;
        gameAreaMarginBottom = 555;
        A_CARD_INCLINATION = 25;
        U_CARD_INCLINATION_STEP0 = 10;
        U_CARD_INCLINATION_STEP1 = 15;
        U_CARD_INCLINATION_STEP2 = 30;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // 141 values inside the game area rows 260..555.
        for(int i=280; i<=420; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=90; i<=400; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }
    
    private void fillQhdTableCardPositionPlayer(){
		int yPos=670;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 65, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 215, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 365, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Bottom edge stays at 250 for both card heights (65 + 185 = 22 + 228).
	 */
	private void fillQhdTableCardPositionAnd(){
		int yPos=65;
		if(checkLongCards())
			yPos=22;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 65, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 215, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 365, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Gaps between table slots are 111, 121 and 121 px.
	 */
	private void fillQhdTableCardsInitialPositions(){
		int yPos=380;
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 60, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 171, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 292, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 413, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}


    /**
     * Qhd 540x960. Card sizes and animation values are the same as WVGA; only the screen and area
     * values differ.
     */
    private void setQhdPositions() {
 
        cardHeight = 185;
        xFactor = 1.0d;
        if(checkLongCards()){
        	cardHeight = 228;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 180;
	        magnify = 1.1;
        }else{
        	cardHeight = 185;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 160;
	        magnify = 1.2;
        }
        cardWidth =  116;
        deviceWidth = 540;
        deviceHeight = 960;
        gameAreaMarginRight = 530;
        gameAreaMarginLeft = 5;
        gameAreaMarginTop = 265;
        gameAreaMarginBottom = 640;
        A_CARD_INCLINATION = 25;
        U_CARD_INCLINATION_STEP0 = 10;
        U_CARD_INCLINATION_STEP1 = 15;
        U_CARD_INCLINATION_STEP2 = 30;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // 171 values inside the game area rows 265..640.
        for(int i=280; i<=450; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=120; i<=500; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }
    
    /**
     * Hand slots 179 px apart.
     */
    private void fillTabletTableCardPositionPlayer(){
		int yPos=720;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 63, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 242, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 421, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
}
