package com.fenlazo.finder.android.core.attribution;

/**
 * Ad-conversion reporting at the contract step. Only the type is used: ContractActivity's Dagger
 * injector holds a provider of it, and the present component injects nothing into that screen.
 */
public class AdConversionManager {
}
