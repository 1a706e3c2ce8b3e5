/*
 * Reports view and click events for one item, keyed by ad_item_id, md, is_anchor and the optional
 * c_m, pos and args, to StatisticsUtils.eventTongji. Nothing is sent until setAdEventData or
 * setIsNeedTongji(true) sets isNeedTongji. A view is sent only when the window has focus, the
 * layout sits mostly inside the bounds given to tongjiView, and its key was not sent in the last
 * 10 seconds, as tracked in ETADUtils' static maps. It can also clip its drawing to a rounded
 * rectangle, and it notifies a weakly held listener on detach.
 */
package cn.lannenia.common.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import b.c.a.p;

import java.lang.ref.WeakReference;

public class ETADLayout extends RelativeLayout
{
	public long ad_item_id=-1;
	/**
	 * -1 means none; otherwise view events are also sent with this id, and statisticsChildClick
	 * sends clicks only for it.
	 */
	public int child_ad_item_id=-1;
	public int md = 1;
	public int is_anchor = 0;
	public String c_m="";
	public String pos = "";
	public String args = "";
	public View mView;
	public Context ctx;
	/**
	 * tongjiView never reports views for this id; clicks still go out.
	 */
	public static final int TIME_LINE_NOW_ID = -10000;

	public int radius;
	public Path roundPath;
	public RectF rectF;
	public static final int HEADLINE_ITEM_PV_ADD=100;
	/**
	 * Set to HEADLINE_ITEM_PV_ADD to have each accepted view also stamped into ETADUtils' headline
	 * PV map.
	 */
	public int item_pv_add_type=0;

	/**
	 * Held weakly, so the layout does not keep the listener alive.
	 */
	public WeakReference<OnViewDestroyListener> mDestroyListener;
	/**
	 * The shorter screen side, used as the right bound in checkIsItemLocalRight: 1080 for a
	 * 1080x2340 screen in either orientation.
	 */
	public int main_screenWidth;
	public boolean isNeedTongji=false;

	public String event_view= p.VIEW.a();
	public String event_click= p.CLICK.a();
	
	public ETADLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ETADLayout(Context context)
	{
		super(context);
		init(context);
	}
	
