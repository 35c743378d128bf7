package fenronor.pd.service.api.userstate.activity;

/**
 * The activities MobilityService tells apart from a fix's speed.
 */
public enum UserStateActivityType {
  InVehicle,
  OnFoot
}
