/*
 * Declares no methods; AppModule.providePages takes one and returns a page list.
 */
package fenronor.pd.internal;

public interface PageSource {
}
