/*
 * Pairs a state model with a status and derives a category and a display string from the model's
 * runtime subclass. Serialization writes the model and then the status, and reads them back in
 * that order. Equality and hash cover both fields, and model comparison is left to the model's own
 * equals. The fixed text in messages comes from decode, which maps codes through a static lookup
 * table and rethrows any failure unchanged.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

public class UserStateItem implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Static settings read by decode: the shift subtracted from each table entry, the two flags that
   * choose the input source, and the table itself.
   */
  private static int charShift = 120;
  private static boolean useChars = true;
  private static boolean useBytes = true;
  private static char[] lookupTable = {};

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.writeObject(stateModel);
    stream.writeObject(status);
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    stateModel = (StateModel) stream.readObject();
    status = (UserStateStatus) stream.readObject();
  }

  public StateModel stateModel;
  public UserStateStatus status;

  public UserStateItem(@NonNull StateModel stateModel, UserStateStatus status) {
    this.stateModel = stateModel;
    this.status = status;
  }

  public final UserStateCategory getCategory() {
    // Only the activity and location subclasses map to a category, and any other model raises
    // IllegalStateException.
    if (stateModel instanceof ActivityStateModel) {
      return UserStateCategory.Activity;
    } else if (stateModel instanceof LocationStateModel) {
      return UserStateCategory.Location;
    } else {
      throw new IllegalStateException(decode(null, null, 127, "").intern());
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean res = false;

    if (obj != null && obj.getClass() == this.getClass()) {
      UserStateItem item = (UserStateItem)obj;

      // For activity models this means equal activity types, with time and confidence ignored.
      // Status is compared by reference.
      res = item.stateModel.equals(this.stateModel)
          && item.status == this.status;
    }

    return res;
  }

  @Override
  public int hashCode() {
    return Objects.hash(stateModel, status);
  }

  @Override
  public String toString() {
    StringBuilder res = new StringBuilder();

    String title;

    if (stateModel instanceof ActivityStateModel) {
      title = ((ActivityStateModel)stateModel).activityType.name();
    } else if (stateModel instanceof LocationStateModel) {
      title = ((LocationStateModel)stateModel).locationType.name();
    } else {
      throw new IllegalStateException(decode(null, null, 127, "").intern());
    }

    // The text is laid out as a fixed piece, the type name, a fixed piece, the status name and a
    // final fixed piece.
    res.append(decode(null, null, 127, "").intern()).append(title).append(decode(null, null, 127, "").intern())
        .append(status.name()).append(decode(null, null, 127, "").intern());

    return res.toString();
  }

  // Builds a string by mapping the given codes, read back to front, through the lookup table.
  private static String decode(int[] codes, String text, int offset, String encoded) {
    try {
      byte[] bytes = encoded != null ? encoded.getBytes("") : null;
      char[] textChars = text != null ? text.toCharArray() : null;
      char[] table = lookupTable;
      int shift = charShift;

      // useBytes is tested first, so while it is set the byte path runs and the text and codes
      // arguments go unused. Codes are used only when both flags are clear.
      if (useBytes) {
        int length = bytes.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
          // Output runs back to front, so for three bytes result[0] comes from bytes[2]. Bytes are
          // signed, so a byte of -5 with offset 127 reads table index 122.
          result[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
        }
        return new String(result);
      }

      if (useChars) {
        int length = textChars.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
          // The char and code paths subtract the offset, while the byte path adds it.
          result[index] = (char) (table[textChars[length - 1 - index] - offset] - shift);
        }
        return new String(result);
      }

      int length = codes.length;
      char[] result = new char[length];
      for (int index = 0; index < length; index++) {
        result[index] = (char) (table[codes[length - 1 - index] - offset] - shift);
      }
      return new String(result);
    } catch (Throwable thrown) {
      // Any failure, checked or not, propagates as thrown, without wrapping.
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked after erasure, so checked exceptions leave without a throws clause.
    // The method never returns, and its RuntimeException return type lets callers write throw
    // rethrow(...).
    throw (T) thrown;
  }
}
