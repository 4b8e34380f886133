/*
 * Binds a device entry into a selectable list row, showing online state, title, and a checked or
 * unchecked mark taken from the entry's isSelect flag. When includeVideo is "1", rows for devices
 * whose video value is not 1 are covered and cannot be picked. A tap either shows a toast for such
 * a row or flips isSelect on the entry and asks the owning adapter to redraw. Selection therefore
 * lives in the data objects, not in the views.
 */
package com.galmelix.iot.component.device.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean

import unnamed.ToastUtil2

class DevicePushHolder(itemView: View?, context: Context?, hasVideo: String?) :
    BaseViewHolder<IGalleryEquipmentBean>(itemView) {
    var rootLayout: ConstraintLayout? = null

    init {
        rootLayout = itemView?.run { findViewById<ConstraintLayout>(R.id.container) }
    }

    /**
     * Only the exact string "1" turns on the video filter; null or any other value leaves every
     * row uncovered and selectable.
     */
    var includeVideo: String? = hasVideo

    override fun setData(data: IGalleryEquipmentBean?) {
        if (data != null) {
            if (1 == data.isOnline) {
                itemView.findViewById<ImageView>(R.id.deviceDotImg)
                    .setImageResource(R.drawable.component_devices_device_online_dot)
                itemView.findViewById<ImageView>(R.id.deviceImg)
                    .setImageResource(R.mipmap.component_devices_device_online_icon)
            } else {
                itemView.findViewById<ImageView>(R.id.deviceDotImg)
                    .setImageResource(R.drawable.component_devices_device_offline_dot)
                itemView.findViewById<ImageView>(R.id.deviceImg)
                    .setImageResource(R.mipmap.component_devices_device_offline_icon)
            }
            itemView.findViewById<TextView>(R.id.nameTitleTv).text = data.title

            // The check mark is redrawn from the bean on every bind, so it stays correct when
            // views are recycled.
            if (data.isSelect) {
                itemView.findViewById<ImageView>(R.id.checkImg)
                    .setImageResource(R.mipmap.component_devices_checked_icon)
            } else {
                itemView.findViewById<ImageView>(R.id.checkImg)
                    .setImageResource(R.mipmap.component_devices_unchecked_icon)
            }

            // With the filter on, video 0 shows the cover and video 1 hides it. With the filter
            // off the cover is always hidden, which clears any cover left over from a recycled
            // row.
            if ("1".equals(includeVideo)) {//如果选择的视频
                if (1 == data.video) {//如果设备支持视频则显示
                    itemView.findViewById<View>(R.id.coverView).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(R.id.coverView).visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<View>(R.id.coverView).visibility = View.GONE
            }

            itemView.setOnClickListener {
                // Uses the same test as the cover above, so a covered row never toggles its
                // selection.
                if ("1".equals(includeVideo) && 1 != data.video) {//如果选择的视频但设备不支持视频
                    ToastUtil2.show(getContext().getString(R.string.component_devices_not_support_video))
                } else {
                    // Changes the bean itself, so the state outlives the view and the next bind
                    // reads it.
                    data.isSelect = !data.isSelect
                    // Redraws every row, not just this one. If no owner adapter is returned, the
                    // flag still flips but the icon keeps its old state until the row is bound
                    // again.
                    getOwnerAdapter<RecyclerArrayAdapter<*>>()?.notifyDataSetChanged()
                }
            }
        }
    }
}
