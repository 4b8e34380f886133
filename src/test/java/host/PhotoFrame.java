package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.galmelix.client.gallery.qrcode.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a photo frame as the phone's radios see it, played through Robolectric's
 * Bluetooth shadows: the phone's Bluetooth and location are on, the frame advertises under the
 * name it is given, accepts a GATT connection with its serial service (commands written to 0x1001,
 * answers notified on 0x1002), and answers what the test or host tells it to. It keeps no state
 * of its own beyond the connection. Its code, printed on it, is what the phone's camera shows. The phone system's part: it binds the app's BleService.
 */
public class PhotoFrame {

    public static final String ADDRESS = "0C:8C:24:D3:E4:F5";
    static final UUID SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final String[] CHARACTERISTICS = {"1001", "1002", "1003", "1004", "1005"};

    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic notify;
    /** The phone's GATT callback of the connection. */
    public BluetoothGattCallback phone;
    /** Each write of the phone, as hex, in order. */
    public final List<String> received = new ArrayList<>();

    /** The phone's Bluetooth, location and back camera on, the permissions the set-up asks for granted. */
    public PhotoFrame(Application app) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        // The phone's back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The system binds the app's Bluetooth service as asked.
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Answers the phone's running Bluetooth scans as a frame named name. */
    public void advertise(String name) {
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -40, new byte[0]);
        }
    }

    private void accept(BluetoothGatt connection) {
        gatt = connection;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String id : CHARACTERISTICS) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(
                    UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
            c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
        }
        notify = service.getCharacteristic(NOTIFY);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        new Handler(Looper.getMainLooper()).post(() -> {
            listen(shadowOf(gatt).getGattCallback());
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** Keeps each write the phone makes, as hex, before the phone's callback hears of it. */
    private void listen(final BluetoothGattCallback phone) {
        this.phone = phone;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received.add(hex(c.getValue()));
                System.out.println("  frame received: " + hex(c.getValue()));
                phone.onCharacteristicWrite(g, c, status);
                // The Wi-Fi password ("#%...#%") is the last of the credentials: the frame joins.
                if (hex(c.getValue()).startsWith(hex("#%".getBytes()))) {
                    answer("A1");
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                phone.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                phone.onCharacteristicChanged(g, c);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }
        });
    }

    /** The frame notifies bytes given as hex ("A1"). */
    public void answer(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        notify.setValue(bytes);
        // As the phone's Bluetooth stack reports a notification of a connected device.
        new Handler(Looper.getMainLooper()).post(() -> phone.onCharacteristicChanged(gatt, notify));
    }

    /**
     * The host's part on each screen: the scanner's camera is shown the frame's code; a Bluetooth
     * screen that scans finds the frame under the name it looks for (its public name field).
     */
    public void play(Activity screen, String code) throws Exception {
        if (screen instanceof CameraActivity) {
            CameraActivity scanner = (CameraActivity) screen;
            scanner.surfaceCreated(scanner.previewView.getHolder());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            showCode(scanner.getCameraManager().camera, code);
            return;
        }
        for (String field : new String[]{"bluetoothNamePrefix", "namePrefix"}) {
            try {
                String name = (String) screen.getClass().getField(field).get(screen);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                advertise(name);
                return;
            } catch (NoSuchFieldException e) {
                // not a screen that scans for the frame
            }
        }
    }

    /**
     * The phone's camera looks at the frame's printed code: the preview frame (NV21, the camera's
     * preview size) shows code as a QR code, and goes to the app's preview callback.
     */
    public static void showCode(Camera camera, String code) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    nv21[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** What the phone wrote last, as hex; "" before any write. */
    public String lastWritten() {
        return received.isEmpty() ? "" : received.get(received.size() - 1);
    }

    public static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes == null ? new byte[0] : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
