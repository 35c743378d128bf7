package fenronor.pd.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {
  // Counters that only steer the obfuscated control flow.
  private static int stepCounter;
  private static int flowCounter;
  private static char cipherKey;
  private static char[] cipherTable;
  private static boolean assertionsDisabled;
  private final AppModule module;

  static {
    int flag = 0;
    stepCounter = 0;
    flowCounter = 1;
    cipherKey = '\u0005';
    cipherTable = new char[]{};
    if (!ContextFactory.class.desiredAssertionStatus()) {
      int step = stepCounter + 19;
      flowCounter = step % 128;
      int next = stepCounter + 35;
      flowCounter = next % 128;
      flag = 1;
    }
    assertionsDisabled = flag != 0;
  }

  private ContextFactory(AppModule module) {
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public static Factory<Context> create(AppModule module) {
    ContextFactory instance = new ContextFactory(module);
    int step = flowCounter + 5;
    stepCounter = step % 128;
    if (step % 2 != 0) {
      int trap = ((Object[]) null).length;
    }
    return instance;
  }

  @Override
  public final Object get() {
    int step = stepCounter + 93;
    flowCounter = step % 128;
    Context context;
    if (step % 2 == 0) {
      context = Preconditions.checkNotNull(module.provideContext(), decodeChars(103, (byte) 0, "").intern());
    } else {
      context = Preconditions.checkNotNull(module.provideContext(), decodeChars(56, (byte) 117, "").intern());
    }
    return context;
  }

  // Decodes an obfuscated message by character pairs over the cipher table.
  private static String decodeChars(int count, byte shift, String encoded) {
    int index = 0;
    int step = stepCounter + 111;
    flowCounter = step % 128;
    char[] chars;
    if (step % 2 == 0) {
      int trap = ((Object[]) null).length;
      chars = encoded != null ? encoded.toCharArray() : null;
    } else if (encoded == null) {
      chars = null;
    } else {
      chars = encoded.toCharArray();
    }
    char[] table = cipherTable;
    char key = cipherKey;
    char[] plain = new char[count];
    if (count % 2 != 0) {
      int next = flowCounter + 125;
      stepCounter = next % 128;
      if (next % 2 != 0) {
        count += 74;
        plain[count] = (char) (chars[count] - shift);
      } else {
        count--;
        plain[count] = (char) (chars[count] - shift);
      }
    }
    if (count > 1) {
      for (; index < count; index += 2) {
        int next = flowCounter + 117;
        stepCounter = next % 128;
        char first = chars[index];
        char second = chars[index + 1];
        if (first != second) {
          int firstRow = CharPairMath.rowOf(first, key);
          int firstColumn = CharPairMath.columnOf(first, key);
          int secondRow = CharPairMath.rowOf(second, key);
          int secondColumn = CharPairMath.columnOf(second, key);
          if (firstColumn == secondColumn) {
            int shiftedFirstRow = CharPairMath.advance(firstRow, key);
            int shiftedSecondRow = CharPairMath.advance(secondRow, key);
            int firstCell = CharPairMath.cellIndex(shiftedFirstRow, firstColumn, key);
            int secondCell = CharPairMath.cellIndex(shiftedSecondRow, secondColumn, key);
            plain[index] = table[firstCell];
            plain[index + 1] = table[secondCell];
            continue;
          }
          if (firstRow == secondRow) {
            int shiftedFirstColumn = CharPairMath.advance(firstColumn, key);
            int shiftedSecondColumn = CharPairMath.advance(secondColumn, key);
            int firstCell = CharPairMath.cellIndex(firstRow, shiftedFirstColumn, key);
            int secondCell = CharPairMath.cellIndex(secondRow, shiftedSecondColumn, key);
            plain[index] = table[firstCell];
            plain[index + 1] = table[secondCell];
            int after = flowCounter + 105;
            stepCounter = after % 128;
            continue;
          }
          int firstCell = CharPairMath.cellIndex(firstRow, secondColumn, key);
          int secondCell = CharPairMath.cellIndex(secondRow, firstColumn, key);
          plain[index] = table[firstCell];
          plain[index + 1] = table[secondCell];
        } else {
          plain[index] = (char) (first - shift);
          plain[index + 1] = (char) (second - shift);
        }
      }
    }
    return new String(plain);
  }
}
