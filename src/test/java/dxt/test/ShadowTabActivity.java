package dxt.test;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets the real TabActivity run. */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivityGroup {
}
