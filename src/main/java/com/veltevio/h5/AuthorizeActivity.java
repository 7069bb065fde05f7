package com.veltevio.h5;

import android.app.Activity;
import android.os.Bundle;

public class AuthorizeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes inside onCreate, so it never shows a screen.
        finish();
    }
}
