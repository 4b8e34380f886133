/*
 * Immutable snapshot of a network change: the new state, the one before it, and the operator name,
 * plus static tests on a single State value.
 */
package com.galmelix.netstatelib;

public final class NetState {
    public final State current;
    public final State last;
    public final String operator;

    public NetState(State current, State last, String operator) {
        this.current = current;
        this.last = last;
        this.operator = operator;
    }

    /**
     * Any value other than NETWORK_NULL counts as connected, so NETWORK_OTHER and NETWORK_ETH both
     * return true; isDisconnected is its exact complement.
     */
    public static boolean isConnected(State state) {
        return state != State.NETWORK_NULL;
    }

    public static boolean isDisconnected(State state) {
        return state == State.NETWORK_NULL;
    }

    public static boolean is3G(State state) {
        return state == State.NETWORK_3G;
    }

    public static boolean is2G(State state) {
        return state == State.NETWORK_2G;
    }

    public static boolean is4G(State state) {
        return state == State.NETWORK_4G;
    }

    public static boolean is5G(State state){
        return state == State.NETWORK_5G;
    }

    public static boolean isWifi(State state) {
        return state == State.NETWORK_WIFI;
    }

    public static boolean isETH(State state) {
        return state == State.NETWORK_ETH;
    }

    public static boolean isOther(State state) {
        return state == State.NETWORK_OTHER;
    }

    @Override
    public String toString() {
        // Lists last before current, the reverse of the field order.
        return "NetState{" +
                "last=" + last +
                ", current=" + current +
                ", operator='" + operator + '\'' +
                '}';
    }
}
