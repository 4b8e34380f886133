/*
 * Tests IappComponentManager's static registry: registering components, sorting them into
 * SORTED_LIST, detecting dependency cycles, and dropping or restoring routes on unload and load.
 * The registry is shared across tests, so each test removes its components from
 * REGISTER_COMPONENTS and re-sorts where the sorted list matters. TestComponent writes its load
 * and unload callbacks into a log, which checks which callbacks ran and in what order.
 */
package com.galmelix.iot.iapp.br;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The registration rules the router rests on: sorting, the cycle check, unload and load. */
@RunWith(RobolectricTestRunner.class)
public class IappComponentManagerTest {

    /**
     * Used only as a route target; no test starts it.
     */
    public static class PageActivity extends Activity {
    }

    /**
     * Carries a name, a base component and a priority for the sort, and records init, load and
     * unload in the shared log.
     */
    static class TestComponent implements IappComponent {
        final String name;
        final String base;
        final int priority;
        final List<String> log;

        TestComponent(String name, String base, int priority, List<String> log) {
            this.name = name;
            this.base = base;
            this.priority = priority;
            this.log = log;
        }

        public String getComponentName() { return name; }
        public String getBasedComponent() { return base; }
        public int getPriority() { return priority; }
        public boolean startInWorkThread() { return false; }
        public void onComponentInit(Application application) { log.add("init " + name); }
        public void onComponentLoad() { log.add("load " + name); }
        public void onComponentUnload() { log.add("unload " + name); }
        public void onComponentStop() { }
        public boolean onComponentCall() { return false; }
    }

    /**
     * Returns the given names in the order SORTED_LIST holds them, ignoring any other registered
     * components.
     */
    private static List<String> order(String... names) {
        List<String> order = new ArrayList<>();
        for (IappComponentManager.ComponentEntry entry : IappComponentManager.SORTED_LIST) {
            for (String name : names) {
                if (name.equals(entry.componentName)) {
                    order.add(name);
                }
            }
        }
        return order;
    }

    @Test
    public void sortsByPriorityThenPutsBaseFirstAndFindsCycles() {
        List<String> log = new ArrayList<>();
        // SortHigh has the highest priority (9) but is based on SortBase (0), so the expected
        // order SortBase, SortHigh, SortLow puts the base ahead of its dependant and otherwise
        // orders by priority, highest first.
        IappComponentManager.registerComponent(new TestComponent("SortLow", null, 1, log));
        IappComponentManager.registerComponent(new TestComponent("SortHigh", "SortBase", 9, log));
        IappComponentManager.registerComponent(new TestComponent("SortBase", null, 0, log));
        IappComponentManager.sortAutoRegisterComponents();
        assertEquals(java.util.Arrays.asList("SortBase", "SortHigh", "SortLow"), order("SortLow", "SortHigh", "SortBase"));
        assertFalse(IappComponentManager.checkCircle());

        // CycleX is based on CycleY and CycleY on CycleX, which closes a loop that checkCircle
        // must report.
        IappComponentManager.registerComponent(new TestComponent("CycleX", "CycleY", 5, log));
        IappComponentManager.registerComponent(new TestComponent("CycleY", "CycleX", 3, log));
        IappComponentManager.sortAutoRegisterComponents();
        assertTrue(IappComponentManager.checkCircle());
        // Removing these and sorting again keeps them out of SORTED_LIST for later tests that
        // share the static registry.
        for (String name : new String[]{"SortLow", "SortHigh", "SortBase", "CycleX", "CycleY"}) {
            IappComponentManager.REGISTER_COMPONENTS.remove(name);
        }
        IappComponentManager.sortAutoRegisterComponents();
    }

    @Test
    public void unloadDropsRoutesAndLoadBringsThemBack() {
        List<String> log = new ArrayList<>();
        IappComponentManager.registerComponent(new TestComponent("Unloadable", null, 0, log));
        IappComponentManager.registerPagesInfo(new PageInject() {
            public String getComponentName() { return "Unloadable"; }
            public Map<String, Class<?>> getPages() {
                return Collections.<String, Class<?>>singletonMap("Page", PageActivity.class);
            }
        });
        // Routes of a component that was never registered are dropped.
        IappComponentManager.registerPagesInfo(new PageInject() {
            public String getComponentName() { return "Unregistered"; }
            public Map<String, Class<?>> getPages() {
                return Collections.<String, Class<?>>singletonMap("Page", PageActivity.class);
            }
        });
        // A route whose component was never registered cannot be looked up.
        assertNull(IappComponentManager.getRouteClass("Unregistered", "Page"));
        IappComponentManager.sortAutoRegisterComponents();

        // Unloading removes the component's routes and calls onComponentUnload; loading restores
        // them and calls onComponentLoad.
        IappComponentManager.unload("Unloadable");
        assertNull(IappComponentManager.getRouteClass("Unloadable", "Page"));
        IappComponentManager.load("Unloadable");
        assertEquals(PageActivity.class, IappComponentManager.getRouteClass("Unloadable", "Page"));
        // The log holds no init entry, so registering and sorting did not call onComponentInit.
        assertEquals(java.util.Arrays.asList("unload Unloadable", "load Unloadable"), log);
        IappComponentManager.REGISTER_COMPONENTS.remove("Unloadable");
    }
}
