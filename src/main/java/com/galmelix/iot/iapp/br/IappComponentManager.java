/*
 * Keeps a static registry of app components and their route tables, and drives their lifecycle.
 * The static initializer registers each component, which creates an empty route map under its
 * name, and then merges page, service and custom route tables into those maps. init sets up the
 * message bus and BCenter, then initComponents sorts the components by descending priority. When
 * no cycle exists, it also moves each base ahead of the components based on it, and then calls
 * load and onComponentInit for each entry. Each lifecycle callback runs on the calling thread or
 * is submitted to ExecutorFactory.produce(102), chosen per entry from startInWorkThread, while
 * unload and load move a component and its routes between the registered and unloaded maps.
 */
package com.galmelix.iot.iapp.br;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galmelix.aip.component_album.AlbumComponent;
import com.galmelix.iot.cfc.CloudFileComponent;
import com.galmelix.iot.component.CommunityComponent;
import com.galmelix.iot.component.MineComponent;
import com.galmelix.iot.component.ThirdComponent;
import com.galmelix.iot.component.detail.DetailComponent;
import com.galmelix.iot.component.device.DevicesComponent;
import com.galmelix.iot.component.index.IndexComponent;
import com.galmelix.iot.component.login.LoginComponent;
import com.galmelix.iot.component.vip.VipComponent;
import com.galmelix.iot.component.wallpaper.WallpaperComponent;
import com.galmelix.iot.component_bottom_bar_logic.BottomBarLogicComponent;
import com.galmelix.iot.component_picture.PictureComponent;
import com.galmelix.iot.iapp.bcs.executor.ExecutorFactory;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.demo.ComponentA;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.iot.iapp.router.index.IndexPageInject;
import com.galmelix.iot.iapp.router.communityCustom.com$$boe$$iot$$iapp$$router$$communityCustom$$CustomInject;
import com.galmelix.iot.iapp.router.communityPages.com$$boe$$iot$$iapp$$router$$communityPages$$PageInject;
import com.galmelix.iot.iapp.router.cloudfileothers.com$$boe$$iot$$iapp$$router$$cloudfileothers$$CustomInject;
import com.galmelix.iot.iapp.router.push.PushServiceInject;
import com.galmelix.iot.iapp.router.login.LoginCustomInject;
import com.galmelix.iot.iapp.router.devicesCustom.com$$boe$$iot$$iapp$$router$$devicesCustom$$CustomInject;
import com.galmelix.iot.iapp.router.detailothers.com$$boe$$iot$$iapp$$router$$detailothers$$CustomInject;
import com.galmelix.iot.iapp.router.devicesPages.com$$boe$$iot$$iapp$$router$$devicesPages$$PageInject;
import com.galmelix.iot.iapp.router.remoteUpdate.RemoteUpdateServiceInject;
import com.galmelix.iot.iapp.router.remoteUpdatePages.RemoteUpdatePagesInject;
import com.galmelix.iot.iapp.router.mine.com$$boe$$iot$$iapp$$router$$mine$$ServiceInject;
import com.galmelix.iot.iapp.router.thirdcomponentservices.com$$boe$$iot$$iapp$$router$$thirdcomponentservices$$ServiceInject;
import com.galmelix.iot.iapp.router.pushcomponentcustom.com$$boe$$iot$$iapp$$router$$pushcomponentcustom$$CustomInject;
import com.galmelix.iot.iapp.router.pushcomponentpages.com$$boe$$iot$$iapp$$router$$pushcomponentpages$$PageInject;
import com.galmelix.iot.iapp.router.thirdcomponentpages.com$$boe$$iot$$iapp$$router$$thirdcomponentpages$$PageInject;
import com.galmelix.iot.iapp.router.minecomponentpages.com$$boe$$iot$$iapp$$router$$minecomponentpages$$PageInject;
import com.galmelix.iot.iapp.router.detailcomponentservices.com$$boe$$iot$$iapp$$router$$detailcomponentservices$$ServiceInject;
import com.galmelix.iot.iapp.router.picturecomponentpages.com$$boe$$iot$$iapp$$router$$picturecomponentpages$$PageInject;
import com.galmelix.iot.iapp.router.bottombarlogiccomponentpages.com$$boe$$iot$$iapp$$router$$bottombarlogiccomponentpages$$PageInject;
import com.galmelix.iot.iapp.router.albumcomponentpages.com$$boe$$iot$$iapp$$router$$albumcomponentpages$$PageInject;
import com.galmelix.iot.iapp.router.mine2.com$$boe$$iot$$iapp$$router$$mine2$$CustomInject;
import com.galmelix.iot.iapp.router.community.com$$boe$$iot$$iapp$$router$$community$$ServiceInject;
import com.galmelix.iot.iapp.router.index2.com$$boe$$iot$$iapp$$router$$index2$$ServiceInject;
import com.galmelix.iot.iapp.router.wallpaper.com$$boe$$iot$$iapp$$router$$wallpaper$$PageInject;
import com.galmelix.iot.iapp.router.pictureothers.com$$boe$$iot$$iapp$$router$$pictureothers$$CustomInject;
import com.galmelix.iot.iapp.router.devices.com$$boe$$iot$$iapp$$router$$devices$$ServiceInject;
import com.galmelix.iot.iapp.router.detail.com$$boe$$iot$$iapp$$router$$detail$$PageInject;
import com.galmelix.iot.iapp.router.wallpaper2.com$$boe$$iot$$iapp$$router$$wallpaper2$$ServiceInject;
import com.galmelix.iot.iapp.router.login.com$$boe$$iot$$iapp$$router$$login$$ServiceInject;
import com.galmelix.iot.iapp.router.vippage.com$$boe$$iot$$iapp$$router$$vippage$$PageInject;
import com.galmelix.iot.iapp.router.cloudfile.com$$boe$$iot$$iapp$$router$$cloudfile$$PageInject;
import com.galmelix.iot.iapp.router.bottombar.com$$boe$$iot$$iapp$$router$$bottombar$$CustomInject;
import com.galmelix.iot.iapp.router.vipothers.com$$boe$$iot$$iapp$$router$$vipothers$$CustomInject;
import com.galmelix.iot.iapp.router.loginpages.com$$boe$$iot$$iapp$$router$$loginpages$$PageInject;
import com.galmelix.iot.iapp.router.albumservices.com$$boe$$iot$$iapp$$router$$albumservices$$ServiceInject;
import com.galmelix.iot.iapp.router.bottombarservices.com$$boe$$iot$$iapp$$router$$bottombarservices$$ServiceInject;
import com.galmelix.iot.iapp.router.wallpaperothers.com$$boe$$iot$$iapp$$router$$wallpaperothers$$CustomInject;
import com.galmelix.iot.iapp.router.remoteupdateothers.com$$boe$$iot$$iapp$$router$$remoteupdateothers$$CustomInject;
import com.galmelix.iot.iapp.router.vipservices.com$$boe$$iot$$iapp$$router$$vipservices$$ServiceInject;
import com.galmelix.iot.iapp.router.pictureservices.com$$boe$$iot$$iapp$$router$$pictureservices$$ServiceInject;
import com.galmelix.iot.iapp.router.indexothers.com$$boe$$iot$$iapp$$router$$indexothers$$CustomInject;
import com.galmelix.iot.iapp.router.albumothers.com$$boe$$iot$$iapp$$router$$albumothers$$CustomInject;
import com.galmelix.iot.iapp.router.cloudfileservices.com$$boe$$iot$$iapp$$router$$cloudfileservices$$ServiceInject;
import com.galmelix.iot.iapp.router.thirdothers.com$$boe$$iot$$iapp$$router$$thirdothers$$CustomInject;
import com.galmelix.iot.push_component.PushComponent;
import com.galmelix.iot.update_version.RemoteUpdateComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Downloads;

