/*
 * Supplies the ModuleDependency returned by AppModule.provideModuleDependency(), passed through
 * Preconditions.checkNotNull, whose failure message is built by decodeString. create() wraps the
 * module in a factory through the private constructor, and get() then delegates to the module on
 * each call. All methods share the static counters, which they read and rewrite modulo 128. The
 * parity of the counters chooses which arguments get() passes to decodeString.
 */
package fenronor.pd.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleDependencyFactory implements Factory {
  // Counters that only steer the obfuscated control flow.
  private static int stepCounter;
  private static int flowCounter;
  private static int tableBase;
  private static int lengthBias;
  private static int charBias;
  private static byte[] cipherTable;
  /**
   * Set once in the static block from desiredAssertionStatus(); when true, the constructor accepts
   * a null module without an AssertionError.
   */
  private static boolean assertionsDisabled;
  private final AppModule module;

  static {
    boolean disabled = true;
    stepCounter = 0;
    flowCounter = 1;
    tableBase = -873368561;
    lengthBias = 125;
    charBias = -133693968;
    cipherTable = new byte[]{};
    if (ModuleDependencyFactory.class.desiredAssertionStatus()) {
      int step = flowCounter + 117;
      stepCounter = step % 128;
      disabled = false;
    } else {
      int step = stepCounter + 37;
      flowCounter = step % 128;
    }
    assertionsDisabled = disabled;
  }

  private ModuleDependencyFactory(AppModule module) {
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public static Factory<ModuleDependency> create(AppModule module) {
    ModuleDependencyFactory instance = new ModuleDependencyFactory(module);
    int step = flowCounter + 35;
    stepCounter = step % 128;
    return instance;
  }

  @Override
  public final Object get() {
    int step = flowCounter + 73;
    stepCounter = step % 128;
    ModuleDependency dependency;
    if (step % 2 != 0) {
      // The message is built as an argument before the null check runs. With these seeds,
      // decodeString adds lengthBias to the first argument: 54 + 125 = 179 chars, while -126 + 125
      // = -1, which makes it read the length from cipherTable instead.
      dependency = Preconditions.checkNotNull(module.provideModuleDependency(), decodeString(54, (byte) 36, (short) 19, 133694035, 873368561).intern());
    } else {
      dependency = Preconditions.checkNotNull(module.provideModuleDependency(), decodeString(-126, (byte) -9, (short) 35, 133694035, 873368561).intern());
    }
    int next = stepCounter + 19;
    flowCounter = next % 128;
    if (next % 2 == 0) {
      int trap = 56 / 0;
    }
    return dependency;
  }

  // Decodes an obfuscated message by walking the cipher table backwards.
  private static String decodeString(int lengthSeed, byte mask, short delta, int charSeed, int tableStart) {
    StringBuilder builder = new StringBuilder();
    // A length of -1 after adding lengthBias means the real length is stored in cipherTable at
    // tableBase + tableStart. The passed 873368561 cancels tableBase, so that index is 0.
    int length = lengthSeed + lengthBias;
    int fromTable = length == -1 ? 1 : 0;
    if (fromTable != 0) {
      if (cipherTable != null) {
        length = (byte) (cipherTable[tableBase + tableStart] + lengthBias);
      } else {
        length = (short) (((short[]) null)[tableBase + tableStart] + lengthBias);
      }
    }
    // A zero or negative length gives an empty string. Otherwise the first char is charSeed plus
    // charBias, and each later char is the previous one plus a table byte shifted by delta and
    // XORed with mask.
    if (length > 0) {
      // Reading starts at index length - 2 and moves down one slot per char, so the table is
      // walked backwards toward index 0. The extra 1 skips the length byte when the length came
      // from the table.
      int index = (fromTable != 0 ? 1 : 0) + (tableStart + length - 2 + tableBase);
      char current = (char) (charBias + charSeed);
      builder.append(current);
      for (int count = 1; count < length; count++) {
        int step = stepCounter + 69;
        flowCounter = step % 128;
        int nextIndex;
        if (cipherTable != null) {
          byte[] table = cipherTable;
          nextIndex = index - 1;
          // The sum is cast back to byte before the XOR, so it wraps within -128..127, and the
          // char cast keeps the running total within 16 bits.
          current = (char) (((byte) (table[index] + delta) ^ mask) + current);
          int next = stepCounter + 27;
          flowCounter = next % 128;
        } else {
          nextIndex = index - 1;
          current = (char) (((short) (((short[]) null)[index] + delta) ^ mask) + current);
        }
        builder.append(current);
        index = nextIndex;
      }
    }
    return builder.toString();
  }
}
