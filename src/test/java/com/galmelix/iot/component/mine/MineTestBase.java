package com.galmelix.iot.component.mine;

import android.app.Activity;
import android.content.Intent;

import com.galmelix.iot.component_picture.PhoneTestBase;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.Map;

import unnamed.AgreementUrls;

import static org.robolectric.Shadows.shadowOf;

/**
 * A phone for the mine tests: the pages are opened by their routes, as the app opens them, and
 * the started screen is built from the intent the router sent.
 */
public abstract class MineTestBase extends PhoneTestBase {

    @Before
    @After
    public void noUser() {
        AgreementUrls.userId = "";
        AgreementUrls.userToken = "";
    }

    /** Opens the component's page by its route and returns the intent it started. */
    protected Intent route(String component, String page, Map<String, Object> params) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BCenter.BMessageBuilder builder = BCenter.obtainBuilder(component).setActionType(ActionType.PAGE)
                .setActionName(page).setContext(caller);
        if (params != null) {
            params.forEach(builder::addParam);
        }
        builder.build().post();
        return next(page);
    }

    /** The next started activity of the class (by simple name), skipping others; null if none. */
    protected Intent next(String simpleName) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + simpleName)) {
                return intent;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, in the window's views. */
    protected static boolean tapText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tapText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the phone's first photo in the picker the intent opens and confirms. */
    protected void pickFirstPhoto(Intent pickerIntent) {
        com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity picker =
                open(com.galmelix.iot.component_picture.activity.PictureSelectionFolderActivity.class, pickerIntent);
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(com.galmelix.iot.component_picture.R.id.view_pic);
        settle(() -> grid.getChildCount() > 0, 10);
        settle(() -> false, 1);
        grid.getChildAt(0).findViewById(com.galmelix.iot.component_picture.R.id.iv_select).performClick();
        picker.findViewById(com.galmelix.iot.component_picture.R.id.tv_ok).performClick();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
