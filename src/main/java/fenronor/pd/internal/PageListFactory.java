/*
 * Supplies the page list by passing the PageSource from the injected provider to
 * AppModule.providePages() and rejecting a null list through Preconditions.checkNotNull. create()
 * hands the module and provider to the private constructor, and each get() fetches a fresh
 * PageSource and a fresh list. The failure message comes from decodeString. It makes one
 * KeyedStreamCipher pass keyed by this class's own cipherSeed, then applies a four-char key prefix
 * and strips it.
 */
package fenronor.pd.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class PageListFactory implements Factory {
  // Counters that only steer the obfuscated control flow.
  private static int stepCounter;
  private static int flowCounter;
  private static long cipherSeed;
  private static boolean assertionsDisabled;
  private final AppModule module;
  private final Provider<PageSource> pageSourceProvider;

  static {
    boolean disabled = false;
    stepCounter = 0;
    flowCounter = 1;
    cipherSeed = 8839188442439535647L;
    // When assertions are off, flowCounter is still 1, so the sum is 122, which is even; disabled
    // therefore becomes true exactly when assertions are off.
    if (!PageListFactory.class.desiredAssertionStatus()) {
      int step = flowCounter + 121;
      stepCounter = step % 128;
      if (step % 2 == 0) {
        disabled = true;
      }
      int next = stepCounter + 9;
      flowCounter = next % 128;
    }
    assertionsDisabled = disabled;
  }

  private PageListFactory(AppModule module, Provider<PageSource> provider) {
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.pageSourceProvider = provider;
  }

  public static Factory<List<Page>> create(AppModule module, Provider<PageSource> provider) {
    PageListFactory instance = new PageListFactory(module, provider);
    int step = flowCounter + 65;
    stepCounter = step % 128;
    return instance;
  }

  @Override
  public final Object get() {
    int step = stepCounter + 33;
    flowCounter = step % 128;
    List list;
    if (step % 2 == 0) {
      // The provider is queried before providePages, and the message is built before the null
      // check, so both run on every call.
      list = Preconditions.checkNotNull(module.providePages(pageSourceProvider.get()), decodeString("").intern());
      ((PageListFactory) null).superHashCode();
    } else {
      list = Preconditions.checkNotNull(module.providePages(pageSourceProvider.get()), decodeString("").intern());
    }
    return list;
  }

  // Decodes an obfuscated message; the first four decoded chars act as the key.
  private static String decodeString(String encoded) {
    char[] chars;
    // A null input gives a null char array, which is passed straight to KeyedStreamCipher.decode.
    if (encoded == null) {
      chars = null;
    } else {
      int step = flowCounter + 1;
      stepCounter = step % 128;
      if (step % 2 != 0) {
        chars = encoded.toCharArray();
        int trap = ((Object[]) null).length;
      } else {
        chars = encoded.toCharArray();
      }
    }
    char[] decoded = KeyedStreamCipher.decode(cipherSeed, chars);
    for (int index = 4; index < decoded.length; index++) {
      int step = stepCounter + 83;
      flowCounter = step % 128;
      int position = index - 4;
      // Index i takes key char i % 4 and position i - 4. For example, index 6 uses key char 2 and
      // XORs in 2 * cipherSeed, truncated to its low 16 bits.
      decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ position * cipherSeed);
    }
    // Skips the four key chars, so the decoded array must hold at least four.
    return new String(decoded, 4, decoded.length - 4);
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
