/*
 * Carries the paging and filter values of a history query and turns them into the string map that
 * NetworkUtil.request encodes. Its command maps to the track/history path there. Every field is
 * sent except accuracy, which is left out when it is null or empty.
 */
package app.route.response;

import android.text.TextUtils;

import app.common.ParamsBuilder;
import app.common.RequestBase;

import app.route.model.TravelMode;
import app.sdk.core.internal.util.NetworkUtil;

import java.util.HashMap;

/**
 * History query: the points of one terminal between two times (milliseconds).
 */
public final class RouteRequest extends RequestBase {
    public long sessionId;
    public long trackId;
    public long startTime;
    public long endTime;
    public int correction;
    public int recoup;
    public int gap;
    public int order;
    public int page;
    public int pageSize;
    public String accuracy;

    public RouteRequest(long sessionId, long trackId, long startTime, long endTime,
                        int correction, int recoup, int gap, int order,
                        int page, int pageSize, String accuracy) {
        this.sessionId = sessionId;
        this.trackId = trackId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.correction = correction;
        this.recoup = recoup;
        this.gap = gap;
        this.order = order;
        this.page = page;
        this.pageSize = pageSize;
        this.accuracy = accuracy;
    }

    @Override
    public final int getCommand() {
        return NetworkUtil.COMMAND_HISTORY;
    }

    @Override
    public final HashMap<String, String> toParams() {
        ParamsBuilder paramsConstructor = new ParamsBuilder();
        // Numbers become decimal text by string concatenation, e.g. sessionId 12 gives "12". The
        // keys are lower-case, such as starttime and pagesize.
        paramsConstructor.put("sid", "" + sessionId);
        paramsConstructor.put("tid", "" + trackId);
        paramsConstructor.put("starttime", "" + startTime);
        paramsConstructor.put("endtime", "" + endTime);
        // correction is the one numeric field sent as a name, the text TravelMode.modeName returns
        // for it, not its number.
        paramsConstructor.put("correction", TravelMode.modeName(correction));
        paramsConstructor.put("recoup", "" + recoup);
        paramsConstructor.put("gap", "" + gap);
        paramsConstructor.put("order", "" + order);
        paramsConstructor.put("page", "" + page);
        paramsConstructor.put("pagesize", "" + pageSize);
        // With accuracy "" or null the key is absent from the map rather than sent empty.
        paramsConstructor.putStringIf("accuracy", accuracy, !TextUtils.isEmpty(accuracy));
        return paramsConstructor.build();
    }

    @Override
    public final int getCategory() {
        return 0;
    }
}
