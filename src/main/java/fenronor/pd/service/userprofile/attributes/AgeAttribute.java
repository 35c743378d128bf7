/*
 * Attribute subtype that passes a fixed true as the base constructor's last argument and declares
 * no fields of its own. Its serialization hooks write and read nothing at this class's level, so
 * any stored state comes from the superclass levels.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeDataType;
import fenronor.pd.internal.AttributeType;
import fenronor.pd.internal.SpellingWordsListProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AgeAttribute extends BaseAttribute implements Serializable {

  private static final long serialVersionUID = 1L;

  public AgeAttribute(String name, AttributeDataType dataType, AttributeType type, SpellingWordsListProvider spellingWordsListProvider) {
    super(name, dataType, type, spellingWordsListProvider, true);
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // NOTE: no fields to write
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // NOTE: no fields to read
  }

}
