package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocationStateModel extends StateModel {

  private static final long serialVersionUID = 1L;

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.writeObject(locationType);
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    locationType = (UserStateLocationType) stream.readObject();
  }

  public UserStateLocationType locationType;

  public LocationStateModel(long timestamp, float confidence, @NonNull UserStateLocationType locationType) {
    super(timestamp, confidence);

    this.locationType = locationType;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != this.getClass()) return false;

    LocationStateModel item = (LocationStateModel)obj;

    return item.locationType == locationType;
  }

  @Override
  public int hashCode() {
    return locationType.hashCode();
  }
}
