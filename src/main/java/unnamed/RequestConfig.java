/*
 * Holds connect, read and write timeouts in milliseconds, set through Builder, and wraps them in a
 * BusRouterClient when constructed. Builder defaults are 5000 for connect and 3000 for read and
 * write, and only the connect timeout has a setter method.
 */
package unnamed;

public class RequestConfig {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public BusRouterClient timeouts;

    public  RequestConfig(Builder builder){
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        // The argument order here is connect, write, read, not the field order.
        this.timeouts = new BusRouterClient(connectTimeout, writeTimeout, readTimeout);
    }

    public  static  class Builder{
        public int connectTimeout = 5000;
        public int readTimeout = 3000;
        public int writeTimeout = 3000;
        public Builder connectTimeout(int connectTimeout){
            this.connectTimeout = connectTimeout;
            return this;
        }
        public RequestConfig build(){
            return new RequestConfig(this);
        }
    }

    public BusRouterClient getTimeouts(){
        return this.timeouts;
    }
}
