/*
 * Two categories of user state: an activity or a location.
 */
package fenronor.pd.service.api.userstate;

public enum UserStateCategory {
  Activity,
  Location
}
