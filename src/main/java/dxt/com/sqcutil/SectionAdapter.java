/*
 * Joins several adapters into one list in which adapter i is section i with title i. Each flat
 * position is mapped to a section and a row by locatePosition, which walks the adapters summing
 * their counts; item, view type and view calls then go to that section's adapter with the row.
 * getView shows the header inside the item view only for row 0, and the scroll callback and
 * SectionViewProvider methods let SQC_SectionListView keep a pinned header. setAdapters and
 * setSections must be called before use, with at least as many adapters as titles.
 */
package dxt.com.sqcutil;

import DPhoneAppStore.com.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 
 * 将所有listview adapter集合为对应的section集合
 * 
 */
public final class SectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionViewProvider{
    
    List adapters; // 适配器集合
    List sectionTitles; // 所有section 标题集合 
    SectionCallback callback; // 回调接口
    
    /**
     * 
     * 构造方法
     * @param callback 回调接口
     */
    public SectionAdapter(SectionCallback callback)
    { 
        this.callback = callback;
    }
    
    public final int getCount()
    {
        int count = 0; // 总listItem数
        // Loops over the titles, so adapters beyond the title count are not counted.
        int sectionCount = sectionTitles.size(); // Section 数目
        for(int k = 0; k < sectionCount; k++) 
            count += ((Adapter)adapters.get(k)).getCount(); 
        return count;
        
    }
    
    public final Object getItem(int position)
    { 
        SectionPosition section = locatePosition(position); 
        return ((Adapter)adapters.get(section.sectionIndex)).getItem(section.rowInSection); 
    } 

    public final long getItemId(int position)
    { 
        return 0L; 
    } 
    

    /**
     * 给你一个position 定位此条目属于那个分类，在分类列表中第几项（即当前分类第几项）
     * @param position
     * @return 分类及分类中的位置
     */
    private SectionPosition locatePosition(int position) 
    { 
        // Example: counts 3 and 2, position 4: at i=0 row 4 and base 3; at i=1 row 1 and base 5 >
        // 4, so section 1, row 1. A position at or beyond the total leaves sectionIndex -1.
        SectionPosition sp = new SectionPosition(this);
        sp.rowInSection = -1;  
        sp.sectionIndex = -1; 
        int base = 0;
        for(int i = 0; i < adapters.size(); i++) 
        { 
            sp.rowInSection = position - base; // 计算出对应的分类中第几项
            base += ((Adapter)adapters.get(i)).getCount(); 
            if(position < base) // 将当前项在集合中的总数与position进行比较，如果大于position 的话 知道当前position属于adapters集合的那个位置
            { 
                sp.sectionIndex = i; 
                break; 
            } 
        } 
        return sp;
    } 

    /**
     * Sums the section adapters' view type counts; getItemViewType offsets each adapter's types by
     * the counts of the sections before it, so no two sections share a type number.
     */
    public final int getViewTypeCount() 
    { 
        int count = 0;
        for(int j = 0; j < sectionTitles.size(); j++) 
            count += ((Adapter)adapters.get(j)).getViewTypeCount(); 

        return count; 
    } 

    public final int getItemViewType(int position) 
    { 
        SectionPosition section = locatePosition(position);
        int type = ((Adapter)adapters.get(section.sectionIndex)).getItemViewType(section.rowInSection); 
        // A negative type (IGNORE_ITEM_VIEW_TYPE) is passed on as it is.
        for(int k = 0; type >= 0 && k < section.sectionIndex; k++) 
            type += ((Adapter)adapters.get(k)).getViewTypeCount(); 
        // Example: sections with 2 and 3 view types; type 1 in section 1 becomes 1 + 2 = 3.
        return type; 
    } 

    public final View getView(int position, View convertView, ViewGroup parent) 
    { 
        SectionPosition section = locatePosition(position);
        // 将position对应的view交由分类Adapter进行处理
        View view = ((Adapter)adapters.get(section.sectionIndex)).getView(section.rowInSection, convertView, parent); 
        // Each section adapter's item views must contain header_parent with a header TextView
        // inside it.
        RelativeLayout headerParent = (RelativeLayout)view.findViewById(R.id.header_parent); 
        TextView header = (TextView)headerParent.findViewById(R.id.header); 
        // if position 对应的listItem是分类项 显示分类项，否则隐藏分类项
        if(section.rowInSection == 0) 
        {
           // Row 0 is the first item of a section, so its header shows the section title.
           headerParent.setVisibility(View.VISIBLE); 
           header.setText((CharSequence)sectionTitles.get(section.sectionIndex));
        } 
        else 
           headerParent.setVisibility(View.GONE);
        
        return view;
    } 

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    { 
        // Only SQC_SectionListView gets the first visible position for its pinned header.
        if(view instanceof SQC_SectionListView) 
            ((SQC_SectionListView)view).updateHeader(firstVisibleItem); 
    } 
    
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
    
    public final void setAdapters(List adapters)
    { 
        this.adapters = adapters; 
    } 
    public final void setSections(List sectionTitles) 
    { 
        this.sectionTitles = sectionTitles; 
    } 
    
    public final int getSectionViewType(int position)
    {
        int type = 0;
        if(position >= 0)
        { 
            int sectionEnd = 0; 
            // Example: counts 3 and 2; position 2 ends section 0 and gets 2, position 3 gets 1,
            // position 4 gets 2.
            SectionPosition section = locatePosition(position);
            for(int k = 0; k <= section.sectionIndex;) 
            { 
                sectionEnd += ((Adapter)adapters.get(k)).getCount(); 
                k++; 
            } 
            if(sectionEnd == -1 || position != sectionEnd - 1) 
                type = 1; 
            else 
                type = 2; 
        } 

        return type;
    } 

    public final void bindHeader(View view, int position) 
    { 
        // Sets header_text only when the position falls inside a section.
        if(locatePosition(position).sectionIndex >= 0) 
            ((TextView)view.findViewById(R.id.header_text)).setText((CharSequence)sectionTitles.get(locatePosition(position).sectionIndex)); 
    } 
    
}
