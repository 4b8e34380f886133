package com.galmelix.aip.component_album;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_picture.PhoneTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The albums tab and its albums: personal, shared, people, places, stories. */
public class AlbumsTest extends PhoneTestBase {
    static final String PHONE = "13800000021";
    static final long DAY1 = 1_700_000_000_000L;

    /** Pictures the user backed up before: two of Alice, one of Bob at a place, one of the beach. */
    void backedUp(String phone) {
        server.pictures().addPicture(phone, "alice_1.jpg", DAY1, "104.06,30.67");
        server.pictures().addPicture(phone, "alice_2.jpg", DAY1 + 60_000, "104.06,30.67");
        server.pictures().addPicture(phone, "bob_1.jpg", DAY1 + 120_000, "0.0,0.0");
        server.pictures().addPicture(phone, "beach.jpg", DAY1 + 86_400_000L * 3, "121.47,31.23");
    }

    /** The albums tab of the home screen, loaded. */
    NewAlbumFragment albumsTab(ActivityController<IndexActivity> index) {
        index.get().tabViews[1].performClick();
        NewAlbumFragment tab = find(index.get(), NewAlbumFragment.class);
        index.pause().resume();
        settle(() -> tab.storyList.size() > 0 && tab.personalList.size() > 0, 10);
        return tab;
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsTabShowsPeoplePlacesStoriesAndMyAlbums() {
        login(PHONE);
        backedUp(PHONE);
        NewAlbumFragment tab = albumsTab(Robolectric.buildActivity(IndexActivity.class).setup());

        assertEquals(2, tab.peopleList.size());
        assertEquals(View.VISIBLE, tab.peopleContainer.getVisibility());
        assertEquals("地点  2", tab.mapTitle.getText().toString());
        assertEquals(2, tab.locations.size());
        assertEquals(2, tab.storyList.size());
        assertEquals("我的收藏", tab.personalList.get(0).title);
        assertEquals(View.GONE, tab.emptyView.getVisibility());
    }
}
