/*
 * Holds one Hessian client proxy for each of seventeen remote services, all derived from a single
 * base URL, behind the CoreService interface. The package-private constructor creates every proxy
 * from one factory with overloading enabled, then calls postProcessServices as its last step so
 * that a subclass can wrap or replace the proxies it has just built. The getters return whatever
 * the fields hold after that hook has run.
 */
package com.cydalix.finder.api.v1.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cydalix.finder.core.v1.api.AccountService;
import com.cydalix.finder.core.v1.api.AdminToolService;
import com.cydalix.finder.core.v1.api.AlertService;
import com.cydalix.finder.core.v1.api.AuthService;
import com.cydalix.finder.core.v1.api.ContTrackingService;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.v1.api.GeoService;
import com.cydalix.finder.core.v1.api.HistoryService;
import com.cydalix.finder.core.v1.api.IPhoneService;
import com.cydalix.finder.core.v1.api.ImageService;
import com.cydalix.finder.core.v1.api.LandmarkService;
import com.cydalix.finder.core.v1.api.LocationService;
import com.cydalix.finder.core.v1.api.MetaService;
import com.cydalix.finder.core.v1.api.PaymentService;
import com.cydalix.finder.core.v1.api.PermissionsService;
import com.cydalix.finder.core.v1.api.SignUpService;
import com.cydalix.finder.core.v1.api.StatsService;
import com.cydalix.finder.core.v1.api.SurveyService;

import java.net.MalformedURLException;

/**
 * Only code in this package can call the constructor, so any subclass that overrides the hook must
 * also live in this package.
 */
public class CoreServiceProxy implements CoreService
    {
    protected AccountService accountService;
    protected AdminToolService adminToolService;
    protected AlertService alertService;
    protected AuthService authService;
    protected GeoService geoService;
    protected HistoryService historyService;
    protected ImageService imageService;
    protected IPhoneService iPhoneService;
    protected LandmarkService landmarkService;
    protected LocationService locationService;
    protected PaymentService paymentService;
    protected PermissionsService permissionsService;
    protected MetaService metaService;
    protected SignUpService signUpService;
    protected StatsService statsService;
    protected SurveyService surveyService;
    protected ContTrackingService contTrackingService;

    /**
     * Each endpoint is context plus "/finder_core_api/v1/<name>.svc", so a context of "base" gives
     * "base/finder_core_api/v1/geo.svc". A trailing slash on context is kept in every URL, and one
     * malformed URL stops construction with MalformedURLException before the hook runs.
     */
    CoreServiceProxy(final String context) throws MalformedURLException {

        // Only overloading is configured, so reply format and class loader stay at the factory's
        // defaults.
        final HessianProxyFactory factory = new HessianProxyFactory();
        // Overloaded interface methods are sent with type-mangled names so that the server can
        // tell them apart.
        factory.setOverloadEnabled(true);
        accountService =
                factory.create(AccountService.class,
                        context + "/finder_core_api/v1/account.svc");
        adminToolService = factory.create(AdminToolService.class,
                context + "/finder_core_api/v1/adminTool.svc");
        alertService = factory.create(AlertService.class, context + "/finder_core_api/v1/alert.svc");
        authService = factory.create(AuthService.class, context + "/finder_core_api/v1/auth.svc");
        geoService = factory.create(GeoService.class, context + "/finder_core_api/v1/geo.svc");
        historyService = factory.create(HistoryService.class, context + "/finder_core_api/v1/history.svc");
        imageService = factory.create(ImageService.class, context + "/finder_core_api/v1/image.svc");
        iPhoneService = factory.create(IPhoneService.class, context + "/finder_core_api/v1/iphone.svc");
        landmarkService = factory.create(LandmarkService.class, context + "/finder_core_api/v1/landmark.svc");
        locationService =
                factory.create(LocationService.class,
                        context + "/finder_core_api/v1/location.svc");
        // The payment endpoint here is paymentService.svc, and the survey endpoint further down is
        // surveyService.svc.
        paymentService =
                factory.create(PaymentService.class,
                        context + "/finder_core_api/v1/paymentService.svc");
        permissionsService =
        factory.create(PermissionsService.class,
                context + "/finder_core_api/v1/permissions.svc");
        metaService =
        factory.create(MetaService.class,
                context + "/finder_core_api/v1/meta.svc");
        signUpService =
        factory.create(SignUpService.class,
                context + "/finder_core_api/v1/signUp.svc");
        statsService =
                factory.create(StatsService.class,
                        context + "/finder_core_api/v1/stats.svc");
        surveyService =
                factory.create(SurveyService.class,
                        context + "/finder_core_api/v1/surveyService.svc");
        contTrackingService =
                factory.create(ContTrackingService.class,
                        context + "/finder_core_api/v1/contTracking.svc");

        // The hook is called from the superclass constructor, before any field initializers of the
        // subclass have run, so an override can rely on the seventeen proxy fields being set but
        // not on its own fields.
        postProcessServices();
    }

    /** Hook for subclasses to instrument the Hessian proxies after they are created. */
    protected void postProcessServices() {
    }

    /**
     * The getters return the field values as they stand after postProcessServices, which may be
     * wrapped or replaced proxies rather than the ones created by the factory.
     */
    public AccountService getAccountService() {
        return accountService;
    }

    public AlertService getAlertService() {
        return alertService;
    }

    public AuthService getAuthService() {
        return authService;
    }

    public GeoService getGeoService() {
        return geoService;
    }

    public HistoryService getHistoryService() {
        return historyService;
    }

    public ImageService getImageService() {
        return imageService;
    }

    public IPhoneService getIPhoneService() {
        return iPhoneService;
    }

    public LandmarkService getLandmarkService() {
        return landmarkService;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public PaymentService getPaymentService() {
        return paymentService;
    }

    public PermissionsService getPermissionsService() {
        return permissionsService;
    }

    public MetaService getMetaService() {
    	return metaService;
    }

    public AdminToolService getAdminToolService() {
        return adminToolService;
    }

    public SignUpService getSignUpService() {
        return signUpService;
    }

    public StatsService getStatsService() {
        return statsService;
    }

    public SurveyService getSurveyService() {
        return surveyService;
    }

    public ContTrackingService getContTrackingService() {
        return contTrackingService;
    }

    }
