/*
 * Builds a flat JSON object string from alternating key and value arguments.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {


    /**
     * Even indexes must hold String keys, each followed by its value; getJsonStr("a", 1, "b", "x")
     * gives {"a":1,"b":"x"}. No arguments give null rather than "{}", and a repeated key keeps its
     * last value.
     */
    public static String getJsonStr(Object... params){
        JSONObject jObject = new JSONObject();
        int length = params.length;
        if (length == 0 ){
            return null;
        }
        for (int i = 0; i < length; i++) {
            if (i % 2 == 0){
                try {
                    jObject.put((String) params[i], params[i+1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return jObject.toString();
    }


}
