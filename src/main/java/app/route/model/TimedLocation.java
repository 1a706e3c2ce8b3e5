/*
 * Holds the locate time of a route endpoint parsed from JSON. parse reads the time, createtime and
 * locatetime strings, converts them with NumberParser, and also parses the same JSON as a
 * LocationPoint. Of these values, only locatetime is kept in a field.
 */
package app.route.model;

import app.common.JsonParams;
import app.common.NumberParser;

public final class TimedLocation {
    public long locateTime;

    @Deprecated
    public final void setTime(long time) {
    }

    public final void setLocation(LocationPoint location) {
    }


    @Deprecated
    public final void setCreateTime(long createTime) {
    }

    public final long getLocateTime() {
        return locateTime;
    }

    public final void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }

    public static TimedLocation parse(String json) {
        JsonParams paramsParser = new JsonParams();
        paramsParser.parse(json);
        paramsParser.getString("location");
        String time = paramsParser.getString("time");
        String createTime = paramsParser.getString("createtime");
        String locateTime = paramsParser.getString("locatetime");

        TimedLocation timedLocation = new TimedLocation();
        // The whole JSON, not its location value, is passed to LocationPoint.parse.
        timedLocation.setLocation(LocationPoint.parse(json));
        timedLocation.setTime(NumberParser.toLong(time));
        timedLocation.setCreateTime(NumberParser.toLong(createTime));
        timedLocation.setLocateTime(NumberParser.toLong(locateTime));
        return timedLocation;
    }
}
