/*
 * Shows a fixed message telling the user to create a Documents folder on internal storage. Its
 * exit button only finishes this activity.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class NoDocumentsActivity extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.messageLayout);

        TextView mainText = (TextView)findViewById(ViewIds.mainText);
        mainText.setText("The app needs to write files to the Documents folder, which does not seem to be present on your device. Please create a Documents folder inside the 'Internal Storage' folder using a file manager app like Files.\n");

        Button exitButton = (Button)findViewById(ViewIds.exitButton);
        exitButton.setOnClickListener(new View.OnClickListener() 
        {

            @Override
            public void onClick(View arg0) 
            {
                // Finishing returns to whatever started this activity; nothing is checked or
                // retried here.
                NoDocumentsActivity.this.finish();
            }
        });
    }
}
