package unnamed;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

/**
 * Album events between screens: a renamed album or person, as its id and new name. The renaming
 * screen posts on pairLiveData; the lists observe the same event as albumRenamed.
 */
public class AlbumEventBus {
    public static final MutableLiveData<Pair<Integer, String>> pairLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Pair<Integer, String>> albumRenamed = pairLiveData;
}
