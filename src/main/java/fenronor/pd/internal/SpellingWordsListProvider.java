/*
 * Declares no methods; BaseAttribute's constructor takes one among its arguments.
 */
package fenronor.pd.internal;

public interface SpellingWordsListProvider {
}
