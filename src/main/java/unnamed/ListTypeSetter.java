package unnamed;

/**
 * A zone list page whose list mode can be switched.
 */
public interface ListTypeSetter {

    void setListType(int type);
}
