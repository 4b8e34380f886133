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

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
