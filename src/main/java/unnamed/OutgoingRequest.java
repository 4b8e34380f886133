package unnamed;

import java.util.HashMap;

/**
 * A service call as the bus client sends it: ProtocolMessageCodec encodes it as a 201 request.
 * The service url, the api uri and the host a service reads are all the action name.
 */
public class OutgoingRequest {
    public String url;
    public String apiUri;
    public String serviceApi;
    public String method;
    /**
     * The caller's message id; the service answers continuous replies to it.
     */
    public String requestId;
    /**
     * "true" when the service must answer at once, "false" otherwise.
     */
    public String needResponse;
    public HashMap<String, String> headers;
    public OutgoingRequestBody body;
    public byte[] payload;

    public OutgoingRequest(RequestBuilder2 builder) {
        this.url = builder.action;
        this.apiUri = builder.action;
        this.serviceApi = builder.serviceApi;
        this.method = builder.method;
        this.requestId = builder.messageId;
        this.needResponse = String.valueOf(builder.handShake);
        this.headers = builder.headers;
        this.body = builder.body;
        this.payload = builder.extra;
    }

    public static class RequestBuilder2 {
        public String action;
        public String serviceApi;
        public String messageId;
        public String method = "POST";
        public boolean handShake = true;
        public HashMap<String, String> headers = new HashMap<String, String>();
        public OutgoingRequestBody body;
        public byte[] extra;

        public RequestBuilder2 setAction(String action) {
            this.action = action;
            return this;
        }

        public RequestBuilder2 setServiceApi(String serviceApi) {
            this.serviceApi = serviceApi;
            return this;
        }

        public RequestBuilder2 setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public RequestBuilder2 setHandShake(boolean handShake) {
            this.handShake = handShake;
            return this;
        }

        /**
         * A later value for the same name replaces the earlier one.
         */
        public RequestBuilder2 addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RequestBuilder2 setExtra(byte[] extra) {
            this.extra = extra;
            return this;
        }

        public RequestBuilder2 setBody(OutgoingRequestBody body) {
            this.body = body;
            return this;
        }
    }
}
