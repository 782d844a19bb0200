package com.garveren.activity;

import android.app.Activity;

/**
 * The Activity that the app's screens extend.
 */
public class BaseActivity extends Activity {
}
