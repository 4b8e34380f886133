/*
 * Covers the avatar flow and the personal info page. The avatar test walks the whole chain: the
 * head icon page's menu opens a dialog, and its album entry starts the picker. The picked photo's
 * path goes to the crop page, which writes its file to the cache folder. The upload must end with
 * both the stored user info and the server holding the uploaded object's URL. The info page test
 * checks that the page finishes without a user and, with one, shows the nickname and id.
 */
package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.widget.TextView;

import com.galmelix.iot.component.mine.squarecrop.UserPhotoCropActivity;
import com.galmelix.iot.component.mine.ui.PersonalInfoActivity;
import com.galmelix.iot.component.mine.ui.UserHeadIconActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AgreementUrls;
import unnamed.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The avatar (J11): picked from the phone, cropped square, uploaded and stored; the personal info page. */
public class ProfileTest extends MineTestBase {

    @Test
    public void pickedPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        takePhoto("me.jpg", 4);
        login("13800000041");
        UserHeadIconActivity head = open(UserHeadIconActivity.class, route("MineComponent", "UserHeadIconActivity", null));
        head.findViewById(R.id.iv_user_head_icon_more).performClick();
        // The dialog entry is found by its displayed text in the latest dialog's window; tapText
        // returns false if no TextView shows it.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        pickFirstPhoto(next("PictureSelectionFolderActivity"));
        Intent[] cropping = new Intent[1];
        // The crop intent appears only after the picker confirms, so it is polled. The one-element
        // array lets the lambda keep the intent it found.
        settle(() -> (cropping[0] = next("UserPhotoCropActivity")) != null, 10);
        UserPhotoCropActivity crop = open(UserPhotoCropActivity.class, cropping[0]);
        assertTrue(crop.getIntent().getStringExtra("inputImage").endsWith("me.jpg"));
        crop.findViewById(R.id.tv_crop_ok).performClick();
        // The crop writes a non-empty file named CROP_FILE_NAME in the crop activity's cache
        // folder.
        assertTrue(new File(crop.getCacheDir(), UserPhotoCropActivity.CROP_FILE_NAME).length() > 0);
        // The upload is taken as done once the stored user info holds the test server's base URL,
        // which the avatar URL starts with.
        settle(() -> SpUtil.getInstance().getString("", "userInfo", "").contains(server.baseUrl()), 20);
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast(head.getString(R.string.component_mine_change_head_fail)));
        assertEquals(1, server.oss().keys().size());
        // The avatar URL is the base URL, then /app-photos/, then the single stored object key.
        String avatar = server.baseUrl() + "/app-photos/" + server.oss().keys().get(0);
        assertTrue(SpUtil.getInstance().getString("", "userInfo", "").contains("\"image\":\"" + avatar + "\""));
        assertTrue(SettingsTest.spaceInfo(server.baseUrl(), AgreementUrls.userId, AgreementUrls.userToken)
                .contains("\"image\":\"" + avatar + "\""));
    }

    @Test
    public void personalInfoShowsTheUserAndClosesWithoutOne() {
        PersonalInfoActivity none = open(PersonalInfoActivity.class, route("MineComponent", "PersonalInfoActivity", null));
        // Without a user, the page finishes on its own.
        settle(none::isFinishing, 10);
        assertTrue(none.isFinishing());
        login("13800000042");
        PersonalInfoActivity info = open(PersonalInfoActivity.class, route("MineComponent", "PersonalInfoActivity", null));
        TextView nick = info.findViewById(R.id.tv_nick_name);
        settle(() -> nick.getText().length() > 0, 10);
        assertEquals("User0042", nick.getText().toString());
        assertEquals(AgreementUrls.userId, ((TextView) info.findViewById(R.id.tv_id)).getText().toString());
        info.findViewById(R.id.rl_nick_name).performClick();
        // The nickname page receives the current name in the lastName extra.
        assertEquals("User0042", next("NickNameSettingActivity").getStringExtra("lastName"));
    }
}
