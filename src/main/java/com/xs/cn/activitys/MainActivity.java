package com.xs.cn.activitys;

import android.app.Activity;

/**
 * Declares an empty Activity subclass.
 */
public class MainActivity extends Activity {
}
