package app.sdk.core.internal.util;

import app.route.response.ApiResponse;

/**
 * Responses made on the device when no request could be sent.
 */
public final class ErrorFactory {

    /** Code 3003, the same failure ApiResponse.parse gives to an empty or broken reply. */
    public static ApiResponse createErrorResponse() {
        // The code stays 3003 so callers handle this like a failed reply.
        return new ApiResponse(3003, "网络请求失败", "网络不可用", "");
    }
}
