package fenronor.pd.internal;

import android.content.Context;

import java.util.List;

/**
 * The module the SDK's factories ask for their objects; the SDK's caller hands one in.
 */
public interface AppModule {

  Context provideContext();

  ModuleDependency provideModuleDependency();

  ModuleResource provideModuleResource();

  List<Page> providePages(PageSource pageSource);
}
