/*
 * Declares no methods; DependencyBundle holds one in its fbProvider field.
 */
package fenronor.pd.internal;

public interface FbProvider {
}