/**
 *  组件加载管理器
 */
public class IappComponentManager {

    /**
     * Components currently loaded, keyed by getComponentName; a second component with the same
     * name replaces the first, and unload moves entries out to UNLOAD_COMPONENTS.
     */
    public static HashMap<String, IappComponent> REGISTER_COMPONENTS = new HashMap<>();
    /**
     * Holds components taken out by unload, under the same name, until load returns them to
     * REGISTER_COMPONENTS.
     */
    public static HashMap<String, IappComponent> UNLOAD_COMPONENTS = new HashMap<>();
    /**
     * Load order built by sortAutoRegisterComponents; stop and checkCircle walk whatever list was
     * last built, and load or unload never rebuild it.
     */
    public static List<ComponentEntry> SORTED_LIST = new ArrayList<>();

    /**
     * Per component name, one map from route name to class that merges pages, services and custom
     * entries, so the same route name in two of these keeps only the class merged last.
     */
    public static HashMap<String, HashMap<String, Class<?>>> REGISTER_ROUTES_INFO = new HashMap<>();
    /**
     * Route maps of unloaded components, moved here by unload so getRouteClass returns null for
     * them until load puts them back.
     */
    public static HashMap<String, HashMap<String, Class<?>>> UNLOAD_ROUTES_INFO = new HashMap<>();

