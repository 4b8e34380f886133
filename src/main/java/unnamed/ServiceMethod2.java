/*
 * Builds the handler for one reflected service method. It parses the method's request annotations,
 * checks the generic return type, then lets CallAdapterFactory produce the handler. invoke later
 * runs it with the call's arguments.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public abstract class ServiceMethod2<T> {
  public static <T> ServiceMethod2<T> create(HttpClient5 retrofit, Method method) {
    // Request annotations are parsed first, so their errors are reported before any return-type
    // error.
    RequestFactory2 requestFactory = RequestFactory2.parseAnnotations(retrofit, method);

    Type returnType = method.getGenericReturnType();
    // Rejects return types containing type variables or wildcards, such as List<T> or List<?>.
    if (ConverterUtils.hasUnresolvableType(returnType)) {
      throw ConverterUtils.methodError(
          method,
          "Method return type must not include a type variable or wildcard: %s",
          returnType);
    }
    // Only primitive void is rejected here; the boxed Void type passes this check.
    if (returnType == void.class) {
      throw ConverterUtils.methodError(method, "Service methods cannot return void.");
    }

    return CallAdapterFactory.parseAnnotations(retrofit, method, requestFactory);
  }

  @Nullable
  public abstract T invoke(Object[] args);
}
