/*
 * Shows the same login layout as LTestActivity but extends the platform Activity directly, so none
 * of LoginBaseActivity's behaviour applies. It carries its own @Page value.
 */
package com.galmelix.iot.component.login.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.login.R;
import com.galmelix.iot.iapp.br.annotation.Page;

@Page(value = "LoginTestActivity")
public class LoginTestActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The super call is required by Android and must come before setContentView so the
        // Activity is initialised before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logincomponent_activity_login);
    }
}
