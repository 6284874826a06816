/*
 * Shows the shared message layout with whatever text it holds by default, plus an exit button. No
 * text is set and nothing is retried here; the button only finishes the activity.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class RetryServerActivity extends Activity 
{

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
            setContentView(LayoutIds.messageLayout);

            Button exitButton = (Button)findViewById(ViewIds.exitButton);
            exitButton.setOnClickListener(new View.OnClickListener() 
            {

                @Override
                public void onClick(View arg0) 
                {
                    RetryServerActivity.this.finish();
                }
            });          
    }
}
