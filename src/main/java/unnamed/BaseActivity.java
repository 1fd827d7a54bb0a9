package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: the support AppCompat activity, whose action bar each screen sets from its
 * own Toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
