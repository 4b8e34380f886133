/*
 * Converts between bus protocol payloads and JSON text, keyed by numeric codes: 101 online, 102
 * offline, 103 busAddrQuery, 104 busAddrResponse, 201 request and 202 response. encode builds JSON
 * from a RouterInfo, a service URL string, an OutgoingRequest or a Response. getProtocolType maps
 * a bus message's "protocolType" field back to the same codes. decode first checks the message
 * type and the code, then rebuilds the object that the code stands for. parseHeaders turns the
 * nested "apiHeaders" object into a string map for both the request and response paths. Failures
 * are printed and become null results, not thrown exceptions.
 */
package unnamed;

import com.galmelix.iot.iapp.bcs.adapter.BusMessage;
import com.galmelix.iot.iapp.bcs.api.Response;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolMessageCodec {
    /**
     * Returns the JSON text for messageType. It returns null for an unknown code, a null request
     * or response, or a failed put. The data argument must be the type that the chosen case casts
     * it to.
     */
    public static String encode(int messageType, Object data) {
        String result = null;
        Response response;
        JSONObject headers;
        Iterator iterator;
        String msg;
        OutgoingRequest requestMsg;
        final String buildLog;
        // Cases 101, 102 and 104 write the same three RouterInfo fields and differ only in the
        // protocolType string, so decode can share one branch for them.
        switch(messageType) {
            case 101:
                BusRouterClient.RouterInfo online = (BusRouterClient.RouterInfo)data;
                JSONObject onlineJson = new JSONObject();

                try {
                    onlineJson.put("protocolType", "online");
                    onlineJson.put("serviceUrl", online.url);
                    onlineJson.put("protocolBusAddr", online.address);
                    onlineJson.put("serviceProcessId", online.pid);
                    result = onlineJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                BusRouterClient.RouterInfo offline = (BusRouterClient.RouterInfo)data;
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("protocolType", "offline");
                    jsonObject.put("serviceUrl", offline.url);
                    jsonObject.put("protocolBusAddr", offline.address);
                    jsonObject.put("serviceProcessId", offline.pid);
                    result = jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                // A query carries only the service URL, which decode returns as a plain String for
                // code 103.
                String serviceUrl = (String)data;
                JSONObject queryJson = new JSONObject();

                try {
                    queryJson.put("protocolType", "busAddrQuery");
                    queryJson.put("serviceUrl", serviceUrl);
                    result = queryJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                BusRouterClient.RouterInfo jsonObj = (BusRouterClient.RouterInfo)data;
                JSONObject responseJson = new JSONObject();

                try {
                    responseJson.put("protocolType", "busAddrResponse");
                    responseJson.put("serviceUrl", jsonObj.url);
                    responseJson.put("protocolBusAddr", jsonObj.address);
                    responseJson.put("serviceProcessId", jsonObj.pid);
                    result = responseJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 201:
                requestMsg = (OutgoingRequest)data;
                JSONObject json;
                // A null request skips the JSON building and leaves result null.
                if(requestMsg != null) {
                    json = new JSONObject();

                    try {
                        json.put("protocolType", "request");
                        json.put("apiUri", requestMsg.apiUri);
                        json.put("serviceApi", requestMsg.serviceApi);
                        json.put("method", requestMsg.method);
                        JSONObject setSendCount = new JSONObject();
                        // Each header is copied into a nested object under "apiHeaders", and each
                        // key is cast to String. parseHeaders reads this object back on the decode
                        // side.
                        iterator = requestMsg.headers.keySet().iterator();

                        while(iterator.hasNext()) {
                            msg = (String)iterator.next();
                            setSendCount.put(msg, requestMsg.headers.get(msg));
                        }

                        json.put("apiHeaders", setSendCount);
                        // decode casts "apiBody" back to String, so the body content has to
                        // serialise as a JSON string for a request to round-trip.
                        json.put("apiBody", requestMsg.body.getContent());
                        result = json.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                buildLog = "Build request msg=" + result;
                break;
            // This is the last case, so leaving the switch needs no break; a null response leaves
            // result null.
            case 202:
                response = (Response)data;
                if(response != null) {
                    json = new JSONObject();

                    try {
                        json.put("protocolType", "response");
                        headers = new JSONObject();
                        iterator = response.headers().keySet().iterator();

                        String key;
                        while(iterator.hasNext()) {
                            key = (String)iterator.next();
                            headers.put(key, response.headers().get(key));
                        }

                        json.put("apiHeaders", headers);
                        // resCode is stored as an int, and decode reads it back with a cast to
                        // Integer.
                        json.put("resCode", response.code());
                        json.put("resMsg", response.message());
                        json.put("resBody", response.body());
                        json.put("key_svc_response_api", response.api());
                        json.put("handshake", response.handState());
                        result = json.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }

        return result;
    }

    /**
     * Returns -1 for a null message, a bus type other than 100, or content that fails to parse or
     * lacks "protocolType". It returns 0 for an unrecognised protocolType string. For example,
     * content {"protocolType":"request"} with type 100 gives 201.
     */
    public static int getProtocolType(BusMessage message) {
        if(message == null) {
            return -1;
        } else if(message.type != 100) {
            String invalidTypeMsg = "" + message.type;
            return -1;
        } else {
            try {
                JSONObject ee = new JSONObject(message.content);
                String e = ee.getString("protocolType");
                return e.equals("online")?101:(e.equals("offline")?102:(e.equals("busAddrQuery")?103:(e.equals("busAddrResponse")?104:(e.equals("request")?201:(e.equals("response")?202:0)))));
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Returns null unless the message has bus type 100 and its protocolType code equals
     * expectType. For example, expectType 103 with "online" content yields null because 101 is not
     * 103. Any failure inside a branch also leaves the result null.
     */
    public static Object decode(int expectType, BusMessage message) {
        if(message == null) {
            return null;
        } else if(message.type != 100) {
            String invalidTypeMsg = "" + message.type;
            return null;
        } else {
            // The content is parsed here and again below. Because a match requires a successful
            // parse, jsonObject below is non-null whenever a case branch runs.
            int messageType = getProtocolType(message);
            if(messageType != expectType) {
                String notExpectedMsg = "Not expected protocol type " + messageType + " expect type=" + expectType + ",content=" + message.content;
                return null;
            } else {
                Object ret = null;
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(message.content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Codes with no case here, such as a matching 0 or -1, fall through and return
                // null.
                switch(expectType) {
                    case 101:
                    case 102:
                    case 104:
                        BusRouterClient.RouterInfo serviceApi = new BusRouterClient.RouterInfo();

                        try {
                            serviceApi.address = jsonObject.getString("protocolBusAddr");
                            serviceApi.url = jsonObject.getString("serviceUrl");
                            // getString and getInt throw when a key is missing, so a partial
                            // RouterInfo is never returned.
                            serviceApi.pid = jsonObject.getInt("serviceProcessId");
                            ret = serviceApi;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 103:
                        try {
                            ret = jsonObject.getString("serviceUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 201:
                        try {
                            // Every request field is read with get and a cast, so a missing key or
                            // a value of the wrong type aborts the whole decode to null. The
                            // sender's bus address and pid come from the BusMessage, not from the
                            // JSON.
                            String apiUri = (String)jsonObject.get("apiUri");
                            String param = (String)jsonObject.get("method");
                            String serviceApi1 = (String)jsonObject.get("serviceApi");
                            HashMap headers = parseHeaders((JSONObject)jsonObject.get("apiHeaders"));
                            String apiBody = (String)jsonObject.get("apiBody");
                            ServerMessage serverMessage = new ServerMessage(param, apiUri, message.sourceAddr, message.pid, serviceApi1);
                            apiBody.length();
                            serverMessage.parseBody(headers, apiBody);
                            ret = serverMessage;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 202:
                        try {
                            // Only resCode is mandatory here besides apiHeaders. opt returns null
                            // for absent keys, so resMsg, resBody, the api key and handshake may
                            // be null.
                            int e = ((Integer)jsonObject.get("resCode")).intValue();
                            String resMsg = (String)jsonObject.opt("resMsg");
                            HashMap headers1 = parseHeaders((JSONObject)jsonObject.get("apiHeaders"));
                            String resBody = (String)jsonObject.opt("resBody");
                            String key_svc_response_api = (String)jsonObject.opt("key_svc_response_api");
                            String handShakeState = (String)jsonObject.opt("handshake");
                            Response response = new Response.Builder()
                                    .code(e)
                                    .message(resMsg)
                                    .api(key_svc_response_api)
                                    .headers(headers1)
                                    .markHandShake("true".equals(handShakeState))
                                    .extra(message.payload)
                                    .body(resBody)
                                    .build();
                            ret = response;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                }

                return ret;
            }
        }
    }

    /**
     * Returns null for a null object. Otherwise each value is read with getString, and if a read
     * fails the loop stops and the entries gathered so far are returned.
     */
    public static HashMap<String, String> parseHeaders(JSONObject object) {
        if(object == null) {
            return null;
        } else {
            HashMap ret = new HashMap();
            Iterator iterator = object.keys();

            try {
                while(iterator.hasNext()) {
                    String e = iterator.next().toString();
                    ret.put(e, object.getString(e));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return ret;
        }
    }
}
