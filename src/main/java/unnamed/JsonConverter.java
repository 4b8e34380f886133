package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Converts between JSON and service-info objects: parses an array into parameter bundles, builds a
 * detail object, and serializes one back.
 */
public interface JsonConverter {

    public List<ParamBundle> parseList(JSONArray arr, String delete) throws JSONException;

    public JsonObjectInfo getDetail(String reduce, String s);

    String toJson(String delete, JsonObjectInfo serviceInfo) throws JSONException;
}
