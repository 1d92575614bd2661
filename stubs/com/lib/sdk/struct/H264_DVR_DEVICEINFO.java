// Stand-in for the device SDK's device information (stubs/): filled from a camera's SystemInfo reply.
package com.lib.sdk.struct;

import com.basic.G;

import org.json.JSONException;
import org.json.JSONObject;

public class H264_DVR_DEVICEINFO {
    public String sSerialNumber;

    public void ParserFromJson(byte[] json) {
        try {
            sSerialNumber = new JSONObject(G.ToStringJson(json)).getJSONObject("SystemInfo").optString("SerialNo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
