/*
 * Shows what both sides took in the last hand: one list for the side named by "andName" and one
 * for the player, each row pairing a captured set of table cards with the card that was played.
 * onCreate reads both sets of rows, both played cards, both names and the asset prefix from the
 * extras, appends the names to the two headings and builds one adapter per list. A side with no
 * rows still gets one row holding only its played card. The keep_on button closes the screen with
 * RESULT_OK, while the back key is consumed.
 */
package com.dordavo.games.free.scopa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowLastHand extends DordavoActivity {

	public static String TAG = "MenuTresette";
	
	boolean isEffectsEnabled;
	boolean isMusicEnabled;
			boolean continueMusic;
	
	/**
	 * Asset prefix read from the extras in onCreate; both adapters use it in getView to build the
	 * card image names.
	 */
	String TIPOLOGIA_CARTE;
	ListView cardslistAnd;
	ListView cardslistPlayer;
	
	ImageButton keep_on;
	
	HashMap<String, String> accusiFatti = new HashMap<String, String>();
	
	private ListaScelteAdapter listaAdapterAnd;
	private ListaScelteAdapter listaAdapterPlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before setContentView, or the call throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
        
    	DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int checkHeight = displaymetrics.heightPixels;
        
        
    	// Build.VERSION.SDK is a string; from DONUT (API 4) upward the layout variant comes from
    	// the screen height, below it show_last_hand is used as is.
    	int versionBuild = Integer.parseInt(Build.VERSION.SDK);
    	if (versionBuild >= Build.VERSION_CODES.DONUT) {
    		int layout = GameUtilityBackwords.getStandardLayout(getResources(), checkHeight, R.layout.show_last_hand);
            
            setContentView(layout);
    	} else {
    		setContentView(R.layout.show_last_hand);
    	}
        
        
        // The extras bundle must be present, or the reads below throw a NullPointerException; a
        // missing "rowsAnd" or "rowsPlayer" entry is handled further down.
        Bundle extras = getIntent().getExtras(); 
        //Get the data using the same key
        ArrayList<ArrayList<Carta>> rowsAnd = (ArrayList<ArrayList<Carta>>)extras.getSerializable("rowsAnd");
        Carta andCard = (Carta)extras.getSerializable("andCard");
        
        ArrayList<ArrayList<Carta>> rowsPlayer = (ArrayList<ArrayList<Carta>>)extras.getSerializable("rowsPlayer");
        
        Carta userCard = (Carta)extras.getSerializable("userCard");

        TIPOLOGIA_CARTE = extras.getString("TIPOLOGIA_CARTE");
        String playerName = extras.getString("playerName");
        // append keeps the heading's layout text and adds a space and the name after it; a missing
        // name is appended as the text "null".
        TextView show_last_hand_player = (TextView)findViewById(R.id.show_last_hand_player);        
        show_last_hand_player.append(" "+ playerName);
        
        String andName = extras.getString("andName");
        TextView show_last_hand_and = (TextView)findViewById(R.id.show_last_hand_and);        
        show_last_hand_and.append(" "+ andName);
        
        keep_on = (ImageButton)findViewById(R.id.keep_on);
        // Cleared first so the button shows no image when the asset fails to load.
        keep_on.setImageBitmap(null);
		Bitmap bg_keep_on = Utility.getBitmapFromAsset("keep_on.jpg", getAssets());
		if (bg_keep_on != null) {
			keep_on.setImageBitmap(bg_keep_on);
     	}
        
        // Returns RESULT_OK with an empty bundle: the caller is told only that the screen was
        // closed, and it gets no data back.
        keep_on.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 Bundle bundle = new Bundle();
				 				         
		         Intent mIntent = new Intent();
		         mIntent.putExtras(bundle);
		         setResult(RESULT_OK, mIntent);
		         finish();
		         
			}
		});
        
        // Declared final and assigned in one of the two branches so the list can be handed on as a
        // single value.
        final ArrayList<RowSceltaCombinazione> finalRawsAnd;
        
        // With captured rows, each row becomes one list entry paired with andCard, in input order.
        if ((rowsAnd != null) && (rowsAnd.size() > 0)) {
        	ArrayList<RowSceltaCombinazione> rawsAnd = new ArrayList<RowSceltaCombinazione>();
	        for (ArrayList<Carta> riga : rowsAnd) {
	        	RowSceltaCombinazione rsc = new RowSceltaCombinazione();
	        	rsc.setTableCards(riga);
	        	rsc.setUserCard(andCard);
	        	
	        	rawsAnd.add(rsc);
	        }
	        
	        finalRawsAnd = rawsAnd;
        } else {
        	// With no rows, or a null list, one entry holds only andCard; its table cards stay
        	// unset, which getView treats as an empty capture.
        	ArrayList<RowSceltaCombinazione> rawsAnd = new ArrayList<RowSceltaCombinazione>();
	        RowSceltaCombinazione rsc = new RowSceltaCombinazione();
        	rsc.setUserCard(andCard);
        	
        	rawsAnd.add(rsc);
        	
        	finalRawsAnd = rawsAnd;
        }
        
        // Both lists use the same adapter class and the same row layout, each with its own data.
        cardslistAnd = (ListView)findViewById(R.id.cardslistAnd);
        listaAdapterAnd = new ListaScelteAdapter(cardslistAnd.getContext(), R.layout.lista_choose_cards, finalRawsAnd);
        cardslistAnd.setAdapter(listaAdapterAnd);
        
        
        final ArrayList<RowSceltaCombinazione> finalRawsPlayer;
        // Built the same way as the other list, with userCard as the played card: one entry per
        // captured row, or a single card-only entry when there are none.
        if ((rowsPlayer != null) && (rowsPlayer.size() > 0)) {
        	ArrayList<RowSceltaCombinazione> rawsPlayer = new ArrayList<RowSceltaCombinazione>();
	        for (ArrayList<Carta> riga : rowsPlayer) {
	        	RowSceltaCombinazione rsc = new RowSceltaCombinazione();
	        	rsc.setTableCards(riga);
	        	rsc.setUserCard(userCard);
	        	
	        	rawsPlayer.add(rsc);
	        }
	        finalRawsPlayer = rawsPlayer;
        } else {
        	ArrayList<RowSceltaCombinazione> rawsPlayer = new ArrayList<RowSceltaCombinazione>();
        	RowSceltaCombinazione rsc = new RowSceltaCombinazione();
        	rsc.setUserCard(userCard);
        	
        	rawsPlayer.add(rsc);
        	
        	finalRawsPlayer = rawsPlayer;
        }
        
        cardslistPlayer = (ListView)findViewById(R.id.cardslistPlayer);
        listaAdapterPlayer = new ListaScelteAdapter(cardslistPlayer.getContext(), R.layout.lista_choose_cards, finalRawsPlayer);
        cardslistPlayer.setAdapter(listaAdapterPlayer);

	}
	

	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		super.onPause();
	}
	

	
	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		super.onResume();
		
		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
		
	}
	
	
	/**
	 * Draws one entry as the played card, a plus sign and up to six captured cards, using the
	 * lista_choose_cards row layout.
	 */
	private class ListaScelteAdapter  extends ArrayAdapter<RowSceltaCombinazione> implements View.OnClickListener {

		private ArrayList<RowSceltaCombinazione> items;
		private ArrayList<String> selectedItems = new ArrayList<String>();
		
		public ListaScelteAdapter(Context context, int textViewResourceId,
				ArrayList<RowSceltaCombinazione> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		   public View getView(int position, View convertView, ViewGroup parent) {
				Log.v(TAG, "getView");
				
		        // A recycled row view is reused; one is inflated only when the list has none to
		        // give.
		        View v = convertView;
		        if (v == null) 
		        {
		            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            v = vi.inflate(R.layout.lista_choose_cards, null);
		        }
		        RowSceltaCombinazione riga = items.get(position);
		        if (riga != null) 
		        {
		        	
		        	// The played card is drawn only when present, from the asset
		        	// "prefix_value.gif"; a prefix "P" and a value 7 give "P_7.gif".
		        	if (riga.getUserCard() != null) {
		        		ImageView uc = ((ImageView) v.findViewById(R.id.userCard));
		        		
		        		String cardName = TIPOLOGIA_CARTE +  "_" + riga.getUserCard().getCarta() + ".gif";
		        		
			         	uc.setImageBitmap(null);
			         	Bitmap bg_uc = Utility.getBitmapFromAsset(cardName, getAssets());
			         	if (bg_uc != null) {
			         		uc.setImageBitmap(bg_uc);
			         	}
		        	}
		        	
		        	// Cleared first so a reused view keeps no card of an earlier, longer row.
		        	for (int slot : new int[] { R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6 }) {
		        		((ImageView) v.findViewById(slot)).setImageBitmap(null);
		        	}
		        	// Only indexes 0 to 5 have a slot; cards beyond the sixth match no branch and
		        	// are not drawn.
		        	if ((riga.getTableCards() != null) && (riga.getTableCards().size() > 0)) {
		        		int rigaSize = riga.getTableCards().size();
		        		// The plus sign is made visible here and hidden in the else branch; both
		        		// are needed, because a reused view may carry the state of the row it
		        		// showed before.
		        		v.findViewById(R.id.plus_sign).setVisibility(View.VISIBLE);
		                for (int i = 0; i< rigaSize; i++) {
		                	Carta carta = riga.getTableCards().get(i);
		                	
		                	// Each branch maps its index to the slot of the same order and loads
		                	// its image the same way as the played card; a failed load leaves the
		                	// slot empty.
		                	if (i == 0) {
		                		ImageView card = ((ImageView) v.findViewById(R.id.card1));
		                		
		                		String cardName = TIPOLOGIA_CARTE +  "_" + carta.getCarta() + ".gif";
					         	
		                		card.setImageBitmap(null);
			         			Bitmap bg_card = Utility.getBitmapFromAsset(cardName, getAssets());
			         			if (bg_card != null) {
			         				card.setImageBitmap(bg_card);
			         			}
		                	} else if (i == 1)  {
		                		ImageView card = ((ImageView) v.findViewById(R.id.card2));
		                		
		                		String cardName = TIPOLOGIA_CARTE +  "_" + carta.getCarta() + ".gif";
					         	
		                		card.setImageBitmap(null);
			         			Bitmap bg_card = Utility.getBitmapFromAsset(cardName, getAssets());
			         			if (bg_card != null) {
			         				card.setImageBitmap(bg_card);
			         			}
		                	} else if (i == 2)  {
		                		ImageView card = ((ImageView) v.findViewById(R.id.card3));
		                		
		                		String cardName = TIPOLOGIA_CARTE +  "_" + carta.getCarta() + ".gif";
					         	
		                		card.setImageBitmap(null);
			         			Bitmap bg_card = Utility.getBitmapFromAsset(cardName, getAssets());
			         			if (bg_card != null) {
			         				card.setImageBitmap(bg_card);
			         			}
		                	}  else if (i == 3)  {
		                		ImageView card = ((ImageView) v.findViewById(R.id.card4));
		                		
		                		String cardName = TIPOLOGIA_CARTE +  "_" + carta.getCarta() + ".gif";
					         	
		                		card.setImageBitmap(null);
			         			Bitmap bg_card = Utility.getBitmapFromAsset(cardName, getAssets());
			         			if (bg_card != null) {
			         				card.setImageBitmap(bg_card);
			         			}
		                	} else if (i == 4)  {
		                		ImageView card = ((ImageView) v.findViewById(R.id.card5));
		                		
		                		String cardName = TIPOLOGIA_CARTE +  "_" + carta.getCarta() + ".gif";
					         	
		                		card.setImageBitmap(null);
			         			Bitmap bg_card = Utility.getBitmapFromAsset(cardName, getAssets());
			         			if (bg_card != null) {
			         				card.setImageBitmap(bg_card);
			         			}
		                	} else if (i == 5)  {
		                		ImageView card = ((ImageView) v.findViewById(R.id.card6));
		                		
		                		String cardName = TIPOLOGIA_CARTE +  "_" + carta.getCarta() + ".gif";
					         	
		                		card.setImageBitmap(null);
			         			Bitmap bg_card = Utility.getBitmapFromAsset(cardName, getAssets());
			         			if (bg_card != null) {
			         				card.setImageBitmap(bg_card);
			         			}
		                	}
		                }
		                
		        	} else {
		        		// Card-only entries show the played card alone, with no plus sign after
		        		// it.
		        		TextView plus_sign = (TextView) v.findViewById(R.id.plus_sign);
		        		plus_sign.setVisibility(View.INVISIBLE);
	        		}
		            
		              
		        }
		        return v;
		   }
		
		@Override
		public void onClick(View v) {
			
		}
		
	};
}
