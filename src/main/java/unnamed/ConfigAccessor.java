/*
 * Reads configuration values through the ConfigManager singleton by resolving a group key, then an
 * entry key within that group, then that entry's item. Every getter tolerates missing data. String
 * lookups fall back to an empty string and boolean lookups fall back to false, so a caller cannot
 * tell a missing item from one whose value is empty or false. The two enabled checks read flags on
 * the entry itself, while the other checks go through findItem and read the item.
 */
package unnamed;

public abstract class ConfigAccessor {
    public static String getStringValue(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null ? findItem.getValue() : "";
    }

    public static String getStringLabel(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null ? findItem.getLabel() : "";
    }

    public static String getStringTag(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null ? findItem.getTag() : "";
    }

    public static String getStringDesc(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null ? findItem.getDesc() : "";
    }

    /**
     * Reads the flag from the entry rather than its item, so it can be true even when the entry
     * has no item.
     */
    public static boolean isEnabled(String groupKey, String itemKey) {
        ConfigGroup group = ConfigManager.getInstance().getGroup(groupKey);
        if (group != null) {
            ConfigEntry entry = group.getEntry(itemKey);
            if (entry != null) {
                return entry.isEnabled();
            }
        }
        return false;
    }

    public static boolean isEnabledByDefault(String groupKey, String itemKey) {
        ConfigGroup group = ConfigManager.getInstance().getGroup(groupKey);
        if (group != null) {
            ConfigEntry entry = group.getEntry(itemKey);
            if (entry != null) {
                return entry.isEnabledByDefault();
            }
        }
        return false;
    }

    public static boolean isAvailable(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null && findItem.isAvailable();
    }

    public static boolean isSupported(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null && findItem.isSupported();
    }

    public static boolean isHidden(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null && findItem.isHidden();
    }

    public static boolean isEditable(String groupKey, String itemKey) {
        ConfigItem findItem = findItem(groupKey, itemKey);
        return findItem != null && findItem.isEditable();
    }

    /**
     * Shared lookup for the item-based getters. It returns null when the group or the entry is
     * absent, and otherwise returns whatever getItem yields.
     */
    public static ConfigItem findItem(String groupKey, String itemKey) {
        ConfigGroup group = ConfigManager.getInstance().getGroup(groupKey);
        if (group != null) {
            ConfigEntry entry = group.getEntry(itemKey);
            if (entry != null) {
                return entry.getItem();
            }
        }
        return null;
    }
}
