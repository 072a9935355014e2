/*
 * Maps the checked radio button in SearchAct's tab group to a TabHost tab, selecting that tab by
 * its tag.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.widget.RadioGroup;

final class SearchTabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final SearchAct activity;

    SearchTabChangeListener(SearchAct a) {
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two search buttons leave the current tab unchanged. The tags must
        // match the ones the tabs were registered with, or setCurrentTabByTag finds nothing.
        switch (checkedId) {
            case R.id.search_result:
                this.activity.tabHost.setCurrentTabByTag("searchResult");
                break;
            case R.id.search_hot_words:
                this.activity.tabHost.setCurrentTabByTag("hotWords");
                break;
        }
    }
}
