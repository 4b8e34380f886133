package com.galmelix.iot.component.device;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.galmelix.iot.component.device.ui.BluetoothConnectActivity;
import com.galmelix.iot.component.device.ui.BluetoothRemoteControlActivity;
import com.galmelix.iot.component.device.ui.SmartPluginActivity;
import com.galmelix.iot.component.device.ui.WifiSettingsActivity;
import com.galmelix.iot.component_picture.PhoneTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import host.PhotoFrame;
import unnamed.LeProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A bound frame's set-up over Bluetooth (J29 after binding): connect, send the Wi-Fi credentials,
 * display settings; the frame is the host's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameSetupTest extends PhoneTestBase {

    @Test
    public void j29_theBoundFrameIsFoundConnectedAndGetsTheWifiCredentials() {
        PhotoFrame frame = new PhotoFrame(app);
        Intent start = new Intent(app, BluetoothConnectActivity.class).putExtra("macId", DevicesTest.FRAME).putExtra("bluetoothMac", DevicesTest.FRAME);
        BluetoothConnectActivity connect = Robolectric.buildActivity(BluetoothConnectActivity.class, start).setup().get();
        // The set-up looks for the frame over Bluetooth.
        settle(() -> connect.isScanning, 10);
        frame.advertise(connect.bluetoothNamePrefix);
        Intent wifi = next(WifiSettingsActivity.class);
        assertEquals("F2", frame.lastWritten());

        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(network("Home")));
        WifiSettingsActivity settings = Robolectric.buildActivity(WifiSettingsActivity.class, wifi).setup().get();
        ((TextView) settings.findViewById(R.id.wifiNameEt)).setText("Home");
        ((TextView) settings.findViewById(R.id.wifiPassEt)).setText("secret1");
        settings.findViewById(R.id.sendWifiBtn).performClick();
        settle(() -> wrote(frame, "#%secret1#%"), 10);
        assertTrue(wrote(frame, "*%Home*%"));
        assertTrue(wrote(frame, "#%secret1#%"));
        Intent display = next(SmartPluginActivity.class);

        SmartPluginActivity plugin = Robolectric.buildActivity(SmartPluginActivity.class, display).setup().get();
        // The settings go over the phone's connection to the frame.
        settle(() -> LeProxy.getInstance().isConnected(display.getStringExtra("bleId")), 10);
        plugin.findViewById(R.id.looperSwitchImg).performClick();
        plugin.findViewById(R.id.confirmTv).performClick();
        settle(() -> frame.received.contains("D3"), 10);
        assertTrue(frame.received.toString(), frame.received.contains("B5") || frame.received.contains("B6"));
    }

    @Test
    public void j33_theRemoteControlSendsEachKeysCodeToTheFrame() {
        PhotoFrame frame = new PhotoFrame(app);
        Intent start = new Intent(app, BluetoothRemoteControlActivity.class).putExtra("name", "客厅相框").putExtra("bleId", DevicesTest.FRAME);
        BluetoothRemoteControlActivity remote = Robolectric.buildActivity(BluetoothRemoteControlActivity.class, start).setup().get();
        // The remote looks for the frame over Bluetooth.
        settle(() -> remote.scanning, 10);
        frame.advertise(remote.namePrefix);
        settle(() -> frame.phone != null, 10);
        // The frame confirmed the remote's first write: the remote is ready for its keys.
        settle(() -> remote.serviceReady, 10);
        remote.findViewById(R.id.powerBtn).performClick();
        settle(() -> frame.received.contains("C1"), 10);
        remote.findViewById(R.id.volumeUpBtn).performClick();
        settle(() -> frame.received.contains("CE"), 10);
        assertEquals(Arrays.asList("C1", "CE"), keys(frame));
    }

    /** The next screen of that class the app opens (within 10 s); those before it are passed. */
    private Intent next(Class<?> screen) {
        Intent[] found = new Intent[1];
        settle(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }, 10);
        assertTrue(screen.getSimpleName(), found[0] != null);
        return found[0];
    }

    /** The key codes among the frame's writes (the remote's own keep-alive left out). */
    static List<String> keys(PhotoFrame frame) {
        return frame.received.stream().filter(w -> w.length() == 2 && w.startsWith("C")).collect(Collectors.toList());
    }

    /** The frame got text, padded as the phone sends it. */
    static boolean wrote(PhotoFrame frame, String text) {
        return frame.received.stream().anyMatch(w -> w.startsWith(PhotoFrame.hex(text.getBytes())));
    }

    static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:01";
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }
}
