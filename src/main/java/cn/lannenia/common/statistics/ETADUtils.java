/*
 * Keeps static Hashtable maps, two of which ETADLayout stamps when it accepts a view event, and
 * walks a view tree to run tongjiView on visible ETADLayouts. Each getter creates its map on first
 * use; clearMapData empties and nulls all three so the next getter starts fresh, while
 * clearHeadlineItemPVMap only empties the headline map.
 */
package cn.lannenia.common.statistics;

import android.view.View;
import android.view.ViewGroup;

import java.util.Hashtable;

public class ETADUtils
{
    public static final String ETADUtils_NONE = "none";//在ETADUtils_NONE里面的卡片内部都不做统计。

    /**
     * Maps an item key to the last accepted view time in milliseconds.
     */
    public static Hashtable<String, Long> itemTimeMap;
    public static Hashtable<String, Long> headlineItemPVMap;
    public static Hashtable<Integer, Long> cardTimeMap;

    public static Hashtable<String, Long> getHeadlineItemPVMap()
    {
        if (headlineItemPVMap == null)
        {
            headlineItemPVMap = new Hashtable<String, Long>();
        }
        return headlineItemPVMap;
    }

    public static Hashtable<String, Long> getItemTimeMap()
    {
        if (itemTimeMap == null)
        {
            itemTimeMap = new Hashtable<String, Long>();
        }
        return itemTimeMap;
    }

    public static Hashtable<Integer, Long> getCardTimeMap()
    {
        if (cardTimeMap == null)
        {
            cardTimeMap = new Hashtable<Integer, Long>();
        }
        return cardTimeMap;
    }

    public static void clearHeadlineItemPVMap()
    {
        if (headlineItemPVMap != null)
        {
            headlineItemPVMap.clear();
        }
    }

    public static void clearMapData()
    {

        if (itemTimeMap != null)
        {
            itemTimeMap.clear();
            itemTimeMap=null;
        }
        if (cardTimeMap != null)
        {
            cardTimeMap.clear();
            cardTimeMap=null;
        }
        if (headlineItemPVMap != null)
        {
            headlineItemPVMap.clear();
            headlineItemPVMap=null;
        }
    }



    //查询viewGroup下面有没有ETADLayout，或者和ETADLayout为父子关系
    public static synchronized void viewAllETADLayouts(ViewGroup viewGroup, int top, int bottom)
    {
        // Static synchronized, so concurrent walks serialize on the ETADUtils class lock.
        if (viewGroup == null)
        {
            return;
        }

        // Each recursion level has its own try, so an exception stops only the remaining siblings
        // at that level.
        try
        {
            // A visible ETADLayout root is checked but not searched, so ETADLayouts nested inside
            // it are never reached; an invisible one still has its children scanned.
            if (
                    viewGroup.getVisibility()==View.VISIBLE &&
                    (viewGroup instanceof ETADLayout))
            {
                ((ETADLayout) viewGroup).tongjiView(top, bottom);
            }
            else
            {
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View child = viewGroup.getChildAt(i);
                    // Only visible ViewGroups are followed, skipping any whose tag is the string
                    // ETADUtils_NONE; a null or non-string tag passes.
                    if (child.getVisibility()==View.VISIBLE &&
                            (child instanceof ViewGroup) && (child.getTag() == null || !(child.getTag() instanceof String) || !((String) child.getTag()).equals(ETADUtils_NONE)))
                    {
                        if (child instanceof ETADLayout)
                        {
                            ((ETADLayout) child).tongjiView(top, bottom);
                        }
                        else
                        {
                            viewAllETADLayouts((ViewGroup) child, top, bottom);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
