package cn.lannenia.common.net.mode;

/**
 * The envelope every API answer comes in: {status, desc, data}; status 1000 is success.
 */
public class ApiResult<T> {
    /**
     * Gson fills these fields by reflection. A field missing from the JSON stays 0 or null, so a
     * missing status reads as 0, not as success.
     */
    private int status;
    private String desc;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
