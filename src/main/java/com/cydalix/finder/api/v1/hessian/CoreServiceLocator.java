/*
 * Creates a CoreService backed by one Hessian proxy per remote endpoint, each derived from a base
 * URL. getService builds a CoreServiceProxy, whose constructor fills all seventeen service fields
 * from one factory with overloading enabled, while leaving the reply format and class loader at
 * the factory's defaults. A second, empty constructor exists that leaves every field null, so an
 * instance built that way returns null from every getter unless a subclass sets the fields.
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

public class CoreServiceLocator
	{
	/**
	 * context is the base URL that each endpoint suffix is appended to; a malformed resulting URL
	 * aborts construction with MalformedURLException.
	 */
	public static CoreService getService(final String context) throws MalformedURLException
		{
		return new CoreServiceProxy(context);
		}

	/**
	 * The fields are protected so that subclasses, including ones using the empty constructor, can
	 * assign the proxies themselves.
	 */
	static public class CoreServiceProxy implements CoreService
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
		 * Leaves all seventeen service fields null; no factory is created and nothing is checked.
		 */
		public CoreServiceProxy()
			{
			}

		/**
		 * Endpoint URLs are context plus "/finder_core_api/v1/<name>.svc". For example, a context
		 * of "base" yields "base/finder_core_api/v1/alert.svc" for the alert service.
		 */
		public CoreServiceProxy(final String context) throws MalformedURLException
			{
			// No class loader is passed to create, so proxies use the factory's default loader,
			// and the reply format keeps the factory default because setHessian2Reply is not
			// called.
			final HessianProxyFactory factory = new HessianProxyFactory();
			// Overloading makes method names carry their argument types on the wire, so the server
			// side must accept those mangled names.
			factory.setOverloadEnabled(true);
			this.accountService = factory.create(AccountService.class, context + "/finder_core_api/v1/account.svc");
			this.adminToolService = factory.create(AdminToolService.class, context + "/finder_core_api/v1/adminTool.svc");
			this.alertService = factory.create(AlertService.class, context + "/finder_core_api/v1/alert.svc");
			this.authService = factory.create(AuthService.class, context + "/finder_core_api/v1/auth.svc");
			contTrackingService = factory.create(ContTrackingService.class, context + "/finder_core_api/v1/contTracking.svc");
			this.geoService = factory.create(GeoService.class, context + "/finder_core_api/v1/geo.svc");
			this.historyService = factory.create(HistoryService.class, context + "/finder_core_api/v1/history.svc");
			this.imageService = factory.create(ImageService.class, context + "/finder_core_api/v1/image.svc");
			this.iPhoneService = factory.create(IPhoneService.class, context + "/finder_core_api/v1/iphone.svc");
			this.landmarkService = factory.create(LandmarkService.class, context + "/finder_core_api/v1/landmark.svc");
			this.locationService = factory.create(LocationService.class, context + "/finder_core_api/v1/location.svc");
			this.paymentService = factory.create(PaymentService.class, context + "/finder_core_api/v1/payment.svc");
			this.permissionsService = factory.create(PermissionsService.class, context + "/finder_core_api/v1/permissions.svc");
			this.metaService = factory.create(MetaService.class, context + "/finder_core_api/v1/meta.svc");
			this.signUpService = factory.create(SignUpService.class, context + "/finder_core_api/v1/signUp.svc");
			this.statsService = factory.create(StatsService.class, context + "/finder_core_api/v1/stats.svc");
			// The survey path ends in surveyService.svc, unlike the bare name used for most of the
			// other endpoints.
			this.surveyService = factory.create(SurveyService.class, context + "/finder_core_api/v1/surveyService.svc");
			}

		/**
		 * All getters simply return the stored proxy; nothing is created on demand, and remote
		 * calls happen only when a method on the proxy is invoked.
		 */
		public AccountService getAccountService()
			{
			return this.accountService;
			}

		public AlertService getAlertService()
			{
			return this.alertService;
			}

		public AuthService getAuthService()
			{
			return this.authService;
			}

		public GeoService getGeoService()
			{
			return this.geoService;
			}

		public HistoryService getHistoryService()
			{
			return this.historyService;
			}

		public ImageService getImageService()
			{
			return this.imageService;
			}

		public IPhoneService getIPhoneService()
			{
			return this.iPhoneService;
			}

		public LandmarkService getLandmarkService()
			{
			return this.landmarkService;
			}

		public LocationService getLocationService()
			{
			return this.locationService;
			}

		public PaymentService getPaymentService()
			{
			return this.paymentService;
			}

		public PermissionsService getPermissionsService()
			{
			return this.permissionsService;
			}

		public MetaService getMetaService()
			{
			return metaService;
			}

		public AdminToolService getAdminToolService()
			{
			return adminToolService;
			}

		public SignUpService getSignUpService()
			{
			return signUpService;
			}

		public StatsService getStatsService()
			{
			return statsService;
			}

		public SurveyService getSurveyService()
			{
			return surveyService;
			}

		public ContTrackingService getContTrackingService()
			{
			return contTrackingService;
			}
		}
	}
