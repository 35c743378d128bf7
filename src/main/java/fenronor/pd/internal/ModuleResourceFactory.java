/*
 * Supplies the ModuleResource from AppModule.provideModuleResource() through
 * Preconditions.checkNotNull, whose failure message comes from decodeString. create() builds the
 * instance through the private constructor, and get() asks the module again on each call without
 * caching. decodeString passes its input through KeyedStreamCipher.decode with cipherSeed, then
 * applies a four-char key prefix and strips it. The static counters are shared across these
 * methods and are updated modulo 128 as they run.
 */
package fenronor.pd.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleResourceFactory
  implements Factory
{
  // Counters that only steer the obfuscated control flow.
  private static int stepCounter;
  private static int flowCounter;
  private static long cipherSeed;
  /**
   * Fixed once in the static block; when true, the constructor lets a null module through.
   */
  private static boolean assertionsDisabled;
  private final AppModule module;
  
  static
  {
    stepCounter = 0;
    flowCounter = 1;
    cipherSeed = 3801904601707430049L;
    boolean disabled;
    if (ModuleResourceFactory.class.desiredAssertionStatus())
    {
      int step = stepCounter + 7;
      flowCounter = step % 128;
      disabled = false;
    }
    else
    {
      int step = stepCounter + 9;
      flowCounter = step % 128;
      disabled = true;
    }
    assertionsDisabled = disabled;
    int tail = flowCounter + 101;
    stepCounter = tail % 128;
    if (tail % 2 != 0)
    {
      int trap = ((Object[]) null).length;
    }
  }
  
  private ModuleResourceFactory(AppModule module)
  {
    if (!assertionsDisabled && module == null)
    {
      throw new AssertionError();
    }
    this.module = module;
  }
  
  public static Factory<ModuleResource> create(AppModule module)
  {
    ModuleResourceFactory instance = new ModuleResourceFactory(module);
    int step = stepCounter + 19;
    flowCounter = step % 128;
    if (step % 2 == 0)
    {
      int trap = ((Object[]) null).length;
    }
    return instance;
  }
  
  // Decodes an obfuscated message; the first four decoded chars act as the key.
  private static String decodeString(String encoded)
  {
    int step = stepCounter + 95;
    flowCounter = step % 128;
    char[] chars;
    if (step % 2 == 0)
    {
      ((ModuleResourceFactory) null).superHashCode();
      chars = encoded != null ? encoded.toCharArray() : null;
    }
    else
    {
      chars = encoded != null ? encoded.toCharArray() : null;
    }
    // cipherSeed keys this first pass. The result needs at least four chars, because they serve as
    // the key for the second pass and are cut off by the final new String call.
    char[] decoded = KeyedStreamCipher.decode(cipherSeed, chars);
    int index = 4;
    while (index < decoded.length)
    {
      int before = flowCounter + 115;
      stepCounter = before % 128;
      int position = index - 4;
      // Each char after the prefix is XORed with one of the four key chars in turn and with its
      // position times cipherSeed, truncated to 16 bits by the char cast. For example, index 4 has
      // position 0, so only key char 0 applies.
      decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ position * cipherSeed);
      index++;
      int after = stepCounter + 119;
      flowCounter = after % 128;
    }
    // Dropping the four key chars makes the returned string four chars shorter than the decoded
    // array.
    return new String(decoded, 4, decoded.length - 4);
  }
  
  @Override
  public final Object get()
  {
    int step = flowCounter + 3;
    stepCounter = step % 128;
    ModuleResource resource;
    if (step % 2 != 0)
    {
      // The message is built before checkNotNull runs, so decodeString is called on every get(),
      // even when the module returns a value.
      resource = Preconditions.checkNotNull(module.provideModuleResource(), decodeString("").intern());
      int trap = 52 / 0;
    }
    else
    {
      resource = Preconditions.checkNotNull(module.provideModuleResource(), decodeString("").intern());
    }
    int next = flowCounter + 41;
    stepCounter = next % 128;
    if (next % 2 != 0)
    {
      int trap = 58 / 0;
    }
    return resource;
  }
  
  private int superHashCode()
  {
    return super.hashCode();
  }
}
