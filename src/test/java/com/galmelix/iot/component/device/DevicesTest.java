package com.galmelix.iot.component.device;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.iot.component.device.ui.AddDevicesActivity;
import com.galmelix.iot.component.device.ui.BluetoothConnectActivity;
import com.galmelix.iot.component.device.ui.DeviceDetailActivity;
import com.galmelix.iot.component.device.ui.MyDeviceActivity;
import com.galmelix.iot.component.device.ui.ScanActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo frames (issue 9 jobs) through the devices screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest extends PhoneTestBase {

    static final String FRAME = "A0B1C2D3E4F5";
    static final String PHONE = "13800000001";

    /** The scanner read a frame's code: it is checked, bound, and the Bluetooth set-up comes next. */
    private Intent scan(String code) {
        ShadowToast.reset();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).create().get();
        scan.onTextDecoded(code);
        settle(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null, 10);
        return shadowOf(app).getNextStartedActivity();
    }

    private void bind(String code) {
        Intent add = scan(code);
        assertEquals(AddDevicesActivity.class.getName(), add.getComponent().getClassName());
        Robolectric.buildActivity(AddDevicesActivity.class, add).create();
        settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
    }

    @Test
    public void j28_theFrameListIsEmptyThenShowsTheBoundFrameAndItsSettings() {
        login(PHONE);
        ActivityController<MyDeviceActivity> list = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        settle(() -> list.get().findViewById(R.id.emptyGroup).getVisibility() == View.VISIBLE, 10);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.emptyGroup).getVisibility());

        bind(FRAME);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D3E4F5", next.getStringExtra("bluetoothMac"));
        assertEquals(Collections.singletonList(FRAME), server.devices().framesOf(PHONE));

        list.pause().resume();
        EasyRecyclerView recycler = list.get().findViewById(R.id.easyRecyclerView);
        settle(() -> recycler.getRecyclerView().getChildCount() > 0, 10);
        View item = recycler.getRecyclerView().getChildAt(0);
        assertEquals("Living room frame", ((TextView) item.findViewById(R.id.nameTitleTv)).getText().toString());
        item.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aCodeThatIsNoKnownFrameIsRefused() {
        login(PHONE);
        assertEquals(null, scan("FFFFFFFFFFFF"));
        assertEquals("This code is no known frame", ShadowToast.getTextOfLatestToast());
        assertTrue(server.devices().framesOf(PHONE).isEmpty());
    }
}