    public static List<Downloads> INTERCEPTORS = new ArrayList<>();

    /**
     * Maps each component to the entry built for it; filled by the ComponentEntry constructor and
     * cleared at the start of each sort, and unload and load read runOnMainThread from here, so a
     * sort must have run first.
     */
    public static Map<IappComponent, ComponentEntry> checkList = new HashMap<>();

    /**
     * Entries whose base name resolved to a registered component when they were built; the reorder
     * passes walk only these.
     */
    public static List<ComponentEntry> needMovePosition = new ArrayList<>();

    /**
     * Sort record for one component: its priority, the thread choice for its callbacks, and the
     * component it must come after.
     */
    public static class ComponentEntry {
        public IappComponent basedComponent;
        public IappComponent component;
        public String componentName;
        public boolean runOnMainThread;
        public int priority;

        /**
         * Builds the entry and registers it in checkList as a side effect. The base is looked up
         * by name in REGISTER_COMPONENTS at this moment, so a null, unknown or already unloaded
         * base name leaves basedComponent null and keeps the entry out of needMovePosition.
         */
        public ComponentEntry(String basedComponentName, IappComponent component, boolean runOnMainThread, int priority) {
            this.component = component;
            this.runOnMainThread = runOnMainThread;
            this.priority = priority;
            checkList.put(component, this);
            componentName = component.getComponentName();
            basedComponent = REGISTER_COMPONENTS.get(basedComponentName);
            if(basedComponent != null) {
                needMovePosition.add(this);
            }
        }

        /**
         * Entries are equal when their component names match, which is what indexOf, contains and
         * remove on the sorted list and the visited list in the cycle check rely on.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof ComponentEntry) {
                return componentName.equals(((ComponentEntry)obj).componentName);
            }
            return false;
        }
    }

    static {
        //注册所有组件
        registerComponent(new IndexComponent());
        // Components must be registered before any route table below, because each register*Info
        // call only merges into a route map that registerComponent has already created; a table
        // whose name has no registered component is dropped.
        registerComponent(new ThirdComponent());

        registerComponent(new LoginComponent());
        registerComponent(new DevicesComponent());
        registerComponent(new MineComponent());
        registerComponent(new AlbumComponent());
        registerComponent(new CloudFileComponent());
        registerComponent(new CommunityComponent());

        registerComponent(new WallpaperComponent());
        registerComponent(new DetailComponent());
        registerComponent(new PictureComponent());
        registerComponent(new VipComponent());

        registerComponent(new PushComponent());
        registerComponent(new BottomBarLogicComponent());

        registerComponent(new RemoteUpdateComponent());

        registerComponent(new ComponentA());

        //添加所有页面注解记录
        registerPagesInfo(new IndexPageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$thirdcomponentpages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$loginpages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$devicesPages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$minecomponentpages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$albumcomponentpages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$cloudfile$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$communityPages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$wallpaper$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$detail$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$picturecomponentpages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$vippage$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$pushcomponentpages$$PageInject());
        registerPagesInfo(new com$$boe$$iot$$iapp$$router$$bottombarlogiccomponentpages$$PageInject());
        registerPagesInfo(new RemoteUpdatePagesInject());

        //添加所有执行器注解记录
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$index2$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$thirdcomponentservices$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$login$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$devices$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$mine$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$albumservices$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$cloudfileservices$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$community$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$wallpaper2$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$detailcomponentservices$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$pictureservices$$ServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$vipservices$$ServiceInject());
        registerServiceInfo(new PushServiceInject());
        registerServiceInfo(new com$$boe$$iot$$iapp$$router$$bottombarservices$$ServiceInject());
        registerServiceInfo(new RemoteUpdateServiceInject());

        //添加所有自定义注解记录
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$indexothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$thirdothers$$CustomInject());
        registerOthersInfo(new LoginCustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$devicesCustom$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$mine2$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$albumothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$cloudfileothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$communityCustom$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$wallpaperothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$detailothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$pictureothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$vipothers$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$pushcomponentcustom$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$bottombar$$CustomInject());
        registerOthersInfo(new com$$boe$$iot$$iapp$$router$$remoteupdateothers$$CustomInject());

    }

    /**
     * Registering a name again replaces the component and resets its route map to empty, dropping
     * any routes merged before; a null argument is ignored.
     */
    public static void registerComponent(IappComponent iappComponent) {
        if (iappComponent != null) {
            REGISTER_COMPONENTS.put(iappComponent.getComponentName(), iappComponent);
            REGISTER_ROUTES_INFO.put(iappComponent.getComponentName(), new HashMap<>());
        }
    }

