package com.cydalix.finder.core.v1.api;

/** Built as a Hessian proxy by the service locators; the app calls no method on it. */
public interface AdminToolService {
}
