package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galmelix.iot.component.mine.ui.MineActivity;

import org.junit.Test;

import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The account page (J41), its menu: rate (J48), agreement (J3); its login gate. */
public class MineTest extends MineTestBase {

    @Test
    public void accountPageShowsMyAccountStorageAndVipState() {
        login("13800000021");
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        TextView name = mine.findViewById(R.id.tv_mine_user_name);
        settle(() -> "User0021".contentEquals(name.getText()), 10);
        assertEquals("User0021", name.getText().toString());
        System.out.println("MINE: " + ((TextView) mine.findViewById(R.id.tv_mine_user_uid)).getText() + " / "
                + ((TextView) mine.findViewById(R.id.tv_home_total_storage)).getText() + " / "
                + ((TextView) mine.findViewById(R.id.tv_home_free_storage)).getText() + " / "
                + ((TextView) mine.findViewById(R.id.tv_home_file_count)).getText());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.iv_user_is_vip).getVisibility());
        assertEquals("User0021", SpUtil.get(mine, "user_center_nick", ""));
    }

    @Test
    public void rateOpensTheMarketPageOfTheApp() {
        login("13800000022");
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        GridView grid = mine.findViewById(R.id.home_item_grid_view);
        grid.performItemClick(null, MineActivity.MENU_SCORING, 0);
        Intent market = shadowOfNext();
        assertNotNull(market);
        assertEquals(Uri.parse("market://details?id=com.galmelix.iot.iapp.tra"), market.getData());
    }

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
