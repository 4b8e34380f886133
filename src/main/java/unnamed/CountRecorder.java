package unnamed;

import java.util.Observable;

/**
 * Records the size of a shared list after it changed, and tells the observers which list it was.
 */
public class CountRecorder extends Observable {
    private static final CountRecorder INSTANCE = new CountRecorder();

    private int count;
    private String listName;

    public static CountRecorder getInstance() {
        return INSTANCE;
    }

    public void setCount(int count, String listName) {
        this.count = count;
        this.listName = listName;
        setChanged();
        notifyObservers(count);
    }

    public void updateCount(int count, String listName) {
        setCount(count, listName);
    }

    public void record(int count, String listName) {
        setCount(count, listName);
    }

    public int getCount() {
        return count;
    }

    public String getListName() {
        return listName;
    }
}
