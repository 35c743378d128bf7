/*
 * Final fields, each set once by the constructor, carry one FbProvider, a list of items and one
 * DependencySetting.
 */
package fenronor.pd.internal;

import java.util.List;

/**
 * Holds what DependencyBundleFactory collects from its three providers.
 */
public class DependencyBundle {

  public final FbProvider fbProvider;
  public final List<DependencyItem> items;
  public final DependencySetting setting;

  public DependencyBundle(FbProvider fbProvider, List<DependencyItem> items, DependencySetting setting) {
    this.fbProvider = fbProvider;
    // Keeps the caller's list itself, not a copy, so later changes to it show here.
    this.items = items;
    this.setting = setting;
  }
}