    public static void registerPagesInfo(PageInject pageInject) {
        // Skipped when the inject object, its name or its map is null, the name is empty, or the
        // map has no entries; getComponentName and getPages are called again on each check, and
        // putAll overwrites a route name already present for that component.
        if (pageInject != null && pageInject.getComponentName()!=null&&!pageInject.getComponentName().equals("") && pageInject.getPages() != null && pageInject.getPages().size() > 0) {
            Map<String, Class<?>> pages = pageInject.getPages();
            if (REGISTER_ROUTES_INFO.containsKey(pageInject.getComponentName())) {
                REGISTER_ROUTES_INFO.get(pageInject.getComponentName()).putAll(pages);
            }
        }
    }

    /**
     * Same rules as registerPagesInfo, using getServices; services land in the same per-component
     * map as pages.
     */
    public static void registerServiceInfo(ServiceInject serviceInject) {
        if (serviceInject != null && serviceInject.getComponentName()!=null&&!serviceInject.getComponentName().equals("") && serviceInject.getServices() != null && serviceInject.getServices().size() > 0) {
            Map<String, Class<?>> services = serviceInject.getServices();
            if (REGISTER_ROUTES_INFO.containsKey(serviceInject.getComponentName())) {
                REGISTER_ROUTES_INFO.get(serviceInject.getComponentName()).putAll(services);
            }
        }
    }

    /**
     * Same rules again for getOthers, which share that map too, so a custom route named like a
     * page or service replaces it.
     */
    public static void registerOthersInfo(CustomInject customInject) {
        if (customInject != null && customInject.getComponentName()!=null&&!customInject.getComponentName().equals("") && customInject.getOthers() != null && customInject.getOthers().size() > 0) {
            Map<String, Class<?>> others = customInject.getOthers();
            if (REGISTER_ROUTES_INFO.containsKey(customInject.getComponentName())) {
                REGISTER_ROUTES_INFO.get(customInject.getComponentName()).putAll(others);
            }
        }
    }

    public static void registerProviderInfo(IappProvider iappProvider) {

    }

    /**
     * Walks SORTED_LIST, so it needs a prior sort; for each entry unload runs first, moving the
     * component out of REGISTER_COMPONENTS, then its stop callback is run or submitted. The loop
     * is not disturbed because unload changes only the maps, not the list.
     */
    public static void stop() {
        for (ComponentEntry entry : SORTED_LIST) {
            unload(entry.componentName);
            stopTarget(entry);
        }
    }

    public static void stopTarget(ComponentEntry entry) {
        if (entry != null) {
            // True means the callback runs synchronously on the calling thread; otherwise it is
            // queued on the executor and this method returns at once.
            if(entry.runOnMainThread) {
                entry.component.onComponentStop();
            } else {
                ExecutorFactory.produce(102).execute(new Runnable() {
                    @Override
                    public void run() {
                        entry.component.onComponentStop();
                    }
                });
            }
        }
    }

