/*
 * Shows the ways the user's card can take cards from the table, one list row per way, and hands
 * the chosen one back to the activity that started it. onCreate reads the "rows" card lists, the
 * "userCard" and the "TIPOLOGIA_CARTE" asset prefix from the intent extras. It pairs every row
 * with the same user card in a RowSceltaCombinazione and binds the list to the ListView through
 * the inner adapter. A tap on a row returns that row with RESULT_OK and closes the screen. The
 * back key is consumed, so a tap on a row is the way out.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SceltaCombinazione extends DordavoActivity {

	public static String TAG = "MenuTresette";
	
	boolean isEffectsEnabled;
	boolean isMusicEnabled;
			boolean continueMusic;
	
	/**
	 * Prefix of every card image asset name. onCreate sets it from the extras before the adapter
	 * exists, and getView reads it each time a row is drawn.
	 */
	String TIPOLOGIA_CARTE;
	ListView righeListView;
	
	HashMap<String, String> accusiFatti = new HashMap<String, String>();
	
	private ListaScelteAdapter listaAdapter;
	
	private AdapterView.OnItemClickListener servicesOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.always(TAG, "Clicked: " + position);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must run before setContentView; asking for a window feature after the content is set
	    // throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
        
    	// The screen height in pixels is the only input used to pick a layout variant.
    	DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int checkHeight = displaymetrics.heightPixels;
        
        
    	// Build.VERSION.SDK is a string, so it is parsed to compare with DONUT (API level 4);
    	// older systems always get the base choose_taken layout.
    	int versionBuild = Integer.parseInt(Build.VERSION.SDK);
    	if (versionBuild >= Build.VERSION_CODES.DONUT) {
    		int layout = GameUtilityBackwords.getStandardLayout(getResources(), checkHeight, R.layout.choose_taken);
            
            setContentView(layout);
    	} else {
    		setContentView(R.layout.choose_taken);
    	}
        
        
        // The launching intent must carry these extras: with no bundle, or with no "rows" list,
        // the lines below throw a NullPointerException.
        Bundle extras = getIntent().getExtras(); 
        //Get the data using the same key
        ArrayList<ArrayList<Carta>> rows = (ArrayList<ArrayList<Carta>>)extras.getSerializable("rows");
        
        Carta carta = (Carta)extras.getSerializable("userCard");

        TIPOLOGIA_CARTE = extras.getString("TIPOLOGIA_CARTE");
        
        // Rows keep their input order, so a list position equals the index of the same cards in
        // "rows". An empty "rows" list gives an empty list on screen.
        ArrayList<RowSceltaCombinazione> raws = new ArrayList<RowSceltaCombinazione>();
        for (ArrayList<Carta> riga : rows) {
        	RowSceltaCombinazione rsc = new RowSceltaCombinazione();
        	rsc.setTableCards(riga);
        	rsc.setUserCard(carta);
        	
        	raws.add(rsc);
        }
	    
        
        
        // Final alias so the anonymous click listener can capture it; it is the same list the
        // adapter shows, so a clicked position indexes the row drawn there.
        final	ArrayList<RowSceltaCombinazione> finalRaws = raws;
        	righeListView = (ListView)findViewById(R.id.cardslist);
        		listaAdapter = new ListaScelteAdapter(righeListView.getContext(), R.layout.lista_choose_cards, raws);
        		righeListView.setAdapter(listaAdapter);
        		
        		
        		
        		righeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.always(TAG, "Clicked: " + position);
						
						RowSceltaCombinazione combinazione = finalRaws.get(position);
						
						// The chosen row goes back wrapped in a one-element list under the same
						// "rows" and "userCard" keys as the request, so the caller can read the
						// result with the same code it used to build the request.
						ArrayList<ArrayList<Carta>> rows = new ArrayList<ArrayList<Carta>>();
						rows.add(combinazione.getTableCards());
						
						 Bundle bundle = new Bundle();
						 
				         
				         bundle.putSerializable("rows", rows);
				         bundle.putSerializable("userCard", combinazione.getUserCard());

				         Intent mIntent = new Intent();
				         mIntent.putExtras(bundle);
				         // The result must be set before finish() for it to reach the calling
				         // activity.
				         setResult(RESULT_OK, mIntent);
				         finish();
					}
        		});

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
	
	
	
	/**
	 * A first press of back (repeat count 0) is consumed and does nothing; held repeats and every
	 * other key go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
		
	}
	
	
	/**
	 * Draws each RowSceltaCombinazione as the user card plus up to six table cards, using the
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
				
		        // A recycled row view is reused as is; a new one is inflated only when the list
		        // has none to give.
		        View v = convertView;
		        if (v == null) 
		        {
		            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            v = vi.inflate(R.layout.lista_choose_cards, null);
		        }
		        RowSceltaCombinazione riga = items.get(position);
		        if (riga != null) 
		        {
		        	
		        	// The user card image is set only when the row has a user card; a bitmap that
		        	// fails to load leaves the image empty because it was cleared just before.
		        	if (riga.getUserCard() != null) {
		        		ImageView uc = ((ImageView) v.findViewById(R.id.userCard));
		        		
		        		// The asset name is prefix, underscore, card value and ".gif"; for a
		        		// prefix "P" and a card value 12 it is "P_12.gif".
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
		        	// Only indexes 0 to 5 match a slot: a row of eight cards shows its first six,
		        	// and indexes 6 and 7 match no branch and are skipped.
		        	if ((riga.getTableCards() != null) && (riga.getTableCards().size() > 0)) {
		        		int rigaSize = riga.getTableCards().size();
		                for (int i = 0; i< rigaSize; i++) {
		                	Carta carta = riga.getTableCards().get(i);
		                	
		                	// Each branch maps its index to the slot of the same order (0 to
		                	// card1, 5 to card6) and loads the image the same way as the user
		                	// card.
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
		        	}
		            
		              
		        }
		        return v;
		   }
		
		@Override
		public void onClick(View v) {
			
		}
		
	};
}
