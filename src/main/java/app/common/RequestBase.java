package app.common;

import java.util.HashMap;

/**
 * A request to the track service: its command number, its category and its parameters.
 */
public abstract class RequestBase {

    /**
     * Selects the track-service path that NetworkUtil.request calls.
     */
    public abstract int getCommand();

    public abstract HashMap<String, String> toParams();

    public abstract int getCategory();
}
