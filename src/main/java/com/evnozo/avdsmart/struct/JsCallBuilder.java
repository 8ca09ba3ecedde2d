/*
 * Builds a JavaScript call string that passes JSON data, a type and an id to a named function.
 */
package com.evnozo.avdsmart.struct;

import android.util.Log;

import org.json.JSONObject;

public class JsCallBuilder {
    private JSONObject data;
    private String type;
    private String id;

    public JsCallBuilder(JSONObject json, String type_, String id_) {
        data = json;
        type = type_;
        // The type prompter is sent as hotspot, so scripts see a single type for both.
        if(type.equals("prompter")) type = "hotspot";
        id = id_;
    }

    public String buildCall(String fName) {
        Log.d("TransparentWebView", fName + " with type " + type + " and id " + id);
        // For example, buildCall("show") with type hotspot and id 3 gives show({...}, "hotspot",
        // "3"); type and id are inserted as given.
        return String.format("%s(%s, \"%s\", \"%s\");", fName, data.toString(), type, id);
    }
}
