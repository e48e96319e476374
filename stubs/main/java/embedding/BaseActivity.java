package embedding;

import android.app.Activity;

/**
 * Stand-in for the embedded UI engine's activity, which is not available here: a plain Activity.
 */
public class BaseActivity extends Activity {
}
