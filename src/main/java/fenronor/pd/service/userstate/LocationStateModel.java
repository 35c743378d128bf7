/*
 * A state model tagged with a location type, where equality and hash look only at that type, not
 * at the timestamp or confidence given to the superclass.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.support.annotation.NonNull;

public class LocationStateModel extends StateModel {

  private static final long serialVersionUID = 1L;

  public UserStateLocationType locationType;

  public LocationStateModel(long timestamp, float confidence, @NonNull UserStateLocationType locationType) {
    super(timestamp, confidence);

    this.locationType = locationType;
  }

  @Override
  public boolean equals(Object obj) {
    // Requires the exact same class, so a subclass instance never equals this one.
    if (obj == null || obj.getClass() != this.getClass()) return false;

    LocationStateModel item = (LocationStateModel)obj;

    return item.locationType == locationType;
  }

  @Override
  public int hashCode() {
    return locationType.hashCode();
  }
}
