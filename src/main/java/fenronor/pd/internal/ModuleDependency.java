/*
 * Declares no methods; an AppModule hands one out through provideModuleDependency.
 */
package fenronor.pd.internal;

public interface ModuleDependency {
}
