package dxt.com.sqcutil;

import android.view.View;

/**
 * Implemented by adapters that feed a list with a pinned section header.
 */
public interface SectionViewProvider {
    /**
     * @param position adapter中position
     * @return 0 for a negative position, 2 for the last row of a section, otherwise 1
     */
    public int getSectionViewType(int position);

    /**
     * bind view header data to view
     * @param view
     * @param position adapter中position
     */
    public void bindHeader(View view, int position);
}
