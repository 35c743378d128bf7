/*
 * Abstract base for user state readings that holds a timestamp and a confidence capped at 1. Its
 * hooks serialize the confidence first and then the timestamp.
 */
package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class StateModel implements Serializable {

  private static final long serialVersionUID = 1L;

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.writeFloat(confidence);
    stream.writeLong(timestamp);
  }

  /**
   * Reads must follow the write order: the float first, then the long.
   */
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    confidence = stream.readFloat();
    timestamp = stream.readLong();
  }

  private long timestamp;

  public float confidence;

  public StateModel(long timestamp, float confidence) {
    this.timestamp = timestamp;
    this.confidence = confidence;

    // Only the upper end is limited: 1.3 becomes 1.0, while 0.4 or a negative value is kept as
    // given.
    if (this.confidence > 1f) {
      this.confidence = 1f;
    } else {
      this.confidence = confidence;
    }
  }
}
