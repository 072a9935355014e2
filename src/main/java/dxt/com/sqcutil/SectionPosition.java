/*
 * Result of SectionAdapter's lookup: the section holding a flat position and the row within it;
 * sectionIndex is -1 past the end.
 */
package dxt.com.sqcutil;

public final class SectionPosition
{
    final SectionAdapter adapter;
    public int sectionIndex; // 对应分类
    public int rowInSection; // 对应分类中第几项

    public SectionPosition(SectionAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public final String toString()
    { 
        return "index is " + sectionIndex + "   position is " + rowInSection; 
    } 
}