	public ETADLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		ctx = context;
		mView = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		if (width > height) {
			//横屏下用高度
			main_screenWidth = height;
		} else {
			//竖屏下用宽度
			main_screenWidth = width;
		}
	}
	
	public void setAdEventData(long item_id_, int md_, int is_anchor_)
	{
		ad_item_id = item_id_;
		md = md_;
		is_anchor = is_anchor_;
		isNeedTongji=true;
	}
	public void setAdEventDataOptional(String c_m_, String pos_, String args_)
	{
		 c_m=c_m_;
		 pos = pos_;
		 args = args_;
	}
	public void setChildEventData(int item_id_)
	{
		child_ad_item_id=item_id_;
	}
	public void setAdEventData(long item_id_, int md_, int is_anchor_,String view,String click)
	{
		ad_item_id = item_id_;
		md = md_;
		is_anchor = is_anchor_;
		event_view=view;
		event_click=click;
		isNeedTongji=true;
	}
	public void setItemPvAddType(int item_pv_add_type)
	{
		this.item_pv_add_type=item_pv_add_type;
	}
	public void setIsNeedTongji(boolean tongji)
	{
		isNeedTongji=tongji;
	}
	public  void tongjiView(int listview_top,int listview_bottom)
	{
		if(!isNeedTongji){
			return;
		}
		if (!hasWindowFocus())
		{
			//窗口没有焦点时不做曝光统计
			return;
		}

		// Position goes first because checkIsItemTimeRight stamps the time map, so off-screen
		// calls don't use up the 10-second window; TIME_LINE_NOW_ID items that pass the position
		// test are still stamped.
		if (checkIsItemLocalRight(listview_top, listview_bottom) && checkIsItemTimeRight() && ad_item_id!=TIME_LINE_NOW_ID)
		{
			statisticsView();
		}
	}
	public void tongjiClick()
	{
		if(!isNeedTongji){
			return;
		}
		statistClick();
	}

	public void statisticsChildClick()
	{
		if(!isNeedTongji){
			return;
		}
		try
		{
			if(child_ad_item_id!=-1)
			{
				StatisticsUtils.eventTongji(ctx, event_click, child_ad_item_id, md, is_anchor, pos, args, c_m);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	private void statistClick()
	{
		try
		{
			StatisticsUtils.eventTongji(ctx, event_click, ad_item_id, md, is_anchor, pos, args, c_m);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	private void statisticsView()
	{
		try
		{
			StatisticsUtils.eventTongji(ctx, event_view, ad_item_id, md, is_anchor, pos, args, c_m);

			if(child_ad_item_id!=-1){
				StatisticsUtils.eventTongji(ctx, event_view, child_ad_item_id, md, is_anchor, pos, args, c_m);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		

	}

	/**
	 * The top-left corner may put at most half the item past each edge: height 200 with bounds
	 * 100..1900 needs a top in (0, 1800), and width 300 on a 1080 screen needs a left edge in
	 * (-150, 930). An exception counts as not visible.
	 */
	public  boolean checkIsItemLocalRight(int listview_top,int listview_bottom)
	{
		try
		{
			boolean result = false;
			int []location = new int[2] ;
			getLocationOnScreen(location);//获取View在屏幕上的位置
			if (location[1] > (listview_top- this.getHeight()/2)
					&& location[1] <(listview_bottom- this.getHeight()/2)
					&& location[0]> - this.getWidth()/2
					&& location[0] < main_screenWidth - this.getWidth()/2)
			{
				result = true;
			}
			return  result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}

	public boolean checkIsItemTimeRight()
	{
		// The key omits c_m, is_anchor and the child id, so items that differ only in those share
		// one throttle entry.
		String item_key=ad_item_id+"#"+md+"#"+pos+"#"+args;
		if(ETADUtils.getItemTimeMap().containsKey(item_key))
		{
			long time=ETADUtils.getItemTimeMap().get(item_key);
			long now_time=System.currentTimeMillis();

			// Strictly more than 10000 ms: stamped at 0, a call at 4000 returns false without
			// restamping, and one at 12000 returns true and restamps.
			if(now_time-time>10000)
			{
				ETADUtils.getItemTimeMap().put(item_key,System.currentTimeMillis());
				if(item_pv_add_type==HEADLINE_ITEM_PV_ADD){
					ETADUtils.getHeadlineItemPVMap().put(item_key,System.currentTimeMillis());
				}
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			ETADUtils.getItemTimeMap().put(item_key,System.currentTimeMillis());
			if(item_pv_add_type==HEADLINE_ITEM_PV_ADD){
				ETADUtils.getHeadlineItemPVMap().put(item_key,System.currentTimeMillis());
			}
			return true;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Clipping before super.draw limits the background and all children to the rounded path.
		try {
			if (roundPath != null && rectF != null) {
				canvas.clipPath(roundPath);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		super.draw(canvas);

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		if (mDestroyListener!=null&&mDestroyListener.get()!=null){
			mDestroyListener.get().onDestroy();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The path is rebuilt on every layout from the measured size.
		if (roundPath != null && rectF != null) {
			rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
			roundPath.reset();
			roundPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
		}
	}

	public void setRoundLayoutRadius(int radius) {
		// A positive radius sets a software layer and an empty path that onLayout fills; zero or
		// less drops the path, so draw stops clipping.
		if (radius > 0) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			this.radius = radius;

			roundPath = new Path();
			rectF = new RectF();
			postInvalidate();
		} else {
			roundPath = null;
			rectF = null;
		}
	}

	public void setOnDestroyListener(OnViewDestroyListener listener) {
		mDestroyListener =new WeakReference<>(listener);
	}

	public String getArgs() {
		return args;
	}

	public int getMd() {
		return md;
	}

	public String getPos() {
		return pos;
	}
}
