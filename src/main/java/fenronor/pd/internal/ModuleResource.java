/*
 * Declares no methods; an AppModule hands one out through provideModuleResource.
 */
package fenronor.pd.internal;

public interface ModuleResource {
}
