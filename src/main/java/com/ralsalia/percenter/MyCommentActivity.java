/*
 * Only shows the activity_welcome layout; it holds no state and handles no messages or clicks.
 */
package com.ralsalia.percenter;

import android.app.Activity;
import android.os.Bundle;

import com.ralsalia.R;

public class MyCommentActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
