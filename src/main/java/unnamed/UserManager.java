package unnamed;

import android.text.TextUtils;

import com.galmelix.iot.component.login.model.response.UserBean;
import com.google.gson.Gson;

/**
 * The signed-in user as the login screens store it: the user JSON under "userInfo" and its
 * uId and uToken. Empty strings when nobody is logged in.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    /**
     * Token of the stored user, read again on every getInstance().
     */
    public String token = "";

    public static UserManager getInstance() {
        instance.token = instance.getToken();
        return instance;
    }

    public String getUserInfo() {
        return SpUtil.getInstance().getString("", "userInfo", "");
    }

    public String getAccountId() {
        UserBean user = readUser();
        return user == null || user.getuId() == null ? "" : user.getuId();
    }

    public String getToken() {
        UserBean user = readUser();
        return user == null || user.getuToken() == null ? "" : user.getuToken();
    }

    private UserBean readUser() {
        String userInfo = getUserInfo();
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        try {
            return new Gson().fromJson(userInfo, UserBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
