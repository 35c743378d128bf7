/*
 * An enum with no constants: any variable of it holds only null.
 */
package fenronor.pd.internal;

public enum AttributeType {
}
