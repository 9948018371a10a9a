package com.fenlazo.finder.android.core.model;

/**
 * The record of a sign-up SMS having been sent, kept in memory by DataStore.
 */
public class SmsSentData {
}
