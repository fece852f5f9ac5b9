/*
 * Reads the integer errNum field from a JSON reply, stores it in the static errNum and returns it.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：解析返回结果中的errNum
 */

public class JsonParseForErrNum {

    public static int errNum;

    public static int parseJson(Context context, String json) {
        try {
            JSONObject errNum_json = new JSONObject(json);
            // get().toString() accepts the value as either a JSON number or a numeric string, e.g.
            // 0 or "0".
            errNum = Integer.parseInt(errNum_json.get("errNum").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // 解析失败时不沿用上次的值，-1不是任何成功码
            errNum = -1;
        }
        // On malformed JSON or a missing errNum key, -1 is returned.
        return errNum;
    }
}
