/*
 * Activity whose only content is a dialog showing an urgent message. It shows the demo text when
 * the purchase manager reports a demo, with any "Msg" extra from the launching intent appended.
 * The positive button opens the store listing of the matching edition through the store app and
 * then finishes the activity; cancel just finishes it.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.TextView;

public class UrgentMessageViewer extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);  
        setTitle("Important!");
        
		// The demo text replaces the default one rather than adding to it.
		String msg = getString(StringIds.urgentMessage);
		if( PurchaseManager.instance.isDemoVersion())
			msg = getString(StringIds.urgentMessageDemo);

		Bundle extras = getIntent().getExtras();
        // The extra is appended directly after the base text, with no separator.
        if ( extras != null)
        	msg += extras.getString("Msg");
		

    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	
    	alertDialogBuilder.setTitle("Important!");
    	
		SpannableString spannableString = new SpannableString(msg);
		// A plain TextView with 10 px padding on each side becomes the dialog's content view in
		// place of a standard message.
		TextView hyperLinkTextView = new TextView(this);
		hyperLinkTextView.setPadding(10, 10, 10, 10);		
        hyperLinkTextView.setText(spannableString);

    	alertDialogBuilder.setView(hyperLinkTextView);

    	    	
    // set positive button to open the Play Store page of the app
    	alertDialogBuilder.setPositiveButton(getString(StringIds.openPlayStore), new DialogInterface.OnClickListener() 
    	{
    		@Override
    		public void onClick(DialogInterface dialog,int id) 
    		{
    			dialog.dismiss();
    			
    			// launch the Play Store page of the demo or the full version
    			Intent intent = new Intent(Intent.ACTION_VIEW);
    			// The listing matches the running edition: the demo package id for a demo, the
    			// full package id otherwise.
    			if( PurchaseManager.instance.isDemoVersion())
        			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talridex.aemobiledemo"));
    			else
    			{
        			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talridex.aemobile"));		
    			}
    				
    			// Restricting the intent to the store app's package makes the link open there
    			// instead of in a browser.
    			intent.setPackage("com.android.vending");
    			startActivity(intent);
				
				// wait briefly before finishing this activity
				 try {Thread.sleep(500);} catch (InterruptedException e) {}			

    			
    			UrgentMessageViewer.this.finish();    			
    		}
    	});
    	
    // set negative button to cancel action
    	alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel),new DialogInterface.OnClickListener() 
    	{
    		@Override
    		public void onClick(DialogInterface dialog,int id) 
    		{
    			dialog.dismiss();
    			// Cancelling also finishes the activity, so neither button leaves the bare
    			// activity on screen.
    			UrgentMessageViewer.this.finish();
    		}
    	});
    	
    // show the dialog    	
    	AlertDialog alertDialog = alertDialogBuilder.create();
    	alertDialog.show();		    	
    }
}
