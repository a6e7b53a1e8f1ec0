package gg.allabex.app.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. BaseApplication tracks the resumed one as the current activity.
 */
public class BaseActivity extends AppCompatActivity {
}
