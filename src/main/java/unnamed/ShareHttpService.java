package unnamed;

import com.galmelix.iot.component.share.bean.ShareCallBackRequestModel;
import com.galmelix.iot.component.share.bean.ShareDoneBean;
import com.galmelix.iot.component.share.net.ShareHttpResult;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the share component.
 */
public interface ShareHttpService {
    /**
     * 分享成功回调
     */
    @POST("memory-api/share/callBack")
    Observable<ShareHttpResult<ShareDoneBean>> shareCallBack(@Body ShareCallBackRequestModel request);
}
