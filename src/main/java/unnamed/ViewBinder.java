package unnamed;

import android.view.View;

/**
 * Binds a view, optionally with a URL string, and unbinds it.
 */
public interface ViewBinder {

    void bindView(View view);

    void bindView(View view, String Url);

    void unbindView(View view);
}
