/*
 * Shows a validation-error dialog whose text is chosen by the integer extra "Msg". Some codes get
 * fixed text and others a string resource; code 0 also lists installed services that match an
 * intent built from a Base64 string. The message is appended to the error log and shown in a
 * linkified TextView. The activity finishes when the user presses OK or contact support. The
 * support button exists only when TaskRegistry.listener is not in info-only mode, and it opens an
 * email chooser with the log file attached.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import android.util.Base64;

import java.util.List;

public class MessageViewer  extends
    Activity  
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setTitle("Validation error");
    	
    	Intent i = getIntent();
    	Bundle extras = i.getExtras();
    	// Missing extras leave value at 0, which selects the branch that searches for services.
    	int value = 0;
    	if(extras !=null)
    	{
    	    value = extras.getInt("Msg");
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Validation error");
		
    	String message = new String();
    	// Codes 2, 3, 21, 0 and 8 have their own messages; any other value gets the final fallback
    	// text.
    	if (value == 2)
    		message = "This app cannot run in an emulated environment!";
    	else if (value == 3)
    	{
    		// Info-only mode selects the second resource; the same flag also hides the support
    		// button below.
    		if (!TaskRegistry.listener.showsInfoOnly())
    			message = getString(StringIds.crack_software_found);
    		else
    			message = getString(StringIds.crack_software_found_no_contact);
    	}
    	else if (value == 21)
    	{
    		message = getString(StringIds.validation_error);
    	}
    	else if (value == 0)
    	{
    		if (TaskRegistry.listener.showsInfoOnly())
    			message = "This app can only run when no software is installed on your device that is used to crack other apps.";
    		else
    			message = "This app can only run when no software is installed on your device that is used to crack other apps. If you think this is not the case, please contact us at support@app.example.";
    		
    		// see whether we can find services that could be used for licence cracking to show them
    		try
    		{
    			// The intent action is decoded from Base64 at run time, and queryIntentServices
    			// returns the services that can handle that intent.
    			List< ResolveInfo > rsInfo = getPackageManager().queryIntentServices(new Intent(new String(Base64.decode("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuSUxpY2Vuc2luZ1NlcnZpY2U=", Base64.DEFAULT))), 0);
    			// With more than one match, the message switches to a listing; a single match or
    			// none keeps the default text.
    			if (rsInfo.size() > 1)
    			{
    				message = getString(StringIds.crack_services_found);
    				message += "\n\n";
    					
    				for (ResolveInfo info : rsInfo)
    				{
    					if (info != null)
    					{
    						if (info.serviceInfo != null && info.serviceInfo.applicationInfo != null)
    						{
    							// Only entries with service and application info and a positive
    							// priority are listed. A null nonLocalizedLabel shows up as "null"
    							// through string concatenation.
    							if (info.priority > 0)
    							{
    								message += "* ";
    								message += info.serviceInfo.applicationInfo.nonLocalizedLabel;
    								message += "\n";
    							}
    						}
    					}
    				}
    				
    				message += "\n";
    				message += getString(StringIds.crack_services_uninstall);
    				
    			}
    		}
    		catch (Exception ex)
    		{}
    	}
    	else if (value == 8)
    	{
    		message = getString(StringIds.signature_failed);
    	}
    	else
    		message = "This app can only run using an original Play Store app: if you installed a custom ROM, please find an official Play Store apk.";

		// Every message, whichever branch chose it, is appended to the error log before the dialog
		// is built.
		AE5MobileActivity.appendErrorLog(message);
		
		final SpannableString s = new SpannableString(message);
		TextView tv = new TextView(this);
		tv.setPadding(10, 10, 10, 10);
		tv.setText(s);
		// The auto-link mask and LinkMovementMethod make addresses and links in the message
		// tappable.
		tv.setAutoLinkMask(Linkify.ALL);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		Linkify.addLinks(s, Linkify.WEB_URLS);
		builder.setView(tv);
		
		builder.setPositiveButton(getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				    
						finish(); 
					}
				} 
		);

		if (!TaskRegistry.listener.showsInfoOnly())
		{
	    	// The code is copied into a final local so the anonymous listener can use it.
	    	final int msg = value;
			builder.setNegativeButton("Contact support",
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							// ACTION_SENDTO with a "mailto:" URI narrows the chooser to email
							// apps. The read-URI grant added below lets the receiving app open the
							// attached log.
							Intent intent = new Intent(Intent.ACTION_SENDTO);
							intent.setData(Uri.parse("mailto:")); 
							intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
							AE5MobileActivity.attachLogFile(MessageViewer.this, intent);

							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							
							// The subject for code 3 differs from the others only in the capital
							// letter of "Support".
							if (msg == 3)
								intent.putExtra(Intent.EXTRA_SUBJECT, "AEM support request license failure");
							else
								intent.putExtra(Intent.EXTRA_SUBJECT, "AEM Support request license failure");
							
							startActivity(Intent.createChooser(intent, "Send email..."));
							
						    
							// The activity finishes right after the chooser is started, whether or
							// not an email is sent.
							finish(); 
						}
					} 
			);
		}

		AlertDialog validationDialog = builder.create();
		validationDialog.show();
    }
}
