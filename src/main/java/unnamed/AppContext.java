package unnamed;

import android.content.Context;

/**
 * Holds a provider for the application context, so code without a Context of its own can reach
 * it. The Application sets the provider at start.
 */
public class AppContext {

    public interface ContextProvider {
        Context getContext();
    }

    /**
     * Same contract as ContextProvider, under the name some components use.
     */
    public interface Provider extends ContextProvider {
    }

    public static volatile ContextProvider provider;

    public static void setProvider(ContextProvider contextProvider) {
        provider = contextProvider;
    }

    public static void setContextProvider(ContextProvider contextProvider) {
        provider = contextProvider;
    }

    public static void init(ContextProvider contextProvider) {
        provider = contextProvider;
    }

    /**
     * Null until a provider is set.
     */
    public static Context get() {
        ContextProvider current = provider;
        return current == null ? null : current.getContext();
    }

    public static Context getContext() {
        return get();
    }
}
