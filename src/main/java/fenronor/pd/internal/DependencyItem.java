/*
 * Declares no methods; DependencyBundle keeps a list of these as items.
 */
package fenronor.pd.internal;

public interface DependencyItem {
}
