package unnamed;

import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean;

import java.util.Comparator;

/**
 * Orders frames for a video push: those that play video (video 1) first, the rest after, each
 * group in its given order.
 */
public class DeviceComparator implements Comparator<IGalleryEquipmentBean> {

    @Override
    public int compare(IGalleryEquipmentBean a, IGalleryEquipmentBean b) {
        return Integer.compare(a.video == 1 ? 0 : 1, b.video == 1 ? 0 : 1);
    }
}
