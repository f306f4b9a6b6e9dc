package com.norvitix.hamim.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of AppBaseActivity and BaseActivity2.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
