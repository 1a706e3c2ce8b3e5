/*
 * Static overloads that fill in defaults and forward click, view, page start and end, and app
 * start events to StatisticsUtils. Short forms chain into longer ones with empty pos, args and
 * c_m. Clicks and views send is_anchor 0, pageStart defaults it to 1, and pageEnd defaults it to
 * 0. The click, view, eventTongji, appStart and Activity pageEnd paths drop calls with a null
 * context, while the Activity pageStart and all Fragment forms pass it straight on.
 */
package cn.lannenia.common.statistics;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import b.c.a.p;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsAgent
{

	/**
	 * Has no null check of its own; the six-argument form below does it.
	 */
	public static void click(Context context, long item_id, int md, String pos_, String args_)
	{
		click(context, item_id, md, pos_, args_, "");

	}

	public static void view(Context context, long item_id, int md, String pos_, String args_)
	{
		if (context != null)
		{
			view(context, item_id, md, pos_, args_, "");
		}
	}



	/**
	 * Uses the seven-argument StatisticsUtils.eventTongji, with empty strings for the last two.
	 */
	public static void eventTongji(Context context, String type, int item_id, int model, int is_anchor)
	{
		if (context == null)
		{
			return;
		}
		StatisticsUtils.eventTongji(context, type, item_id, model, is_anchor, "", "");
	}

	/**
	 * Chains to the five-argument form, which sends is_anchor 1.
	 */
	public static void pageStart(Activity context, int item_id, int model)
	{
		pageStart(context, item_id, model, "", "");

	}

	/**
	 * Unlike pageStart, sends is_anchor 0 with empty pos and args.
	 */
	public static void pageEnd(Activity context, int item_id, int model)
	{
		if (context != null)
		{
			StatisticsUtils.pageViewEnd(context, p.PAGE_VIEW_END.a(), item_id, model, 0, "", "");
		}
	}

	public static void pageStart(Activity context, int item_id, int model, String pos, String arg, int is_anchor)
	{
		StatisticsUtils.pageViewStart(context, p.PAGE_VIEW_START.a(), item_id, model, is_anchor, pos, arg);
	}

	public static void pageStart(Fragment context, int item_id, int model)
	{
		pageStart(context, item_id, model, "", "");

	}

	public static void pageEnd(Fragment context, int item_id, int model)
	{
		StatisticsUtils.pageViewEnd(context, p.PAGE_VIEW_END.a(), item_id, model, 0, "", "");
	}

	public static void pageStart(Fragment context, int item_id, int model, String pos, String arg, int is_anchor)
	{
		StatisticsUtils.pageViewStart(context, p.PAGE_VIEW_START.a(), item_id, model, is_anchor, pos, arg);
	}

	public static void appStart(Context context, String start_type, int start_num)
	{
		if (context == null)
		{
			return;
		}
		// Args carry JSON such as {"start_type":"cold","start_num":3}; if a put fails, the partly
		// filled object is still sent.
		JSONObject jo = new JSONObject();
		try
		{
			jo.put("start_type", start_type);
			jo.put("start_num", start_num);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Sent under the literal event name app-start, with empty strings and 0 elsewhere.
		StatisticsUtils.eventTongji(context, "app-start", "", "", 0, "", jo.toString(), "");
	}

	public static void click(Context context, long item_id, int md, String pos_, String args_, String cm)
	{
		if (context != null)
		{
			StatisticsUtils.eventTongji(context, p.CLICK.a(), item_id, md, 0, pos_, args_, cm);
		}
	}

	/**
	 * Chains to the five- and then six-argument click with empty pos, args and c_m.
	 */
	public static void click(final Context context, final long item_id, final int md)
	{
		click(context, item_id, md, "", "");
	}

	public static void view(Context context, long item_id, int md, String pos_, String args_, String cm)
	{
		if (context != null)
		{
			StatisticsUtils.eventTongji(context, p.VIEW.a(), item_id, md, 0, pos_, args_, cm);
		}
	}

	public static void view(Context context, long item_id, int md)
	{
		view(context, item_id, md, "", "");
	}

	/**
	 * is_anchor defaults to 1 here, while the matching pageEnd sends 0.
	 */
	public static void pageStart(Activity context, int item_id, int model, String pos, String arg)
	{
		pageStart(context, item_id, model, pos, arg, 1);
	}

	public static void pageEnd(Activity context, long item_id, int model, String pos, String arg, int is_anchor)
	{
		if (context != null)
		{
			StatisticsUtils.pageViewEnd(context, p.PAGE_VIEW_END.a(), item_id, model, is_anchor, pos, arg);
		}
	}

	public static void pageEnd(Activity context, long item_id, int model, String pos_, String args_)
	{
		if (context != null)
		{
			StatisticsUtils.pageViewEnd(context, p.PAGE_VIEW_END.a(), item_id, model, 0, pos_, args_);
		}
	}

	public static void pageStart(Fragment context, int item_id, int model, String pos_, String args_)
	{
		pageStart(context, item_id, model, pos_, args_, 1);
	}

	/**
	 * Like the other Fragment forms, this forwards a null context unchecked.
	 */
	public static void pageEnd(Fragment context, long item_id, int model, String pos_, String args_)
	{
		StatisticsUtils.pageViewEnd(context, p.PAGE_VIEW_END.a(), item_id, model, 0, pos_, args_);
	}

	public static void pageEnd(Fragment context, long item_id, int model, String pos_, String args_, int is_anchor)
	{
		StatisticsUtils.pageViewEnd(context, p.PAGE_VIEW_END.a(), item_id, model, is_anchor, pos_, args_);
	}

}
