/*
 * Two values marking a user state as started or as ended.
 */
package fenronor.pd.service.api.userstate;

public enum UserStateStatus {
  Started,
  Ended
}
