package com.torvato.sdk.s.core.activity;

import android.app.Activity;

public class TorvatoBaseActivity extends Activity {
}
