/*
 * Looks up a ServiceProvider by class, with or without ProviderExtras.
 */
package unnamed;

public interface ServiceLocator {
    ServiceProvider getProvider(Class cls);

    ServiceProvider getProviderFor(Class cls, ProviderExtras extras);
}
