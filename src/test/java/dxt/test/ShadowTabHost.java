package dxt.test;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run, so a tab's Intent content is started (Robolectric fakes TabHost). */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
