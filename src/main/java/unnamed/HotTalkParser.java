package unnamed;

import com.galmelix.iot.component.community.model.page.HotTalkInfo;
import com.galmelix.iot.component.community.model.response.HotTalkModel;

import java.util.ArrayList;

/**
 * Turns the hot-topic reply of the community tab into the list of blocks it shows: recommend,
 * hot and customize, in that order, each only when present.
 */
public class HotTalkParser {

    private static final HotTalkParser INSTANCE = new HotTalkParser();

    public static HotTalkParser getInstance() {
        return INSTANCE;
    }

    public ArrayList<HotTalkInfo> parse(HotTalkModel model) {
        ArrayList<HotTalkInfo> list = new ArrayList<>();
        HotTalkModel.HotTalkRecommend recommend = model.getRecommend();
        if (recommend != null) {
            list.add(create(recommend.type, recommend.title, recommend.imageUrl,
                    recommend.backgroundUrl, recommend.h5Url, recommend.typeStr, null));
        }
        HotTalkModel.HotTalkHot hot = model.getHot();
        if (hot != null) {
            list.add(create(hot.type, hot.title, hot.imageUrl, hot.backgroundUrl, hot.h5Url,
                    hot.typeStr, hot.linkToConId));
        }
        HotTalkModel.HotTalkCustomize customize = model.getCostomize();
        if (customize != null) {
            list.add(create(customize.type, customize.title, customize.imageUrl,
                    customize.backgroundUrl, customize.h5Url, customize.typeStr, null));
        }
        // Every block knows how many are shown, since the layout depends on it.
        for (HotTalkInfo info : list) {
            info.hotTalkCount = list.size();
        }
        return list;
    }

    private HotTalkInfo create(int type, String title, String imageUrl, String backgroundUrl,
                               String h5Url, String typeStr, String linkToConId) {
        HotTalkInfo info = new HotTalkInfo();
        info.type = type;
        info.title = title;
        info.imageUrl = imageUrl;
        info.backgroundUrl = backgroundUrl;
        info.h5Url = h5Url;
        info.typeStr = typeStr;
        info.linkToConId = linkToConId;
        return info;
    }
}
