/*
 * Adds to Stream a setNoMoreData switch limited to library, group and subclass callers.
 */
package unnamed;

import androidx.annotation.RestrictTo;

public interface DataSink extends Stream {
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP,
          RestrictTo.Scope.SUBCLASSES })
  boolean setNoMoreData(boolean value);
}
