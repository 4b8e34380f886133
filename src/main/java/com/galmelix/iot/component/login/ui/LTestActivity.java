/*
 * Screen built on LoginBaseActivity that sets the login layout as its content when created. It is
 * tagged with a @Page value equal to its own class name.
 */
package com.galmelix.iot.component.login.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.login.R;
import com.galmelix.iot.component.login.base.LoginBaseActivity;
import com.galmelix.iot.iapp.br.annotation.Page;

@Page(value = "LTestActivity")
public class LTestActivity extends LoginBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs first so the base activity's setup completes before the layout is
        // inflated. Android throws if an Activity's onCreate skips this call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logincomponent_activity_login);
    }
}
