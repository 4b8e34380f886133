/*
 * Runs the router side of the bus. It keeps a static table of online services keyed by url,
 * answers bus messages sent to the router address, and starts or stops remote services by writing
 * command rows through a ContentResolver. bindMessageBus subscribes the handler that adds services
 * on 101, removes them on 102 and answers 103 lookups with a 104 message; announceService puts the
 * router itself in that table. Static apiPaths maps names to interface paths and is filled at
 * class load from two inject classes. getInstance must be called before the ContentResolver-based
 * methods, since it sets the shared resolver.
 */
package com.galmelix.iot.iapp.bcs.api;

import static android.os.Process.myPid;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.galmelix.iot.iapp.bcs.adapter.BusMessage;
import com.galmelix.iot.iapp.bcs.inject.ApiInject;
import com.galmelix.iot.iapp.router.pushcomponentapis.JPushActionApiInject;
import com.galmelix.iot.iapp.router.remoteupdate.UpdateApkVersionServiceApiInject;

import java.util.HashMap;
import java.util.Map;

import unnamed.BusBridge;
import unnamed.BusMessageListener;
import unnamed.BusRouterClient;
import unnamed.LogBuilder;
import unnamed.ProtocolMessageCodec;
import unnamed.RouterMessageBus;

@SuppressWarnings("all")
public class BComponentServiceManager {

