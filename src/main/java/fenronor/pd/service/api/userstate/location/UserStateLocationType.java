/*
 * Two kinds of place a LocationStateModel can record: Home or Work.
 */
package fenronor.pd.service.api.userstate.location;

public enum UserStateLocationType {
  Home,
  Work
}
