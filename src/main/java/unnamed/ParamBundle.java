/*
 * Holds an id, a type and a label, plus a map of string parameters. putParam ignores null or empty
 * keys but stores null values.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamBundle {

    public String id;
    public String type;
    public String label;

    public Map<String, String> params = new HashMap<>();

    public ParamBundle(String id, String type, String label) {
        this.id = id;
        this.type = type;
        this.label = label;
    }

    public ParamBundle() {

    }

    public String getId() {
        return id;
    }

    public void putParam(String key, String value) {
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it show up in this bundle.
     */
    public final Map<String, String> getParams() {
        return params;
    }
}
