/*
 * Builds a dialog with a title bar, an optional icon, a message and one centered row of tinted
 * buttons, one per option item. The constructor builds the whole view tree at once, so the options
 * must be final before construction. A click turns the chosen option into a PendingRequest and
 * dispatches on its request code: open a URI in another app, end the process, fetch a catalog
 * offer, or confirm or cancel the payment held by the FlowController passed to setHost. The dialog
 * closes itself after each handled click and whenever an API response arrives.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.SKListener;

public final class OptionsDialog extends Dialog implements View.OnClickListener, SKListener
{
    /**
     * Parallel with buttons: buttons[i] is built from items[i], and onClick relies on that shared
     * index to map a clicked view back to its option.
     */
    private OptionItem items[];
    private Button buttons[];
    private Context context = null;
    private String title;
    private String image;
    private String message;
    private TextView titleView;
    private TextView messageView;
    private TableLayout buttonTable;
    private TableRow buttonRow;
    private LinearLayout rootLayout;
    /**
     * Stays null until setHost is called; when set, it is handed to every PendingRequest built on
     * click, and the payment branch (code 70) reads it.
     */
    private FlowController host = null;
    private LinearLayout content;

    public OptionsDialog(Context context, String title, String image, String message, OptionItem items[])
    {
        super(context);
        this.context = context;
        this.title = title;
        this.image = image;
        this.message = message;
        this.items = items;
        // Sized to match items so each option gets exactly one button slot.
        this.buttons = new Button[this.items.length];
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views are built once here, so later changes to the title, message or items fields do
        // not reach the screen.
        this.content = this.buildLayout();
        this.setContentView(this.content);
    }

    private LinearLayout buildLayout()
    {
        // Views are added top to bottom in addView order: title, optional icon, message, then the
        // button table.
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        this.titleView = new TextView(this.context);
        this.titleView.setText(this.title);

        this.messageView = new TextView(this.context);
        this.messageView.setText(this.message);

        this.buttonTable = new TableLayout(context);
        // All buttons go into this single TableRow, so they always sit in one horizontal line
        // however many options there are.
        this.buttonRow = new TableRow(this.context);
        this.buttonTable.addView(this.buttonRow);
        OptionItem item;
        Button button;

        for (int i = 0; i < this.items.length; i++)
        {
            item = this.items[i];
            button = new Button(this.context);
            button.setText(item.label);
            // Every button shares this dialog as its listener; onClick tells them apart by
            // comparing the clicked view with the buttons array.
            button.setOnClickListener(this);
            button.setTextColor(Color.WHITE);
            // MULTIPLY tints the platform's default button background instead of replacing it, so
            // the default shape is kept.
            button.getBackground().setColorFilter(0xFF0AA4C9, PorterDuff.Mode.MULTIPLY);
            // Width is in raw pixels, not density-independent units.
            button.setWidth(75);
            this.buttons[i] = button;
            this.buttonRow.addView(button);
        }

        // An alpha of 200 out of 255 leaves the bar slightly see-through; the message, buttons and
        // icon use the same alpha.
        titleView.setBackgroundColor(Color.argb(200, 9, 170, 205));
        this.titleView.setHeight(40);
        this.titleView.setTextColor(Color.WHITE);
        // setTextSize with a plain float uses scaled pixels, while the height of 40 set above is
        // raw pixels.
        this.titleView.setTextSize(20);

        this.messageView.setBackgroundColor(Color.argb(200, 66, 56, 57));
        this.messageView.setTextColor(Color.WHITE);
        this.buttonTable.setBackgroundColor(Color.argb(200, 66, 56, 57));


        this.titleView.setGravity(Gravity.CENTER);
        this.messageView.setGravity(Gravity.CENTER);
        this.buttonRow.setGravity(Gravity.CENTER);
        this.messageView.setPadding(5, 15, 5, 20);

        this.rootLayout.addView(this.titleView);

        // Any non-empty image value shows the built-in icon
        if (this.image.compareTo("") != 0)
        {
        	new ImageView(context);
        
        	String imageString = "iVBORw0KGgoAAAANSUhEUgAAADwAAAA8CAYAAAA6/NlyAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAGK9JREFUeNrsWwmUXFWZ/t57tS/d1VXV+5ZOd6e7yQ7ZQxaySUBRI1vIuKKIyHGccRBROJFBccHBUY9yBh2Oy4BGXAijSEISSUJCYjoJaUI6SXeSTie9V/VaVV3be2/+e9+rqlddFUCPOOeM8+D2e/XW+93//79/uTeCqqpfBrAVfyebiL+z7f8B/1/fTFNPhEITCAZHAFXVTgh0qO20U4LKj7UzQtazavpISV9LP6coSCQTSKp0TVbg8/rg9XkhiiJESUzdmfPOdxxw26EDCP/3DyAIAv+8yP6qAvsfCbMTl6o30L4gC55xKxjrQEX/qxwyu0ek5xS6NUmt2zMLQ5ZKdHScJLAuXLdqBdZctwZOpx2CKP7vSDgRGsFi5RwJkrosiFw8DCwJloRkxnHXzRjxNCMt/ilbqTCM2b0d/JImXTZwJF16XcK2DHF7KRrrBPQPnENTSwt27t7Fpb3w6vmwO5000O+slHOGNWb2YNw1XbvEwWZUW1Dj8AaOICGTxEhkyaSS06JSgfaoqFBTNRMg6akldRiobsZlu4R+s4SAaMHAwCBu3LgRVqsFf9y7D11dXUgmkn9b0pKpI52VNyFpshFGQbNU9kdk6imgLLAPaiIBWZbztrDJA0iK9hx7pqQKvUvuxLGVX8JRWy0GSakCpOOKtxQ79x/EZDSKJYsXY+nSpThw8CDOnT8PVVGuaDJ/dcAUiGDI3oh+z3xNQqKmm6qogbbHR1A42o4EiTmpN+NxCG4CLEAs8CDatAbHln0eL9X9A46b6uGz2VDkcMJtMcFJ93RcHkD76TP8u15vETZef91ZN8duHT6MWDT2twHMJBMS3OjyrtDAcrUElzUbAIFUtWL0IEmT7JJakho7ZuqcYCoNK+JNG3Bx1f14dfnDOOWez9/qNIvwu2zwEUEV2KxwmE1wuAuxZ9/+9Ld9Ph+WkKRfP3kSx44f1yX9TkuYeRBZxaCtEZPmIgg2B0SPH4LdxlUUBLgo0gEpHub3ydQUQ1PJti+v/Bzay9YgpJhQYBFRbDdRM6PYSYDdTg7YaZHgcbtxqac/y6n5CfSmTZvQ19eH4wQ6kYi/syzNvCzreAxmdM78BFAoo8/sQ0lyGHO6d0C6dAyu5ADssUFMWmo1lci4Xc7m5tAoaoq9GE+YMh6b/sTNZBIJC6I2E4SohLgiIaL7eyM3M9CrV6/GC394AQ5i7qYZM/5qbsuUq9LUqQIrQHZ2vGI9OqKk4kScLqeAc7PnoKGhE0XRARQE4xhivkZNBSek9IrmwrD/p2j0hDGy6JOI23yI2Yv5bTFBgmAVSZ2J5ZmdSyrMYka6qpohqqKiIqxZsxbHjh2D3+8nG/fy2OCttre6JwewSKomzijHpElC13AcFnq+xCxAJtGdRgU67FU0IAKuKR+Dvy+Ogd5xHlhwPiffLRC7TYYnYQ7sQOlIO0R/A0IbHkXc6kFYYUBl2CETeLqdvm5hLou5PzWbOLlPLylBdXU19r9yAOvXroWNzCoPRKQw5gM79VwOYJmu98TJHmNJsjspE14wf8pMGFrU1WX2wlenoKbaCyUYRs+5ABEYZwBMiG7ODspoN9SRi3CYtiI+/QMYEaej7+IgLl8M0sU4giN9mNHUQAGNqoFOgVX139RqCPCFros4c/YsWlqadQBCxoQEQWs68PRvvbF3GEGb8vGYxybpIFNnBD2GFvTzWtwbFUyYlCR4a+1wBkIIDoT4fRPwccCC3iH17E6cO2fBPmUDQpFhjIyMIkGkF42O4SMfXs79dyweRzgcRoHLTRpDA07awlia2e78eXNxmFxVZVUVLBaz1gtBjxHIk4gUEYoiA6jvWXyePidkSTsHMJNpMTOytGTBAw5Bs9JM1GVQKSfZYoBph6y5kTD5YkES0jTIhDZB52IUsCRiMSgUTXFWV2L4xbbfkvq3QaKBi5BXSFrIK8QjFH25ITp8qJtWg7rpNZBMZs7as2bOREqHGQCWfEgSAyfxPXuPxI7JJCVV4qDZPSlp59ow3eBlqkwjJKTUIY0zpTY60dCBgyQ51juCsWBEU026EiWGl+nDoirz20hWGJWdBDiKeHyS/HWc1F9GIBCGWe7BHOksAkWz0CkUIxoj0iRfXjgeRXKwHydeO0sdTWLe1Y2oqCgnm64xgE0BlngzmUy8mcnHm2Uz30uSSUuC9MHJdUtJGR76gIl8psZGOkidjtmxVY5AiAR4yvdaWwhd3VFKK+NQ9UGIExslJQsR0iTjMSRopEfJHcUnw6S6MfYYTyqqaxrJ7SRx2bQKfSjEZFIbsDDpWdJaAJNNIIIkSU9MkkqfwLJlIpnDiA5YU9kMUIkAMpAWrvZWq5W6T8fkCiUGk+4T8kk4Gk3g2L7zmLOgCtNqPVwdGUnxyJJFWmM9MJ98BuLlVrpG8fPAcgwnFvKAjA+JwHy4CQnWCZYaUgspVoTjMkk3SqmwTOpmgZsiLrPPhgCZAVN1mQbaZpb59xgY1lSmijGya2sSxPHwIolAWyuGTrRq5kehqtVfRioswlrkhbu8Gp7qWtgosLHZyBfIdig2BVad9YW8fpgunr8wjKGhEPlCOx/F6dN9pGoJBC/3Yp38I5hHj0ChZJ6NwlWijOPKNVwZdJ+CGNlQXLSSYo9z1h9X7YgmJAIr0DsLYa8sQIwGK0bgnfEkbCR1md4nK0lI0QgKaVDdoQBWrVuLpkXXo2r2vEw2Fw5h+/0nEejspHcoCKmnOcmxWJ/xBiMxb9Ms1K5ch4qZc7OZPB9p2QQaSSWMwdFSjIxPUjBBAce5YT0nVlBrs+BqS4J8qKbe1UIHXCrZsFKo5cyMvenrzI4tdEOCOjMhW0ldyZdTqFlW5UW40AGBpCqSxM1igkgsDFuwC57+s7CSjTvMVlglM5JnzqJ08wez+md1uvC+bzyOpz+0BZGxMajMFbJ4XtGyNf79I60InGrDxRktWHzXZ0mbfZzIRMYrUwFT13Cz6QlUiZ30Esp56RWsMUJiI7lz8iaExAIaTX1EKZCYazmIJH0wKScpiZARIXCRpIQodSZCbTRhQ5gUIkEgO88MwJ2MwikkYJ8cgb/9ZVQf/g0aBjqw7rYtePe9n6eYuwguYuvQpUt4+eGtSJC7Mm4WAn3TNx+HlVxYilQFnVTZAMQjMYz2j6K3rQ0Hvvs1MiXyDknmGeR8RTxSO2EQq0y/5w9z5mUkQ0wjk5ijqg1Ho6t5JsWyJ2ZnFZZOcgEEWGHJRJLUl4hH1gFTBjUaFxGOxin3Jc0ZGsEbLx+DdOgFFO3dhsqxITSWVKO80I/5t27B9HdtxPpvfxfvf3obrrr5Foxe7MLxnzyV00tffT02PvxI2nukUAtCpt42EZzAa5R5XTjwMgkiyd1m3oicZUV1ptO41roTopzgN8ocDEmaABwJL0JQLSYGsGDS2wzTvHVo+sDVmHvDVSie5oGZ4vCJJIEkaYfI5wYiIrF4FJHwBEoinWgeeRUlEwFcVV5H/NCMhnfdyDvac0BLFR3+Yr7vbW3lXe96+Y84+ctf5PSzcu48rLv/gTRQIRs+hmI0yPTdvhNHiSNIwiQ0U/4IXEscr3W8hL5kOdqjM7X6lO6PR5IFOCUvwzWNDhwpvgOd0UIMj5JbInDOhmJMLzEhHlyEse5TCBHZDYVIzUMTmC+cRbk5irriKjitNt6BRQ9thcnuQPG8+UQ2zVndKKydhpEL5/nxyWe3wVFM775ubdY9LaQRgx0daN328xwMVgpEPOSHx3q6ud9ndi7mZMOqniWTytrIj95R9CPUWTuQVNV0/stqWpf9m3Go8rOImotRYRfR4pHQQCG035yE4JQwXLkG43Tf6GQcMvnfFeJxNBdKmF1TjwK7E4WNTfyL/QcPahUPHex490Xe2Lbg7ntSMSHfHX3qR+kBMG6r7v0MZm68Med8Kw9hk5gcDvDBZZGWmDMs7N2S5ngZxUsmGRuLnqPAcJRsWua2zB4+fXoQ8plTaLaPotoloJz8XYklCZ8UhyMewuSZ/RgnspkI2VBMuW9zaTnqS6vo1RKmbboZc/7xn9H0oY/C09SU1YOzz/0GBx99BH1HW/Hq44+lXR3b4vS+PY9+he+nbtd/8UGUNM7IuC8yvxq7PSsDUxU114bH5CL8KbKI0jc7VEnhkq6y92Bz+c9gFSJaWYdsc5Sin337zgI7PomK899FWfujGG/bjx2/bsUzTx1A6+F2jI9TOBlsRr2/Gn6XJz3Kqfpc2ZJlcFVVIxmJYDIY4OfmfpxyaPp9+NvfQl/rkewO038hCjd3feXhvJa4+ftPoGTGDC28JeE0uJww5p1q3qol+dDtgXdjx/B6uipxwEyj6t3nsMq3l54iH0ygVca+k1acCzoRaf8xJs4/j4HXt1HQ0o/YJA1MhNzDcB2m+cvhdRbAM2s2Fn7931B1/Q1I0HXjdnrbMzj+ve/QMxFNnVPpIfSU0Whx1PraTuDV/3giBzBzU+8hTrDR/siwHoIaKiU8/s4dJ+Y37QT4Wjzdczt5ZTtXbYZ6ddluLC06jDhL58j9xChv3n5hHcZixNbEgh5TF0yJIKT4GGaqQdQUVaLI4eapnoVCPxOpWM0N70YtNePWfNsdiASGsPOeu3Dwa49kAYQxP0amHNT221/j9M4duRMBM5qw6qtfQ6PLxX8zj+Gtb0pnTDmAWaSiFeSAQyOz8HzfOkQoGWDVSlFM4l1VL6LWeYH7tWQijuGICa/2tWAixgKPUVKRAJbZz6OMPuj3lWLmJ+9Bxeq1mLh0Mes7l3a/hKPf+kYagESDoeqppGooAGQknLmWGoBXfvA9DFGIOXXrIlOodtj5PSxNNJMX4HNY+QAzL8bSWhZEJCj+3dO7DI+1343eWDE3AIclhA82/Ayl1ss86I9T4n7g0mwMhOwk9TAWOTtQZlVQWuBFKdmof+58NNxyG2bd/epTAdyI6D3PGGUMAAAAASUVORK5CYII=";
            // The icon always comes from this embedded string; the image field decides only
            // whether it is shown, not which picture.
            byte[] imageBytes = Base64Codec.decode(imageString);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes,0, imageBytes.length);
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            imageView.setBackgroundColor(Color.argb(200, 66, 56, 57));
            imageView.setPadding(0, 10, 0, 0);
            this.rootLayout.addView(imageView);
        }
        // Added after the optional icon, so when present the icon sits between the title and the
        // message.
        this.rootLayout.addView(this.messageView);
        this.rootLayout.addView(this.buttonTable);
            
        return rootLayout;
    }

    @Override
    public final void onClick(View view)
    {
        // Matching is by reference; a view that is none of these buttons matches nothing, and the
        // dialog simply closes.
        for (int i = 0; i < this.items.length; i++)
        {
           
            if (view == this.buttons[i])
            {
                PendingRequest action = new PendingRequest(this.context, this.items[i].requestCode, this.items[i].text);

                if (this.host != null)
                {
                    // Copies the request's context and text onto the shared host, overwriting what
                    // it held, so the host reflects the last clicked option.
                    action.callback = this.host;
                    action.callback.context = action.context;
                    action.callback.text = action.text;
                }

                switch (action.requestCode)
                {
                    // The option's own text is replaced by a fixed address, and the process ends
                    // right after the view intent is sent.
                    case 2:
                        action.text = "http://www.google.co.il/";
                        action.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.text)));
                        System.exit(0);
                        break;
                    // The text must parse into a URI that some installed activity can open;
                    // otherwise startActivity throws ActivityNotFoundException. The app keeps
                    // running.
                    case 30:
                    	action.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.text)));
                        break;
                    // Same launch as code 30, but the process ends afterwards.
                    case 40:
                        action.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.text)));
                        System.exit(0);
                        break;
                    case 60:
                    	// The text must be a decimal integer: "42" leads to fetchOffer(42), while
                    	// "abc" throws NumberFormatException before any request. The null listener
                    	// means no result returns to this dialog.
                    	CatalogRequests catReq = new CatalogRequests(action.context, null);
                    	catReq.fetchOffer(Integer.parseInt(action.text));
                        break;
                    case 70:
                        // Case-sensitive exact match, so "ok" or "Cancel" both take the cancel
                        // branch. Both branches read action.callback, which is assigned only when
                        // setHost gave a host.
                        if (0 == action.text.compareTo("OK"))
                        {
                        	action.callback.confirm();
                        	FlowController hst = action.callback;
                        	// Show the result message in a follow-up dialog, if there is one
                        	if (hst.paymentInfo.getMessage() != null)
                        	{
                        		OptionItem okItems[] = { new OptionItem(1, "OK", "") };
                        		// Empty title and empty image, so the follow-up has no icon; it
                        		// uses the owner's context rather than this dialog's.
                        		OptionsDialog followUp = new OptionsDialog(hst.owner.getContext(), "", "", hst.paymentInfo.getMessage(), okItems);
                        		// Set directly so clicks on the follow-up reach the same
                        		// controller.
                        		followUp.host = hst;
                        		followUp.show();
                        	}
                        }
                        else
                        {
                        	FlowController hst = action.callback;
                        	// Cancelled with a null listener, so the outcome is not reported back
                        	// here.
                        	GameRequests gr = new GameRequests(hst.context, (SKListener) null);
                        	gr.cancelPayment(hst.paymentInfo.getPaymentId());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Runs after every click that does not end the process, including ones that only started a
        // request, so the dialog never waits for a result.
        this.dismiss();
    }

    /**
     * Call before show so that clicks can pass the controller on; a later call affects only clicks
     * made after it.
     */
    public final void setHost(FlowController host)
    {
        this.host = host;
    }
	@Override
	public final void onErrorResponse(APIResponseItem response) {
	
		
	}
	@Override
	public final void onResponse(APIResponseItem response, int code) {
		this.dismiss();
	
		
	}
}
