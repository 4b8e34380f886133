/*
 * Checks the account page and the Me tab against the test server, opening pages by route and
 * reading which activity each tap started. Most tests log in first. The login-gate test runs
 * without a user and expects each protected entry to start the login page instead. The Me tab is a
 * fragment returned by the component router and added to an IndexActivity, then read through its
 * userNameText field.
 */
package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galmelix.iot.component.index.IndexActivity;
import com.galmelix.iot.component.login.ui.LoginActivity;
import com.galmelix.iot.component.mine.ui.AgreementActivity;
import com.galmelix.iot.component.mine.ui.MineActivity;
import com.galmelix.iot.component.mine.ui.MineFragment;
import com.galmelix.iot.iapp.br.api.BCenter;

import org.robolectric.Robolectric;

import org.junit.Test;

import unnamed.AgreementUrls;
import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account page (J41) and the Me tab, its menu: rate (J48), agreements (J3); the login gate, the storage figures. */
public class MineTest extends MineTestBase {

    @Test
    public void accountPageShowsMyAccountStorageAndVipState() {
        login("13800000021");
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        TextView name = mine.findViewById(R.id.tv_mine_user_name);
        // The name arrives from the server after setup, so the test waits for it before reading
        // the other figures.
        settle(() -> "User0021".contentEquals(name.getText()), 10);
        assertEquals("User0021", name.getText().toString());
        assertEquals("ID:" + AgreementUrls.userId, text(mine, R.id.tv_mine_user_uid));
        // A fresh account shows 1.00GB total and 1.00GB free with no files. The VIP icon is
        // INVISIBLE, not GONE.
        assertEquals("1.00GB", text(mine, R.id.tv_home_total_storage));
        assertEquals("1.00GB", text(mine, R.id.tv_home_free_storage));
        assertEquals("0", text(mine, R.id.tv_home_file_count));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.iv_user_is_vip).getVisibility());
        // The nickname is also cached in preferences under user_center_nick.
        assertEquals("User0021", SpUtil.get(mine, "user_center_nick", ""));
    }

    /**
     * Returns a view's text as a String; the id must name a TextView, or the cast fails.
     */
    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void storageFiguresFollowTheServerAndStayCachedOffline() {
        login("13800000023");
        // The 2L keeps the product in long arithmetic: in int, 2*1024*1024*1024 = 2147483648
        // exceeds Integer.MAX_VALUE and wraps to -2147483648.
        server.pictures().setSpaceLimit("13800000023", 2L * 1024 * 1024 * 1024);
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        // The 2 GiB limit shows as 2.00GB, both total and free, since nothing is stored yet.
        settle(() -> "2.00GB".equals(text(mine, R.id.tv_home_total_storage)), 10);
        assertEquals("2.00GB", text(mine, R.id.tv_home_free_storage));
        assertEquals("2.00GB", SpUtil.get(mine, "user_center_total_storage", ""));
        // With no active network the second page cannot reach the server, so the name and total it
        // shows come from what the first page cached.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MineActivity offline = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        assertEquals("User0023", text(offline, R.id.tv_mine_user_name));
        assertEquals("2.00GB", text(offline, R.id.tv_home_total_storage));
    }

    @Test
    public void withoutAUserTheMenuAndTheMeTabOpenTheLoginPageAndSkipBringsBackTheMeTab() {
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        GridView menu = mine.findViewById(R.id.home_item_grid_view);
        settle(() -> menu.getChildCount() > 0, 10);
        menu.performItemClick(null, MineActivity.MENU_SETTING, 0);
        // next drops started intents of other classes while searching, so the null check below
        // only covers activities started after the login page.
        assertNotNull(next("LoginActivity"));
        assertNull(next("SettingActivity"));

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // post returns the fragment for the MineFragment action, and commitNow attaches it
        // synchronously, so its views exist before the wait.
        MineFragment tab = (MineFragment) BCenter.obtainBuilder("MineComponent").setActionName("MineFragment").build().post();
        index.getSupportFragmentManager().beginTransaction().add(tab, "mine").commitNow();
        // Without a user, the tab's name field shows the login prompt string.
        settle(() -> tab.getString(R.string.component_mine_tab_login).contentEquals(tab.userNameText.getText()), 10);
        assertEquals(tab.getString(R.string.component_mine_tab_login), tab.userNameText.getText().toString());
        tab.getView().findViewById(R.id.tv_mine_tab_messages).performClick();
        Intent login = next("LoginActivity");
        assertNotNull(login);
        assertNull(next("MessageHomeActivity"));
        LoginActivity page = open(LoginActivity.class, login);
        // Skip belongs to the login component, hence its R class. Skipping finishes the login
        // page, and no second login page is started.
        page.findViewById(com.galmelix.iot.component.login.R.id.skipTv).performClick();
        settle(page::isFinishing, 10);
        assertNull(next("LoginActivity"));
    }

    @Test
    public void theMeTabShowsTheUserAndOpensTheAccountPage() {
        login("13800000024");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        MineFragment tab = (MineFragment) BCenter.obtainBuilder("MineComponent").setActionName("MineFragment").build().post();
        index.getSupportFragmentManager().beginTransaction().add(tab, "mine").commitNow();
        // With a user, the same field shows the nickname from the server.
        settle(() -> "User0024".contentEquals(tab.userNameText.getText()), 10);
        assertEquals("User0024", tab.userNameText.getText().toString());
        tab.getView().findViewById(R.id.rl_mine_tab_user).performClick();
        assertNotNull(next("MineActivity"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        login("13800000025");
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        settle(() -> !AgreementUrls.userId.isEmpty(), 10);
        mine.findViewById(R.id.tv_mine_user_agreement).performClick();
        // The agreement link starts the in-app web page with AGREEMENT_URL as its url extra. The
        // VIP link does the same from the agreement list page, which is opened by route.
        assertEquals(AgreementUrls.AGREEMENT_URL, next("WebViewActivity").getStringExtra("url"));
        AgreementActivity agreements = open(AgreementActivity.class, route("MineComponent", "AgreementActivity", null));
        agreements.findViewById(R.id.rl_vip_agreement).performClick();
        assertEquals(AgreementUrls.VIP_AGREEMENT_URL, next("WebViewActivity").getStringExtra("url"));
    }

    @Test
    public void rateOpensTheMarketPageOfTheApp() {
        login("13800000022");
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        GridView grid = mine.findViewById(R.id.home_item_grid_view);
        // Rating starts a view intent for the app's market page rather than one of the app's
        // activities, so it is matched by action, not by class name.
        grid.performItemClick(null, MineActivity.MENU_SCORING, 0);
        Intent market = shadowOfNext();
        assertNotNull(market);
        assertEquals(Uri.parse("market://details?id=com.galmelix.iot.iapp.tra"), market.getData());
    }

    /**
     * Like next, but it returns the first started ACTION_VIEW intent and discards every intent
     * before it; null when none is left.
     */
    private Intent shadowOfNext() {
        Intent intent;
        while ((intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
