/*
 * Calls SDK factories and state types with minimal anonymous implementations.
 * DependencyBundleFactory is checked to pass on the exact instances its suppliers return.
 * ModuleResourceFactory, PageListFactory and UserStateItem.toString are checked only to throw,
 * since each one needs a hidden string.
 */
package fenronor.pd.internal;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import fenronor.pd.service.api.userstate.UserStateStatus;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userprofile.attributes.AgeAttribute;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.UserStateItem;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The SDK fragments run against the types they name; a call that needs a hidden string ends in
 * its decoder, which is not made to work.
 */
public class HiddenStringFragmentsTest {

  @Test
  public void factoriesHandOnTheirProvidersAndStopAtHiddenStrings() {
    // Empty anonymous subclasses are enough here, because the factory only passes the objects on.
    FbProvider fb = new FbProvider() { };
    List<DependencyItem> items = Collections.emptyList();
    DependencySetting setting = new DependencySetting() { };

    DependencyBundle bundle = (DependencyBundle) DependencyBundleFactory
        .create(() -> fb, () -> items, () -> setting).get();
    // assertSame checks identity, so the bundle must hold the suppliers' own objects and not
    // copies.
    assertSame(fb, bundle.fbProvider);
    assertSame(items, bundle.items);
    assertSame(setting, bundle.setting);

    // Only provideModuleResource returns an object. The other providers return null or empty
    // results, because the factories under test stop before using them.
    AppModule module = new AppModule() {
      public android.content.Context provideContext() { return null; }
      public ModuleDependency provideModuleDependency() { return null; }
      public ModuleResource provideModuleResource() { return new ModuleResource() { }; }
      public List<Page> providePages(PageSource source) { return Collections.emptyList(); }
    };
    // UnsupportedOperationException is the exact type expected when the decoder is reached.
    assertThrows(UnsupportedOperationException.class,
        () -> ModuleResourceFactory.create(module).get());
    assertThrows(UnsupportedOperationException.class,
        () -> PageListFactory.create(module, () -> null).get());

    // This passes as long as constructing the attribute with null arguments does not throw.
    new AgeAttribute("age", null, null, null);
    UserStateItem item = new UserStateItem(
        new ActivityStateModel(0L, 1f, UserStateActivityType.OnFoot), UserStateStatus.Started);
    // Any exception is accepted, since toString needs a hidden string.
    assertThrows(Exception.class, item::toString);
  }
}
