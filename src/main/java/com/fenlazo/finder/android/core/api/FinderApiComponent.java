package com.fenlazo.finder.android.core.api;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Hands out the FinderApi built by FinderApiModule; DaggerFinderApiComponent implements it.
 */
@Singleton
@Component(modules = FinderApiModule.class)
public interface FinderApiComponent {
    FinderApi get();
}
