package fenronor.pd.internal;

/**
 * Stand-in for the SDK's string decoder behind ModuleResourceFactory and PageListFactory. The
 * SDK's hidden strings stay hidden: this decodes nothing and ends every call.
 */
public final class KeyedStreamCipher {

  private KeyedStreamCipher() {
  }

  public static char[] decode(long seed, char[] encoded) {
    throw new UnsupportedOperationException("hidden SDK string: no decoder here");
  }
}
