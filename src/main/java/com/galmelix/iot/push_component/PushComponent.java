/*
 * Component "PushComponent" with no base component, priority 0, and startup off the work thread.
 * Its one real job is onComponentInit, which stores the Application in a static field; InitJPush
 * and SetAlign read that field to call JPush. Every other lifecycle hook does nothing.
 */
package com.galmelix.iot.push_component;

import android.app.Application;
import android.util.Log;

import com.galmelix.iot.iapp.br.IappComponent;
import com.galmelix.iot.iapp.br.annotation.Attach;

@Attach("PushComponent")
public class PushComponent implements IappComponent {

  /**
   * Shared across the package and null until onComponentInit runs; JPush calls in InitJPush and
   * SetAlign depend on it being set.
   */
  public static Application application;

  @Override
  public String getComponentName() {
    return "PushComponent";
  }

  @Override
  public String getBasedComponent() {
    // Null means this component declares no component it builds on.
    return null;
  }

  @Override
  public boolean startInWorkThread() {
    return false;
  }

  @Override
  public int getPriority() {
    return 0;
  }

  @Override
  public void onComponentLoad() {

  }

  @Override
  public void onComponentInit(Application application) {
    Log.e("PushComponent", "Sample component init ");
    // Assigns the static field, so a later init with another Application replaces the one every
    // push call uses.
    PushComponent.application = application;
  }

  @Override
  public void onComponentStop() {

  }

  @Override
  public void onComponentUnload() {

  }

  @Override
  public boolean onComponentCall() {
    return false;
  }

}
