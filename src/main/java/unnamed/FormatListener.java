package unnamed;

import java.util.Set;

/**
 * Receives the format of a value and the names of its enum constants.
 */
public interface FormatListener {

    void onFormat(ValueFormat formatValue);

    void onEnumNames(Set<String> enumStrings);

    /**
     * No-op listener for callers that must supply one but ignore both notifications.
     */
    public static class EmptyFormatListener implements FormatListener {
        @Override
        public void onFormat(ValueFormat formatValue) {
        }

        @Override
        public void onEnumNames(Set<String> enumStrings) {
        }
    }
}
