/*
 * Fluent helper that fills one JSONObject: start with build(), chain add() calls, and create()
 * hands back that same object, which stays live.
 */
package cn.lannenia.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectBuilder{
    public JSONObject mJSONObject;

    public static JSONObjectBuilder build(){
        return new JSONObjectBuilder();
    }

    public JSONObjectBuilder(){
        mJSONObject = new JSONObject();
    }

    public JSONObjectBuilder add(String key,Object value){
        // Null values are skipped, leaving the key absent.
        if(value != null){
            try {
                mJSONObject.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public JSONObject create(){
        return mJSONObject;
    }
}
