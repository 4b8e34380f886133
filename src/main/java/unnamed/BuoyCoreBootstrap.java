/*
 * Registers the module with a repository: it builds an ApiSet holding only BuoyApi, wraps a new
 * BuoyModuleProvider and bootstraps it under the name from getModuleName.
 */
package unnamed;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;

public final class BuoyCoreBootstrap {
    public static final void initModules(Repository repository) {
        ApiSet.Builder apiSetBuilder = ApiSet.builder();
        apiSetBuilder.add(BuoyApi.class);
        ApiSet apiSet = apiSetBuilder.build();

        BuoyModuleProvider provider = new BuoyModuleProvider();
        ModuleProviderWrapper hmsCoreSdk = new ModuleProviderWrapper(provider);
        hmsCoreSdk.bootstrap(repository, getModuleName(), apiSet);
    }

    /**
     * The same name is passed to bootstrap in initModules.
     */
    public static final String getModuleName() {
        return "BuoyCore";
    }
}
