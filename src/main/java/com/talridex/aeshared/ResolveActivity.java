/*
 * Looks for installed services that answer an intent whose action is decoded from a Base64 string,
 * and shows the result. Up to two of these services, apart from one excluded package, are listed,
 * each with a button that opens that app's system details page. When none are found, the list is
 * hidden and a message says so. An OK button closes the screen. A report button starts an email
 * with the log file attached, its subject giving the total number of services found, and then
 * closes the screen.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.Base64;

import java.util.List;

public class ResolveActivity extends Activity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.resolveLayout);
        TextView mainText = (TextView)findViewById(ViewIds.mainText);
        // Holds the raw count of matched services for the email subject, including entries that
        // are skipped below. It stays 0 if the lookup throws.
        int nServices = 0;

        // Find all services available on the system with a particular license ID
        try
        {
            String base64 = "";
            String licenseId = new String(Base64.decode(base64, Base64.DEFAULT));
            // Get a list of services
            Intent intent = new Intent(licenseId);
            PackageManager pm = getPackageManager();
            List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
            nServices = services.size();

            LinearLayout ll = (LinearLayout)findViewById(ViewIds.servicesLayout);
            // An empty result hides the whole list layout and replaces the main text.
            if (services.size()==0)
            {
                mainText.setText(getString(StringIds.noLicenseServiceFound));
                ll.setVisibility(View.GONE);
            }
            else
            {
                String message = getString(StringIds.licenseServicesFound) + "\n" + getString(StringIds.licenseServicesHint);
                ll.setVisibility(View.VISIBLE);
                int count = 0;              
                for (ResolveInfo info : services)
                {
                    if (info != null)
                    {
                        // A service is skipped when its package name equals the string
                        // Misc.xorString returns. Entries without service or application info are
                        // skipped too.
                        boolean myOwn = false;
                        if (info.serviceInfo != null && info.serviceInfo.applicationInfo != null)
                            if (info.serviceInfo.packageName != null)
                                if (info.serviceInfo.packageName.contentEquals(Misc.xorString("", (char)11)))
                                    myOwn = true;

                        if (info.serviceInfo != null && info.serviceInfo.applicationInfo != null)
                        if (myOwn == false)
                        {
                            // Only the first two kept services fill the two fixed rows; later ones
                            // only raise count.
                            if (count==0)
                            {
                                final TextView tv1 = (TextView)findViewById(ViewIds.serviceLabel1);
                                // The first row falls back to the package name when there is no
                                // non-localized label. The second row uses the label as it is.
                                if (info.serviceInfo.applicationInfo.nonLocalizedLabel != null && info.serviceInfo.applicationInfo.nonLocalizedLabel.length()>0)
                                    tv1.setText(info.serviceInfo.applicationInfo.nonLocalizedLabel);
                                else
                                    tv1.setText(info.serviceInfo.packageName);
                                final String servicePackage = info.serviceInfo.packageName;
                                Button openApp1 = (Button)findViewById(ViewIds.serviceButton1);
                                openApp1.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View arg0) 
                                    {
                                        try
                                        {
                                            // Opens the system's details page for the service's
                                            // package.
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
                                            intent.setData(Uri.parse("package:" + servicePackage));  
                                            startActivity(intent);
                                        }
                                        catch (Exception e) {
                                            AE5MobileActivity.appendErrorLog("Exception " + e);
                                        }
                                    }
                                });
                            }
                            else if (count==1)
                            {
                                final TextView tv1 = (TextView)findViewById(ViewIds.serviceLabel2);
                                tv1.setText(info.serviceInfo.applicationInfo.nonLocalizedLabel);
                                final String servicePackage = info.serviceInfo.packageName;
                                Button openApp1 = (Button)findViewById(ViewIds.serviceButton2);
                                openApp1.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View arg0) 
                                    {
                                        try
                                        {
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
                                            intent.setData(Uri.parse("package:" + servicePackage));  
                                            startActivity(intent);
                                        }
                                        catch (Exception e) {
                                            AE5MobileActivity.appendErrorLog("Exception " + e);
                                        }
                                    }
                                });
                            }
                            count++;
                        }
                    }
                }
                // With exactly one kept service the second row is hidden; with two or more, both
                // rows stay visible.
                if (count==1)
                {
                    LinearLayout ll1 = (LinearLayout)findViewById(ViewIds.service2Layout);
                    ll1.setVisibility(View.GONE);
                }
                AE5MobileActivity.appendErrorLog(message);
                mainText.setText(message);
            }
        }
        catch (Exception e)
        {
            // Any failure is only logged. The buttons below are still wired, so the screen can
            // still be closed or a report sent.
            Logger.logVerbose("" + e.getMessage());
        }

        Button okButton = (Button)findViewById(ViewIds.okButton);
        okButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                ResolveActivity.this.finish();
            }
        });

        Button sendReportButton = (Button)findViewById(ViewIds.sendReportButton);
        // The count is copied to a final local so the click listener can use it.
        final int count = nServices;
        sendReportButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:"));
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                // The chooser is started from this intent, and this activity then finishes at
                // once, without waiting for the email to be sent.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AE5MobileActivity.attachLogFile(ResolveActivity.this, sendIntent);
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support request license failure " + count);
                startActivity(Intent.createChooser(sendIntent, "Send email..."));
                ResolveActivity.this.finish();

            }
        });
    }
}
