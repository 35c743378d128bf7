/*
 * Declares no methods; AppModule.providePages returns a list of these.
 */
package fenronor.pd.internal;

public interface Page {
}
