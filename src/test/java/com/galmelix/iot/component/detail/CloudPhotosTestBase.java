package com.galmelix.iot.component.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A phone whose user has backed up two photos to the cloud, for the viewer and bottom-bar tests. */
public abstract class CloudPhotosTestBase extends PhoneTestBase {

    static final String PHONE = "13800000071";

    /** Logs in, backs up two photos by hand and shows them in the cloud tab. */
    protected ActivityController<IndexActivity> twoInTheCloud() throws Exception {
        takePhoto("beach.jpg", 1);
        takePhoto("hike.jpg", 2);
        login(PHONE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView local = grid(list(index.get(), "local"));
        settle(() -> items(local).size() == 2, 10);
        settle(PhoneTestBase::compared, 10);
        items(local).get(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_pic).performLongClick();
        items(local).get(1).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        list(index.get(), "local").getView().findViewById(com.galmelix.iot.component_picture.R.id.ll_upload).performClick();
        settle(() -> server.pictures().mediaCount(PHONE) == 2, 30);
        assertEquals(2, cloudItems(index, 2));
        return index;
    }

    /** The last activity of the type that the app started, set up. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && !next.getComponent().getClassName().equals(type.getName())) {
            continue;
        }
        assertNotNull(type + " not started", next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps what shows the text in the latest dialog (a sheet item, a dialog button). */
    protected static void tap(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