    public static void unload(String componentName) {
        // Unknown or already unloaded names find nothing here, so a second unload does not repeat
        // the callback.
        IappComponent iappComponent = REGISTER_COMPONENTS.get(componentName);
        if (iappComponent != null) {
            // The thread choice comes from checkList, which holds an entry only after
            // sortAutoRegisterComponents has seen this component.
            if(checkList.get(iappComponent).runOnMainThread) {
                iappComponent.onComponentUnload();
            } else {
                ExecutorFactory.produce(102).execute(new Runnable() {
                    @Override
                    public void run() {
                        iappComponent.onComponentUnload();
                    }
                });
            }
            // The move happens right after the callback is run or submitted, so on the worker path
            // the maps can change before onComponentUnload actually runs.
            if (REGISTER_COMPONENTS.get(componentName) != null) {
                UNLOAD_COMPONENTS.put(componentName, REGISTER_COMPONENTS.remove(componentName));
            }
            if (REGISTER_ROUTES_INFO.get(componentName) != null) {
                UNLOAD_ROUTES_INFO.put(componentName, REGISTER_ROUTES_INFO.remove(componentName));
            }

        }
    }

    /**
     * Calls onComponentLoad for a name found in REGISTER_COMPONENTS or UNLOAD_COMPONENTS, on the
     * thread chosen the same way as in unload, and brings an unloaded component and its routes
     * back.
     */
    public static void load(String componentName) {
        // A name in REGISTER_COMPONENTS is found first, so loading an already loaded component
        // calls onComponentLoad again without moving anything; a name in neither map is ignored.
        IappComponent iappComponent = REGISTER_COMPONENTS.get(componentName) != null
                ? REGISTER_COMPONENTS.get(componentName) : UNLOAD_COMPONENTS.get(componentName);
        if (iappComponent != null) {
            if(checkList.get(iappComponent).runOnMainThread) {
                iappComponent.onComponentLoad();
            } else {
                ExecutorFactory.produce(102).execute(new Runnable() {
                    @Override
                    public void run() {
                        iappComponent.onComponentLoad();
                    }
                });
            }
            // Routes go back with the component, so getRouteClass resolves them again after this.
            if (UNLOAD_COMPONENTS.get(componentName) != null) {
                REGISTER_COMPONENTS.put(componentName, UNLOAD_COMPONENTS.remove(componentName));
            }
            if (UNLOAD_ROUTES_INFO.get(componentName) != null) {
                REGISTER_ROUTES_INFO.put(componentName, UNLOAD_ROUTES_INFO.remove(componentName));
            }
        }
    }

    /**
     * Follows the base chain from each entry, starting with an empty visited list each time, and
     * reports true as soon as any chain revisits an entry by name. Example: A based on B and B
     * based on A gives visited [A], then [A, B], then A again, so the result is true.
     */
    public static boolean checkCircle() {
        List<ComponentEntry> checked = new ArrayList<>();
        for(ComponentEntry entry : SORTED_LIST) {
            checked.clear();
            if(checkOneByOne(entry, checked)) {
                return true;    //组件有嵌套情况
            }
        }
        return false;
    }

    /**
     * Recursion ends with false when the entry is null, which includes a base with no entry in
     * checkList, or when the entry has no base.
     */
    public static boolean checkOneByOne(ComponentEntry entry, List<ComponentEntry> checked) {
        if(entry != null) {
            if(checked.contains(entry)) {
                return true;
            } else {
                checked.add(entry);
                if(entry.basedComponent != null) {
                    return checkOneByOne(checkList.get(entry.basedComponent), checked);
                }
            }
        }
        return false;
    }

    public static List<ComponentEntry> sortAutoRegisterComponents() {   //排序好加载组件数组
        // needMovePosition and checkList are cleared before the entries are rebuilt, since every
        // new ComponentEntry adds itself to them; only components still in REGISTER_COMPONENTS get
        // an entry.
        SORTED_LIST = new ArrayList<>(REGISTER_COMPONENTS.size());
        needMovePosition.clear();
        checkList.clear();
        for (IappComponent component : REGISTER_COMPONENTS.values()) {  //所有组件加入到按照优先级以此的ComponentEntry中
            if (component != null) {
                // runOnMainThread is the opposite of startInWorkThread.
                SORTED_LIST.add(new ComponentEntry(component.getBasedComponent(), component, !component.startInWorkThread(), component.getPriority()));
            }
        }

        // Collections.sort is stable, so components of equal priority keep HashMap iteration
        // order, which is not defined.
        Collections.sort(SORTED_LIST, new Comparator() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(Object entry0, Object entry1) { //由大到小排列优先级,entry0>entry1 返回负数
                // The arguments are swapped to give descending order: priorities 9 and 5 give
                // compare(5, 9), which is negative, so 9 comes first.
                return Integer.compare(((ComponentEntry)entry1).priority, ((ComponentEntry)entry0).priority);
            }
        });

