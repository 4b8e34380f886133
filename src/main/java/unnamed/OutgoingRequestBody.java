/*
 * Abstract request body that exposes a content type and serialized content, with a factory that
 * turns a form parameter map into a JSON envelope wrapped in a FormRequestBody.
 */
package unnamed;

import com.galmelix.iot.iapp.br.utils.SafeHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OutgoingRequestBody {
    public abstract String contentType();

    /**
     * The serialized body that goes into the request message.
     */
    public abstract String getContent();


    public static OutgoingRequestBody createFormBody(String contentType, HashMap<String, ?> params) {
        if (params == null || contentType == null) {
            return null;
        }
        // Only the exact form-urlencoded type is accepted; any other type, or a null map or type,
        // yields null.
        if (!contentType.equals("application/x-www-form-urlencoded")) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject bodyJson = new JSONObject();
            jsonObject.put("bodyType", 305);
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // List values become JSON arrays of SafeHelper strings, and other values go in as
                // they are.
                if (value instanceof List) {
                    JSONArray jsonArray = new JSONArray();
                    for (Object item : (List<?>) params.get(key)) {
                        jsonArray.put(SafeHelper.getString(item));
                    }
                    bodyJson.put(key, jsonArray);
                } else {
                    bodyJson.put(key, value);
                }
            }
            // bodyData holds the parameters as a nested JSON string, e.g.
            // {"bodyType":305,"bodyData":"{\"a\":\"1\"}"}.
            jsonObject.put("bodyData", bodyJson.toString());
            String result = jsonObject.toString();
            return result != null ? new FormRequestBody(contentType, result) : null;
        } catch (Exception e) {
            return null;
        }
    }

}
