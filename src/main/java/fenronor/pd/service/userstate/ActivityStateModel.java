/*
 * State model that adds an activity type to the timestamp and confidence kept by StateModel. Its
 * serialization hook writes and reads only the activity type, and the base class hooks handle the
 * inherited fields. Equality and hash use only the activity type, so two readings of the same
 * activity with different times or confidence compare equal.
 */
package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ActivityStateModel extends StateModel {

  private static final long serialVersionUID = 1L;

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.writeObject(activityType);
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    activityType = (UserStateActivityType) stream.readObject();
  }

  public UserStateActivityType activityType;

  public ActivityStateModel(long timestamp, float confidence, @NonNull UserStateActivityType activityType) {
    super(timestamp, confidence);

    this.activityType = activityType;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != this.getClass()) return false;

    ActivityStateModel item = (ActivityStateModel)obj;

    return item.activityType == activityType;
  }

  @Override
  public int hashCode() {
    return activityType.hashCode();
  }
}
