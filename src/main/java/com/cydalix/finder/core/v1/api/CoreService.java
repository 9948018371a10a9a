/*
 * Holds one getter per remote service interface, seventeen in all. A caller picks a service by its
 * getter and then calls that service directly.
 */
package com.cydalix.finder.core.v1.api;

/** The set of Hessian service proxies under one service base URL. */
public interface CoreService {
    AccountService getAccountService();

    /**
     * AdminToolService declares no methods, and neither do the services returned by the
     * contTracking, payment, permissions and survey getters.
     */
    AdminToolService getAdminToolService();

    AlertService getAlertService();

    AuthService getAuthService();

    ContTrackingService getContTrackingService();

    GeoService getGeoService();

    HistoryService getHistoryService();

    ImageService getImageService();

    IPhoneService getIPhoneService();

    LandmarkService getLandmarkService();

    LocationService getLocationService();

    MetaService getMetaService();

    PaymentService getPaymentService();

    PermissionsService getPermissionsService();

    SignUpService getSignUpService();

    StatsService getStatsService();

    SurveyService getSurveyService();
}
