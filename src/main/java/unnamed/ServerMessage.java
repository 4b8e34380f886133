/*
 * Holds one server message: its id and name, a map of header strings and a map of body values,
 * each value held as a list of strings. parseBody takes JSON text whose "bodyData" field is itself
 * JSON object text. It adopts the header map as stringValues and fills listValues from the inner
 * object's keys, in a way chosen by the "bodyType" field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerMessage implements MessageData  {

    public HashMap<String, String> stringValues = new HashMap<String, String>();
    public String id;
    public String name;
    public HashMap<String, List<String>> listValues = new HashMap<String, List<String>>();

    /**
     * Only mName and mId are stored; the other arguments are not kept.
     */
    public ServerMessage(String packageName, String mName, String origId, int bodyKey, String mId) {
        this.name = mName;
        this.id = mId;
    }

    public String getId() {
        return id;
    }

    public HashMap<String, String> getStringValues()
    {
        return stringValues;
    }

    public HashMap<String,List<String>> getListValues()
    {
        return listValues;
    }

    public String getName() {
        return name;
    }

    /**
     * stringValues becomes the passed map itself. listValues is not cleared first, so calling this
     * again merges new keys over old ones.
     */
    public void parseBody(HashMap mHeader, String jsonBody) {

        this.stringValues = mHeader;
        try {
            JSONObject jbody = new JSONObject(jsonBody);
            String bodyType = jbody.getString("bodyType");
            String bodyData = jbody.getString("bodyData");

            // For "305", each value is read as an array of strings; if that fails, it is stored as
            // a single string. {"a":["x","y"],"b":"z"} gives a → [x, y] and b → [z].
            if (bodyType.equals("305")) {
                JSONObject dataValue = new JSONObject(bodyData);
                Iterator itr = dataValue.keys();
                while (itr.hasNext()) {
                    String key = itr.next().toString();
                    try{
                        JSONArray values = dataValue.getJSONArray(key);
                        List<String> data = new ArrayList<String>();
                        for(int i = 0; i < values.length();i++){
                            data.add((String) values.get(i));
                        }
                        listValues.put(key,data);
                    }catch (Exception e){
                        String value = dataValue.getString(key);
                        List<String> data = new ArrayList<String>();
                        data.add(value);
                        listValues.put(key,data);
                    }
                }
            } else {
                // For any other type, every value is stored as a one-element list of its string
                // form.
                JSONObject dataValue = new JSONObject(bodyData);

                Iterator itr = dataValue.keys();
                while (itr.hasNext()) {
                    String key = itr.next().toString();
                    String value = dataValue.getString(key);
                    List<String> data = new ArrayList<String>();
                    data.add(value);
                    listValues.put(key,data);
                }
            }
        } catch (Exception e) {
            // Any parse failure surfaces as IllegalArgumentException, and keys stored before the
            // failure remain in listValues.
            throw new IllegalArgumentException("Invalid message body", e);
        }
    }

}