        // When a cycle exists the list keeps pure priority order and no base is moved.
        if(!checkCircle()) {    //没有嵌套
            boolean moved = true;
            while (moved) {
                moved = false;
            // Each pass visits every dependant, and any insertion before a found dependant sets
            // moved and forces another pass.
            for (ComponentEntry entry : needMovePosition) {
                ComponentEntry base = checkList.get(entry.basedComponent);
                int basePosition = SORTED_LIST.indexOf(base);
                // A dependant whose base already sits earlier in the list needs no change.
                if (basePosition != -1 && basePosition < SORTED_LIST.indexOf(entry)) {
                    continue;
                }
                // The base is removed first so indexOf sees the dependant's position after the
                // removal, and inserting there puts the base right before it. Example: [A 9, B 5,
                // C 1] with A based on C: removing C gives [A, B], A is at 0, and the result is
                // [C, A, B]. A base already before its dependant is left in place, and passes
                // repeat until nothing moves, so shared and chained bases precede every dependant.
                SORTED_LIST.remove(base);
                int position = SORTED_LIST.indexOf(entry);
                if(position != -1) {
                    SORTED_LIST.add(position, base);
                    moved = true;
                } else {
                    // When the dependant is not found the base goes to the front, and moved stays
                    // false.
                    SORTED_LIST.add(0, base);
                }
            }
            }
        }
        return SORTED_LIST;
    }

    /**
     * Replaces SORTED_LIST with a fresh sort, then for each entry calls load, which runs
     * onComponentLoad, followed by onComponentInit with the host application.
     */
    public static void initComponents(Application hostApplication) {
        SORTED_LIST = sortAutoRegisterComponents();
        for (ComponentEntry entry : SORTED_LIST) {
            if (entry != null) {
                IappComponentManager.load(entry.componentName);    //加载组件 加入到REGISTER_COMPONENTS
                // Main-thread entries finish both callbacks before the next entry starts; worker
                // entries are only queued, so when they run relative to later entries depends on
                // the executor.
                if(entry.runOnMainThread) {
                    entry.component.onComponentInit(hostApplication);   //主线程里面执行
                } else {
                    ExecutorFactory.produce(102).execute(new Runnable() {
                        @Override
                        public void run() {
                            entry.component.onComponentInit(hostApplication);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the live key view of REGISTER_COMPONENTS, so it reflects later load and unload
     * calls, and removing a key through it removes the component.
     */
    public static Set<String> getComponentNames() {
        return REGISTER_COMPONENTS.keySet();
    }

    /**
     * Route names of a loaded component, as a live key view; null for an unknown or unloaded name.
     */
    public static Set<String> getRoutesInfo(String componentName) {
        if(REGISTER_ROUTES_INFO.get(componentName) != null) {
            return REGISTER_ROUTES_INFO.get(componentName).keySet();
        }
        return null;
    }

    /**
     * Names of components whose route maps are loaded; a registered component with no routes still
     * appears, with an empty map.
     */
    public static Set<String> getRoutesInfo() {
        return REGISTER_ROUTES_INFO.keySet();
    }

    //根据componentName-pageName 找到 Class<?>
    public static Class<?> getRouteClass(String componentName, String pageName) {
        // Null when the component is unknown or unloaded, or when the route name is absent.
        if (REGISTER_ROUTES_INFO.get(componentName) != null) {
            return REGISTER_ROUTES_INFO.get(componentName).get(pageName);
        }
        return null;
    }

    /**
     * Instance method that returns the shared static list itself, so changes made through it are
     * seen by every caller.
     */
    public List<Downloads> getInterceptors() {
        return INTERCEPTORS;
    }

    /**
     * The message bus is configured with debug enabled and BCenter is initialized before any
     * component callback runs.
     */
    public static void init(@NonNull Application hostApplication) {
        BRouterMessageBus.config().setContext(hostApplication).setDebug(true);
        BCenter.init(hostApplication);
        initComponents(hostApplication);
    }
}
