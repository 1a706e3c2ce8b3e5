/*
 * Starts one asynchronous AMap POI keyword search, optionally limited to an area, and reports
 * results only through the given listener.
 */
package app.tracking;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.api.services.poisearch.PoiSearch;

public class PoiSearchHelper {
    public static void searchPoi(Context context, @Nullable String search, @Nullable PoiSearch.SearchBound bound, int pageNum, PoiSearch.OnPoiSearchListener poiSearchListener) {
        //keyWord表示搜索字符串，
        //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串表示全国范围内搜索
        PoiSearch.Query query = new PoiSearch.Query(search, "", "");

        //设置每页最多返回多少条poi item
        query.setPageSize(20);
        // pageNum is passed through unchecked.
        query.setPageNum(pageNum);
        // Each call builds its own PoiSearch, so concurrent searches never share a query or a
        // listener.
        PoiSearch poiSearch = new PoiSearch(context, query);

        // A null bound leaves the search limited only by the empty city code.
        if (bound != null) {
            poiSearch.setBound(bound);
        }
        //POI搜索参数设置完毕，调用以下方法，开启异步搜索
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        //POI异步搜索方法，通过POISearch.OnPoiSearchListener监听返回POI搜索结果
        poiSearch.searchPOIAsyn();
    }
}
