/*
 * Activity that only runs the FragmentActivity creation step, with no layout or state of its own.
 */
package com.galmelix.iot.iapp.tra;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
