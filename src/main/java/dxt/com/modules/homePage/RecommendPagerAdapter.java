/*
 * Pager adapter whose page objects are the page views themselves. instantiateItem adds
 * pages.get(position) to the ViewPager at index 0 and returns it, destroyItem removes the view
 * found at the same position, and isViewFromObject compares identity. Because destroyItem looks
 * the view up by position, pages must keep its order while pages are on screen.
 */
package dxt.com.modules.homePage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class RecommendPagerAdapter extends PagerAdapter
{
  final DXTRecommendAct activity;
  public List pages;

  public RecommendPagerAdapter(DXTRecommendAct act, List pages)
  {
    activity = act;
    this.pages = pages;
  }

  @Override
  public final Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)pages.get(position), 0);
    return pages.get(position);
  }

  @Override
  public final void finishUpdate(View container)
  {
  }

  @Override
  public final void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)pages.get(position));
  }

  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public final int getCount()
  {
    return pages.size();
  }
}
