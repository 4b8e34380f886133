/*
 * Watches Android connectivity, tethering and Wi-Fi hotspot broadcasts through one process-wide
 * instance and turns them into NetListener callbacks. On a connectivity or tethering broadcast it
 * reads the active network, maps its type to a State, and reports a connect, a state change or a
 * disconnect by comparing with lastState, which it updates only after listeners are told. Hotspot
 * broadcasts re-read the hotspot switch and report only real flips. Creating the instance
 * registers for all of this at once; the default-network callback only logs.
 */
package com.galmelix.netstatelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class NetStateManager {

    public static final String TAG = "NetStateManager";
    public static final String INET_CONDITION_ACTION = "android.net.conn.INET_CONDITION_ACTION";
    public static final String ACTION_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    public static final String ACTION_TETHER_STATE_CHANGED = "android.net.conn.TETHER_STATE_CHANGED";
    /**
     * Volatile so the double-checked locking in getManager never hands out a partly built
     * instance.
     */
    public static volatile NetStateManager sManager;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public WeakReference<Context> mRefContext;
    public ArrayList<NetListener> mListeners;
    /**
     * The last State reported to listeners; it starts as NETWORK_NULL, so the first connected
     * result produces onConnect rather than onStateChanged.
     */
    public State lastState = State.NETWORK_NULL;
    /**
     * Starts false, so a first hotspot check that finds the hotspot off notifies nobody.
     */
    public boolean lastApOpen = false;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Connectivity and tethering broadcasts both lead to the same full re-read of the
            // active network.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.i(TAG, "action = connectivity_action");
                getNetInfo();
            } else if (ACTION_TETHER_STATE_CHANGED.equals(action)) {
                Log.i(TAG, "action = action_tether_state_changed");
                getNetInfo();
            } else if (ACTION_AP_STATE_CHANGED.equals(action)) {
                Log.i(TAG, "action = action_ap_state_changed");
                // The extra falls back to 0 when absent, which matches none of the branches below
                // and is ignored.
                int ap_state = intent.getIntExtra("wifi_state", 0);
                // Only 11 and 13 re-check the hotspot switch; 10 and 12 are logged and nothing
                // else happens.
                if (ap_state == 10) {
                    Log.i(TAG, "热点状态：正在关闭");
                } else if (ap_state == 11) {
                    Log.i(TAG, "热点已开启");
                    changeAp();
                } else if (ap_state == 12) {
                    Log.i(TAG, "正在开启");
                } else if (ap_state == 13) {
                    Log.i(TAG, "热点已关闭");
                    changeAp();
                }
            }
        }
    };
    /**
     * Each override logs and defers to the superclass; none of them touches lastState or notifies
     * listeners.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            Log.i(TAG, "onAvailable--" + network);
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            Log.i(TAG, "onLosing--" + network + ",maxMsToLive = " + maxMsToLive);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            Log.i(TAG, "onLost--" + network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Log.i(TAG, "onUnavailable");
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            Log.i(TAG, "onCapabilitiesChanged--" + network + ",networkCapabilities = " + networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            Log.i(TAG, "onLinkPropertiesChanged--" + network + ",linkProperties = " + linkProperties);
        }

        @Override
        public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
            Log.i(TAG, "onBlockedStatusChanged--" + network + ",block = " + blocked);
        }
    };

    /**
     * Registration happens in the constructor, so receivers are in place as soon as getManager
     * first returns.
     */
    public NetStateManager(Context context) {
        mRefContext = new WeakReference<>(context);
        mListeners = new ArrayList<>();
        registerNet();
    }

    /**
     * If the weakly held context has already been collected, nothing is registered and both
     * service fields stay null, which makes later lookups no-ops.
     */
    private void registerNet() {
        Context context = mRefContext.get();
        if (null != context) {
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkFilter.addAction(INET_CONDITION_ACTION);
            networkFilter.addAction(ACTION_AP_STATE_CHANGED);
            networkFilter.addAction(ACTION_TETHER_STATE_CHANGED);
            context.registerReceiver(networkReceiver, networkFilter);

            // WifiManager is fetched from the application context, while ConnectivityManager comes
            // from the given context.
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The default-network callback is registered only above API 24 and only when the
            // service lookup succeeded.
            if (Build.VERSION.SDK_INT > 24 && null != connectivityManager) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
        }
    }

    /**
     * The context is used only by the first call that creates the instance; contexts passed later
     * are ignored.
     */
    public static NetStateManager getManager(@NonNull Context context) {
        if (null == sManager) {
            synchronized (NetStateManager.class) {
                if (null == sManager) {
                    sManager = new NetStateManager(context);
                }
            }
        }
        return sManager;
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per event.
     */
    public void addListener(NetListener listener) {
        if (null != listener) {
            mListeners.add(listener);
        } else {
            Log.w(TAG, "Net listener == null");
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeListener(NetListener listener) {
        if (null != listener) {
            mListeners.remove(listener);
        } else {
            Log.w(TAG, "Net listener == null");
        }
    }

    /**
     * Clears listeners and service handles but does not unregister the receiver or network
     * callback.
     */
    public void releaseListeners() {
        mListeners.clear();
        connectivityManager = null;
        wifiManager = null;
        mRefContext = null;
    }

    /**
     * On API 23 and up the active network's info is fetched only for logging; the reported state
     * always comes from searchNetwork.
     */
    private void getNetInfo() {
        Log.i(TAG, "当前SDK版本号：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(network);
            if (netWorkInfo != null) {

                Log.d(TAG, "Network info = " + netWorkInfo);

            } else {
                Log.i(TAG, "get net info == null");
            }
        }
        searchNetwork();
    }

    /**
     * Each branch notifies first and then updates lastState, so listeners see the previous state
     * as last; swapping the order would make last equal current.
     */
    private void searchNetwork() {
        if (null != connectivityManager) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null info or one not yet connected is treated as a disconnect.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.i(TAG, "网络连接方式为wifi连接");
                    notifyStateChanged(State.NETWORK_WIFI);
                    lastState = State.NETWORK_WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.i(TAG, "网络连接方式为手机流量连接");
                    // Mobile connections are refined by generation; for example a mobile type of 3
                    // from NetUtil becomes NETWORK_3G.
                    State current = getMobileState();
                    notifyStateChanged(current);
                    lastState = current;
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    Log.i(TAG, "网络连接方式为手机网线连接");
                    notifyStateChanged(State.NETWORK_ETH);
                    lastState = State.NETWORK_ETH;
                } else {
                    Log.i(TAG, "其他连接方式");
                    notifyStateChanged(State.NETWORK_OTHER);
                    lastState = State.NETWORK_OTHER;
                }
            } else {
                // Fires on every disconnected reading, including repeated ones while lastState is
                // already NETWORK_NULL.
                notifyDisconnected();
                lastState = State.NETWORK_NULL;
                Log.i(TAG, "网络没有连接");
            }
        }
    }

    private void changeAp() {
        if (wifiManager != null) {
            try {
                // isWifiApEnabled is hidden, so it is looked up by reflection
                Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
                // A null result is treated as off.
                Boolean heatEnable = (Boolean) method.invoke(wifiManager);
                boolean cur = heatEnable == null ? false : heatEnable;
                // Only a change from the stored value notifies; for example a broadcast that reads
                // true while lastApOpen is already true only logs.
                if (cur != lastApOpen) {
                    lastApOpen = cur;
                    notifyHotspotChanged(lastApOpen);
                }
                Log.i(TAG, "当前热点开关：" + cur);
            } catch (Exception e) {
                // On a reflection failure the exception is printed and lastApOpen keeps its old
                // value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to NETWORK_OTHER when the context is gone or NetUtil returns any value other than
     * 2, 3 or 4.
     */
    private State getMobileState() {
        Context context = mRefContext.get();
        if (null != context) {
            // NetUtil reports the mobile generation as 2, 3 or 4
            int type = NetUtil.getMobileType(context);
            if (type == 2) {
                return State.NETWORK_2G;
            } else if (type == 3) {
                return State.NETWORK_3G;
            } else if (type == 4) {
                return State.NETWORK_4G;
            }
        }
        return State.NETWORK_OTHER;
    }

    private void notifyDisconnected() {
        for (NetListener listener : mListeners) {
            listener.onDisconnect(lastState);
        }
    }

    /**
     * lastState is passed as the network state current at the time of the hotspot change.
     */
    private void notifyHotspotChanged(boolean enable) {
        for (NetListener listener : mListeners) {
            listener.onHotspotChanged(enable, lastState);
        }
    }

    /**
     * The operator name is read fresh on every notification from the weakly held context.
     */
    private void notifyStateChanged(State current) {
        String operator = NetUtil.getOperatorName(mRefContext.get());
        // onConnect fires only for a move from NETWORK_NULL to a connected state; every other
        // call, including one where current equals lastState, goes to onStateChanged.
        if (current != State.NETWORK_NULL && lastState == State.NETWORK_NULL) {
            for (NetListener listener : mListeners) {
                listener.onConnect(current, operator);
            }
        } else {
            NetState state = new NetState(current, lastState, operator);
            for (NetListener listener : mListeners) {
                listener.onStateChanged(state);
            }
        }
    }
}
