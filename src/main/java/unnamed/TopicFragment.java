package unnamed;

/**
 * A list page of a topic that can be told which tab type it shows.
 */
public interface TopicFragment {

    /**
     * type "1" hottest, "2" newest.
     */
    void setTabType(String type);
}
