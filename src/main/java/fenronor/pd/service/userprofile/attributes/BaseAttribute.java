package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeDataType;
import fenronor.pd.internal.AttributeType;
import fenronor.pd.internal.SpellingWordsListProvider;

/**
 * The SDK's base of user-profile attributes; AgeAttribute calls only this constructor.
 */
public abstract class BaseAttribute {

  public BaseAttribute(String name, AttributeDataType dataType, AttributeType type,
      SpellingWordsListProvider spellingWordsListProvider, boolean singleValue) {
  }
}