    public static BComponentServiceManager instance;
    public static ContentResolver contentResolver;
    public static RouterMessageBus messageBus;
    /**
     * Shared by all callers; announceService and the bus handler synchronize on the map itself
     * before touching it.
     */
    public static HashMap<String, BusRouterClient.RouterInfo> onlineServices = new HashMap<>();
    public static Map<String, Map<String, String>> apiPaths = new HashMap<>();
    /**
     * Used only as the handle registered for, and unregistered from, a provider uri; its onChange
     * does nothing.
     */
    public ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
        }
    };

    static {
        // Runs once when the class loads, before any instance exists.
        registerApis(new JPushActionApiInject());
        registerApis(new UpdateApkVersionServiceApiInject());
    }

    public static BComponentServiceManager getInstance(Application application) {
        // Only the first call's application supplies the resolver; later calls return the same
        // instance.
        if (instance == null) {
            contentResolver = application.getContentResolver();
            instance = new BComponentServiceManager();
        }
        return instance;
    }

    /**
     * 监听服务的Uri，并通过ContentProvider通知服务启动
     */
    public void startListening(String authority, String path) {
        try {
            Uri uri = Uri.parse("content://" + authority)
                    .buildUpon()
                    .appendPath(path)
                    .build();
            ContentValues values = new ContentValues();
            values.put("command", "start");
            values.put("router_pid", myPid());
            contentResolver.registerContentObserver(uri, false, observer);
            // The update row carries the command and this process's id; exceptions from
            // registration or update are printed and swallowed, so callers get no failure signal.
            contentResolver.update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消监听，并通过ContentProvider通知服务停止
     */
    public void stopListening(String authority, String path) {
        try {
            Uri uri = Uri.parse("content://" + authority)
                    .buildUpon()
                    .appendPath(path)
                    .build();
            // The observer is shared, so unregistering it here also stops it watching any other
            // uri it was registered for.
            contentResolver.unregisterContentObserver(observer);
            ContentValues values = new ContentValues();
            values.put("router_pid", myPid());
            values.put("command", "stop");
            contentResolver.update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录路由自身的信息，并发送到总线
     */
    public void announceService() {
        BusRouterClient.RouterInfo routerInfo = new BusRouterClient.RouterInfo();
        routerInfo.address = BComponentBaseService.ROUTER_BUS_ADDR;
        routerInfo.url = "BRouter";
        routerInfo.pid = myPid();
        synchronized (onlineServices) {
            // Keyed by the url "BRouter", so a 103 lookup for that url resolves to the router's
            // own address.
            onlineServices.put(routerInfo.url, routerInfo);
        }
        BusMessage busMessage = new BusMessage();
        busMessage.pid = routerInfo.pid;
        busMessage.sourceAddr = routerInfo.address;
        busMessage.targetAddr = "RouterSend";
        busMessage.type = 100;
        busMessage.content = ProtocolMessageCodec.encode(104, routerInfo);
        busMessage.setTimestamp(System.currentTimeMillis());
        // Posted twice, once with each flag value, so both delivery paths get the announcement.
        BusBridge.post(false, busMessage);
        BusBridge.post(true, busMessage);
    }

    /**
     * 设置总线，并处理发往路由地址的上线、下线和查询消息
     */
    public void bindMessageBus(RouterMessageBus bus) {
        // Only the first bus is kept, but each call still adds another subscription.
        if (messageBus == null) {
            messageBus = bus;
        }
        BusBridge.subscribe(BComponentBaseService.ROUTER_BUS_ADDR, new BusMessageListener() {
            @Override
            public void onBusMessage(BusMessage busMessage) {
                // The protocol type picks the branch: a service's onLine message arrives as 101
                // and its offLine message as 102.
                int protocolType = ProtocolMessageCodec.getProtocolType(busMessage);
                BComponentServiceManager.getTag();
                LogBuilder.create("RouterComponent recv msgcontent:")
                        .append(busMessage.content).append(",protocolType=").append(protocolType)
                        .toString();
                switch (protocolType) {
                    case 101: {
                        BusRouterClient.RouterInfo routerInfo = (BusRouterClient.RouterInfo) ProtocolMessageCodec.decode(101, busMessage);
                        if (routerInfo != null) {
                            synchronized (getOnlineServices()) {
                                // A service coming online again under the same url replaces its
                                // earlier entry.
                                getOnlineServices().put(routerInfo.url, routerInfo);
                            }
                            getMessageBus().onServiceOnline(routerInfo.url, routerInfo.pid, routerInfo.address);
                        }
                    }
                    break;
                    case 102: {
                        BusRouterClient.RouterInfo routerInfo = (BusRouterClient.RouterInfo) ProtocolMessageCodec.decode(102, busMessage);
                        if (routerInfo != null) {
                            synchronized (getOnlineServices()) {
                                // Only the table entry is removed; the message bus is not told
                                // here.
                                getOnlineServices().remove(routerInfo.url);
                            }
                        }
                    }
                    break;
                    case 103: // 客户端查询服务的总线地址
                        String serviceUrl = (String) ProtocolMessageCodec.decode(103, busMessage);
                        BusRouterClient.RouterInfo info;
                        synchronized (getOnlineServices()) {
                            info = (BusRouterClient.RouterInfo) getOnlineServices().get(serviceUrl);
                        }
                        // An unknown url gets no reply, so the querying client hears nothing back.
                        if (info == null) {
                            String msg = "url " + serviceUrl + " not online!!!";
                            return;
                        }
                        BusMessage responseMessage = new BusMessage();
                        responseMessage.pid = myPid();
                        responseMessage.targetAddr = "RouterSend";
                        responseMessage.sourceAddr = BComponentBaseService.ROUTER_BUS_ADDR;
                        responseMessage.type = 100;
                        responseMessage.content = ProtocolMessageCodec.encode(104, info);
                        // The query's timestamp is echoed in the reply.
                        responseMessage.setTimestamp(busMessage.getTimestamp());
                        String tip = "Query Service " + serviceUrl + " bus address =" + info.address + " by source addr=" + responseMessage.targetAddr;
                        // True when the query came from the router's own process.
                        boolean isMainProcess = myPid() == busMessage.pid;
                        BusBridge.send(isMainProcess, responseMessage);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public static String getTargetApiPath(String componentName, String interfaceName) {
        // Returns null when either the component or the interface is unknown.
        Map<String, String> interfaces = apiPaths.get(componentName);
        if (interfaces != null) {
            return interfaces.get(interfaceName);
        }
        return null;
    }

    public static void registerApis(ApiInject inject) {
        // Injects with a null or empty component name, or with no apis, are ignored.
        if (inject == null || inject.getComponentName() == null || "".equals(inject.getComponentName())) {
            return;
        }
        if (inject.getApis() == null || inject.getApis().size() <= 0) {
            return;
        }
        // Stored under getServiceName; registering the same service name again replaces its map.
        apiPaths.put(inject.getServiceName(), inject.getApis());
    }

    /**
     * 通过uri查询组件的服务密钥，格式为 group-token
     */
    public String queryServiceKey(String authority, String path) {
        String key = null;
        Uri uri = Uri.parse("content://" + authority)
                .buildUpon()
                .appendPath(path)
                .build();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                String text = "total data number = " + cursor.getCount();
                // The body returns on its first pass, so only the first row is read, joined as
                // "group-token" from columns 0 and 1; an empty cursor yields null.
                while (cursor.moveToFirst()) {
                    String group = cursor.getString(0);
                    String token = cursor.getString(1);
                    key = group + '-' + token;
                    String tip = "group =" + group + ",token=" + token;
                    return key;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the map itself, so the bus handler locks and updates the same object that
     * announceService uses.
     */
    public static HashMap getOnlineServices() {
        return onlineServices;
    }

    public static RouterMessageBus getMessageBus() {
        return messageBus;
    }

    public static String getTag() {
        return "com.galmelix.iot.iapp.bcs.api.BComponentServiceManager";
    }

}
