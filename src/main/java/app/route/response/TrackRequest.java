/*
 * Describes a request for the latest track point, identified by a session id, a track id and an
 * optional trace id. toParams turns the fields into a string map: sid is always sent; tid and trid
 * are sent only when positive; trname and accuracy only when non-empty; correction is always sent
 * as a mode name. The shorter constructors default traceId and correction to -1 and accuracy to an
 * empty string.
 */
package app.route.response;

import android.text.TextUtils;

import app.common.ParamsBuilder;
import app.common.RequestBase;

import app.route.model.TextChecks;
import app.route.model.TravelMode;
import app.sdk.core.internal.util.NetworkUtil;

import java.util.HashMap;

public final class TrackRequest extends RequestBase {
    public long sessionId;
    public long trackId;
    public long traceId;
    public int correction;
    public String accuracy = "";
    /**
     * No constructor sets traceName, so it is sent only after being assigned a non-empty value.
     */
    public String traceName;

    @Override
    public final int getCommand() {
        return NetworkUtil.COMMAND_LATEST_POINT;
    }

    public TrackRequest(long sessionId, long trackId) {
        this(sessionId, trackId, -1);
    }

    public TrackRequest(long sessionId, long trackId, long traceId) {
        this(sessionId, trackId, traceId, -1, "");
    }

    public TrackRequest(long sessionId, long trackId,
                        long traceId,
                        int correction, String accuracy) {
        this.sessionId = sessionId;
        this.trackId = trackId;
        this.traceId = traceId;
        this.correction = correction;
        this.accuracy = accuracy;
    }

    @Override
    public final HashMap<String, String> toParams() {
        ParamsBuilder paramsConstructor = new ParamsBuilder();
        paramsConstructor.put("sid", "" + sessionId);
        paramsConstructor.putLongIf("tid", trackId, (trackId > 0));
        paramsConstructor.putLongIf("trid", traceId, (traceId > 0));
        paramsConstructor.putStringIf("trname", traceName, (!TextUtils.isEmpty(traceName)));

        // A correction of 1 is sent as "driving"; the default -1, like any other value, is sent as
        // "n".
        paramsConstructor.put("correction", TravelMode.modeName(correction));
        paramsConstructor.putStringIf("accuracy", accuracy, (TextChecks.isNotEmpty(accuracy)));
        return paramsConstructor.build();
    }

    @Override
    public final int getCategory() {
        return 0;
    }
}
