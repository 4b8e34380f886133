/*
 * Binds one device entry into a list row: setData picks online or offline icons, shows or hides
 * the default marker, and chooses between a name-only layout and a name-plus-status layout from
 * bindType and status. Both layout helpers clone and rewrite the constraints of the container
 * found once in init, then apply them back. Tapping the row opens the device detail screen for the
 * entry bound last.
 */
package com.galmelix.iot.component.device.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder
import com.galmelix.iot.component.device.R
import com.galmelix.iot.component.device.model.response.IGalleryEquipmentBean
import com.galmelix.iot.component.device.ui.DeviceDetailActivity

class DeviceHolder(itemView: View?, context: Context?) :
    BaseViewHolder<IGalleryEquipmentBean>(itemView) {
    /**
     * Row container looked up once in init; both layout helpers clone its constraints, edit them
     * and apply them back to it.
     */
    var rootLayout: ConstraintLayout? = null

    init {
        // A null itemView leaves rootLayout null, because run is skipped through the safe call.
        rootLayout = itemView?.run { findViewById<ConstraintLayout>(R.id.container) }
    }

    override fun setData(data: IGalleryEquipmentBean?) {
        if (data != null) {
            // Only the value 1 counts as online; 0, 2 or any other value shows the offline dot and
            // icon.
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

            if (1 == data.isDefault) {
                itemView.findViewById<ImageView>(R.id.deviceDefaultImg).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.deviceDefaultImg).visibility = View.GONE
            }

            // bindType 1 takes precedence over any status. bindType 1, status 1 and any unlisted
            // status all give the name-only layout with the description hidden. Only status 2
            // (waiting) and status 3 (rejected) show a tip under the name.
            if (1 == data.bindType) {//只显示设备名称
                setTitleOnley()
                itemView.findViewById<TextView>(R.id.descTitleTv).visibility = View.GONE
            } else if (1 == data.status) {//只显示设备名称
                itemView.findViewById<TextView>(R.id.descTitleTv).visibility = View.GONE
                setTitleOnley()
            } else if (2 == data.status) {//申请绑定-待审批
                // Rows are recycled, so every branch sets both the layout and the description's
                // visibility; skipping either could leave the previous entry's state on screen.
                setTwoTv()
                itemView.findViewById<TextView>(R.id.descTitleTv).text =
                    getContext().getString(R.string.component_devices_request_bind_waiting_tips)
                itemView.findViewById<TextView>(R.id.descTitleTv).visibility = View.VISIBLE
            } else if (3 == data.status) {//申请绑定-已驳回
                setTwoTv()
                itemView.findViewById<TextView>(R.id.descTitleTv).text =
                    getContext().getString(R.string.component_devices_request_bind_rejected_tips)
                itemView.findViewById<TextView>(R.id.descTitleTv).visibility = View.VISIBLE
            } else {//默认只显示设备名称
                itemView.findViewById<TextView>(R.id.descTitleTv).visibility = View.GONE
                setTitleOnley()
            }

            // The listener captures this bind's data, so a recycled row opens the entry it
            // currently shows.
            itemView.setOnClickListener {
                //设备详情
                DeviceDetailActivity.start(getContext(), data)
            }
        }
    }


    /**
     * Pins the name's top and bottom to the parent so it sits vertically centred. The bottom link
     * replaces the one setTwoTv attaches to the description, which a recycled row may still carry.
     */
    fun setTitleOnley() {
        val cset = ConstraintSet()
        cset.clone(rootLayout)
        //名称在父布局中垂直居中
        cset.connect(
            itemView.findViewById<TextView>(R.id.nameTitleTv).id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        cset.connect(
            itemView.findViewById<TextView>(R.id.nameTitleTv).id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        // The connects only edit the copied set; nothing changes on screen until it is applied to
        // rootLayout.
        cset.applyTo(rootLayout)
    }

    /**
     * Re-anchors only the name's bottom to the description's top, leaving its top constraint as
     * the layout or an earlier setTitleOnley left it.
     */
    fun setTwoTv() {
        val cset = ConstraintSet()
        cset.clone(rootLayout)
        //名称位于描述上方
        cset.connect(
            itemView.findViewById<TextView>(R.id.nameTitleTv).id,
            ConstraintSet.BOTTOM,
            itemView.findViewById<TextView>(R.id.descTitleTv).id,
            ConstraintSet.TOP
        )
        cset.applyTo(rootLayout)
    }
}
