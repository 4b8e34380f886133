/*
 * Starts the screen that adds the selected media to an album, passing the items and album type as
 * extras, and reports the result through a callback. The string overload parses the selection and
 * hands it to the list overload. An empty or null selection fails at once, without starting
 * anything. Success is reported only through the shared static LiveData, and only for launches
 * from lifecycle-owning activities.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.galmelix.iot.component_bottom_bar_logic.AddPersonalAlbumActivity;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;

import java.io.Serializable;
import java.util.List;

public class AlbumLauncher {

    /**
     * Static and shared by every launch, so setting it to true fires the success callback of
     * whichever observer the latest launch registered for each activity.
     */
    public static MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public static void launch(final Activity context, final String selectedImages, final ActionResultCallback callback, int albumType) {
        launch(context, Logger2.parseSelectedImages(selectedImages), callback, albumType);
    }

    public static void launch(final Activity context, List<MemoryMediaInfoBean> selectedImages, final ActionResultCallback callback, int albumType) {
        // 如果 selectedImages 为空则直接返回
        if (selectedImages == null || selectedImages.size() == 0) {
            if (callback != null) {
                callback.onResult(ResultCode.FAILURE); // 当 selectedImages 为空时，认为操作失败
            }
            return;
        }

        // 创建 Intent 并传递数据
        Intent intent = new Intent(context, AddPersonalAlbumActivity.class);

        // 将选中的图片和相册类型传递给 Activity
        Bundle bundle = new Bundle();
        // The cast requires the list implementation to be Serializable; a list type that is not
        // throws ClassCastException here.
        bundle.putSerializable("images", (Serializable) selectedImages);
        bundle.putInt("album_type", albumType);
        intent.putExtras(bundle);

        // Activities that are not lifecycle owners still start the screen but never receive a
        // callback.
        if (context instanceof LifecycleOwner) {
            // Cleared first because LiveData replays its current value to a newly active observer;
            // a true left over from an earlier launch would otherwise fire SUCCESS at once.
            resultLiveData.setValue(null);
            resultLiveData.removeObservers((LifecycleOwner) context);
            resultLiveData.observe(((LifecycleOwner) context), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // A false or null value produces no callback at all. Each launch replaces the
                    // previous observer of that activity, tied to its lifecycle.
                    if (aBoolean != null && aBoolean) {
                        if (callback != null) {
                            callback.onResult(ResultCode.SUCCESS);
                        }
                    }
                }
            });
        }

        // 启动 Activity
        context.startActivity(intent);
    }

}
