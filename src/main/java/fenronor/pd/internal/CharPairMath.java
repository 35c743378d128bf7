package fenronor.pd.internal;

/**
 * Stand-in for the SDK's character-pair table arithmetic behind ContextFactory's decoder. The
 * SDK's hidden strings stay hidden: this decodes nothing and ends every call.
 */
public final class CharPairMath {

  private CharPairMath() {
  }

  public static int rowOf(char c, char key) {
    throw hidden();
  }

  public static int columnOf(char c, char key) {
    throw hidden();
  }

  public static int advance(int index, char key) {
    throw hidden();
  }

  public static int cellIndex(int row, int column, char key) {
    throw hidden();
  }

  private static UnsupportedOperationException hidden() {
    return new UnsupportedOperationException("hidden SDK string: no decoder here");
  }
}
