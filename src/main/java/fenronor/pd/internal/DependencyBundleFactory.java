/*
 * Builds a new DependencyBundle on each get() call from one value taken from each of three
 * injected providers: the fb provider, the item list and the setting, in that order. Instances
 * come only through create(), which passes the providers to the private constructor.
 */
package fenronor.pd.internal;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class DependencyBundleFactory
        implements Factory
{
    /**
     * When this is true, the constructor skips its null checks, so a null provider is stored as is
     * and only surfaces when get() calls it.
     */
    private static boolean assertionsDisabled = !DependencyBundleFactory.class.desiredAssertionStatus();
    private final Provider<FbProvider> fbProvider;
    private final Provider<List<DependencyItem>> itemsProvider;
    private final Provider<DependencySetting> settingProvider;

    @Override
    public final Object get()
    {
        // Each call asks every provider again and caches nothing, so the bundle holds whatever the
        // providers return at that moment.
        return new DependencyBundle(fbProvider.get(), itemsProvider.get(), settingProvider.get());
    }

    private DependencyBundleFactory(Provider<FbProvider> fbProvider, Provider<List<DependencyItem>> itemsProvider, Provider<DependencySetting> settingProvider)
    {
        if (!assertionsDisabled && (fbProvider == null)) {
            throw new AssertionError();
        }
        this.fbProvider = fbProvider;
        if (!assertionsDisabled && (itemsProvider == null)) {
            throw new AssertionError();
        }
        this.itemsProvider = itemsProvider;
        if (!assertionsDisabled && (settingProvider == null)) {
            throw new AssertionError();
        }
        this.settingProvider = settingProvider;
    }

    public static Factory<DependencyBundle> create(Provider<FbProvider> fbProvider, Provider<List<DependencyItem>> itemsProvider, Provider<DependencySetting> settingProvider)
    {
        return new DependencyBundleFactory(fbProvider, itemsProvider, settingProvider);
    }
}
