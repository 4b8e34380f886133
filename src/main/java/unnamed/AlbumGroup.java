/*
 * Serializable holder for one group of album items and a selection flag; both fields are public
 * and also reachable through matching getters and setters.
 */
package unnamed;

import com.galmelix.iot.component_picture.bean.AlbumInfoBean;

import java.io.Serializable;
import java.util.List;

//一组数据
public class AlbumGroup implements Serializable {
    public boolean isSelect;
    public List<AlbumInfoBean> mLists;

    public List<AlbumInfoBean> getmLists() {
        return mLists;
    }

    public void setmLists(List<AlbumInfoBean> mLists) {
        this.mLists = mLists;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
