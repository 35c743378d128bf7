/*
 * Covers the user-state model types: the category UserStateItem derives from its model's class,
 * equality that ignores time and confidence, the cap on confidence, and a Java serialization round
 * trip. An anonymous StateModel that is neither an activity nor a location model fails when its
 * category is asked for. A copy read back from bytes must equal the original and keep the activity
 * type and confidence that equality ignores.
 */
package fenronor.pd.service.userstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class UserStateModelTest {

  /**
   * Shared by several tests and never changed, so each test can compare against it safely.
   */
  private static final ActivityStateModel DRIVING =
      new ActivityStateModel(1000L, 0.5f, UserStateActivityType.InVehicle);

  @Test
  public void categoryFollowsTheStateModel() {
    // The category follows the model's class: an ActivityStateModel gives Activity, and a
    // LocationStateModel gives Location.
    assertEquals(UserStateCategory.Activity,
        new UserStateItem(DRIVING, UserStateStatus.Started).getCategory());
    assertEquals(UserStateCategory.Location,
        new UserStateItem(new LocationStateModel(1L, 1f, UserStateLocationType.Home),
            UserStateStatus.Started).getCategory());
  }

  @Test
  public void unknownStateModelEndsInTheHiddenStringDecoder() {
    // An anonymous StateModel matches neither known class, so getCategory reaches its error path.
    StateModel other = new StateModel(1L, 1f) { };
    // The message is a hidden SDK string, and its decoder is not made to work here.
    assertThrows(Exception.class,
        () -> new UserStateItem(other, UserStateStatus.Started).getCategory());
  }

  @Test
  public void equalityComparesTypeAndStatusNotTimeOrConfidence() {
    // This differs from DRIVING only in time and confidence, so it must count as equal and have
    // the same hash.
    ActivityStateModel laterDriving = new ActivityStateModel(9999L, 1f, UserStateActivityType.InVehicle);
    ActivityStateModel walking = new ActivityStateModel(1000L, 0.5f, UserStateActivityType.OnFoot);

    assertEquals(DRIVING, laterDriving);
    assertEquals(DRIVING.hashCode(), laterDriving.hashCode());
    assertNotEquals(DRIVING, walking);
    assertNotEquals(DRIVING, null);
    // Same time and confidence but a different model class is still unequal, so the class takes
    // part in equality.
    assertNotEquals(DRIVING, new LocationStateModel(1000L, 0.5f, UserStateLocationType.Home));

    // Item equality follows model equality plus status, so Started and Ended items with the same
    // model differ.
    assertEquals(new UserStateItem(DRIVING, UserStateStatus.Started),
        new UserStateItem(laterDriving, UserStateStatus.Started));
    assertNotEquals(new UserStateItem(DRIVING, UserStateStatus.Started),
        new UserStateItem(DRIVING, UserStateStatus.Ended));
  }

  @Test
  public void confidenceIsCappedAtOne() {
    // A confidence of 3 is stored as 1, and 0.25 is kept as it is. A delta of 0 demands exact
    // values.
    assertEquals(1f, new ActivityStateModel(0L, 3f, UserStateActivityType.OnFoot).confidence, 0f);
    assertEquals(0.25f, new ActivityStateModel(0L, 0.25f, UserStateActivityType.OnFoot).confidence, 0f);
  }

  @Test
  public void itemSurvivesSerialization() throws Exception {
    UserStateItem item = new UserStateItem(
        new ActivityStateModel(1234L, 0.75f, UserStateActivityType.OnFoot), UserStateStatus.Ended);

    // Writes the item to an in-memory byte array and reads it back. This works only if
    // UserStateItem and its model are Serializable.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(item);
    }
    UserStateItem copy;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      copy = (UserStateItem) in.readObject();
    }

    // Equality ignores confidence, so the two lines after it check the type and confidence on the
    // copy directly.
    assertEquals(item, copy);
    assertEquals(UserStateActivityType.OnFoot, ((ActivityStateModel) copy.stateModel).activityType);
    assertEquals(0.75f, copy.stateModel.confidence, 0f);
  }
}
