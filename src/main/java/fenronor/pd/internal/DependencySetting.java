/*
 * Declares no methods; DependencyBundle holds one as its setting field.
 */
package fenronor.pd.internal;

public interface DependencySetting {
}
