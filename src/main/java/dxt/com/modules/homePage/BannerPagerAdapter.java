package dxt.com.modules.homePage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of views; each page object is the view itself, which
 * isViewFromObject relies on.
 */
public final class BannerPagerAdapter extends PagerAdapter
{
  final DXTRecommendAct activity;
  public List pages;

  public BannerPagerAdapter(DXTRecommendAct act, List paramList)
  {
    activity = act;
    pages = paramList;
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)pages.get(paramInt), 0);
    return pages.get(paramInt);
  }

  @Override
  public final void finishUpdate(View paramView)
  {
  }

  @Override
  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)pages.get(paramInt));
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  @Override
  public final int getCount()
  {
    return pages.size();
  }
}
