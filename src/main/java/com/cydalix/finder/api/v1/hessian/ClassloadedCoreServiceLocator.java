/*
 * Builds a CoreService whose seventeen accessors each hand back a Hessian client proxy for one
 * remote endpoint under a shared base URL. getService only wraps construction. The constructor
 * builds every proxy once, from one factory configured for overloaded methods and Hessian 1
 * replies, and defines each proxy through this class's own class loader. After construction the
 * getters just return the stored references, so no state changes once the object exists.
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

public class ClassloadedCoreServiceLocator
	{
	/**
	 * Returns a fully built proxy set or nothing at all: if any endpoint URL derived from url
	 * cannot be parsed, the MalformedURLException escapes and no object is returned.
	 */
	public static CoreService getService(String url) throws MalformedURLException
		{
		return new ClassloadedCoreServiceProxy(url);
		}

	/**
	 * The fields are protected, so a subclass can read or replace any proxy once this constructor
	 * has finished.
	 */
	static public class ClassloadedCoreServiceProxy implements CoreService
		{
		/**
		 * Each field holds one remote proxy that the constructor assigns exactly once; nothing in
		 * this class reassigns them afterwards.
		 */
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
		 * context is the base URL, and each endpoint is context plus a fixed
		 * "/finder_core_api/v1/<name>.svc" suffix. For example, a context of "base" gives
		 * "base/finder_core_api/v1/account.svc". A trailing slash on context is kept, which
		 * produces a double slash before finder_core_api.
		 */
		public ClassloadedCoreServiceProxy(final String context) throws MalformedURLException
			{
			// A single factory is shared so that the two settings below apply to every proxy
			// created from it.
			final HessianProxyFactory factory = new HessianProxyFactory();
			// With overloading enabled, the proxy sends method names mangled with their argument
			// types, so overloaded interface methods can be told apart on the wire.
			factory.setOverloadEnabled(true);
			// Asks the server for Hessian 1 replies instead of Hessian 2; the server's replies
			// must be readable in that format.
			factory.setHessian2Reply(false);
			// Passing this class's loader makes the proxy resolve the interface and reply classes
			// through that loader rather than through the factory's default loader.
			this.accountService = factory.create(AccountService.class, context + "/finder_core_api/v1/account.svc",
				this.getClass().getClassLoader());

			adminToolService = factory.create(AdminToolService.class, context + "/finder_core_api/v1/adminTool.svc",
				this.getClass().getClassLoader());
			alertService = factory.create(AlertService.class, context + "/finder_core_api/v1/alert.svc",
				this.getClass().getClassLoader());
			authService = factory.create(AuthService.class, context + "/finder_core_api/v1/auth.svc", this.getClass()
				.getClassLoader());
			contTrackingService = factory.create(ContTrackingService.class, context + "/finder_core_api/v1/contTracking.svc",
				this.getClass().getClassLoader());
			geoService = factory.create(GeoService.class, context + "/finder_core_api/v1/geo.svc", this.getClass().getClassLoader());
			historyService = factory.create(HistoryService.class, context + "/finder_core_api/v1/history.svc", this.getClass()
				.getClassLoader());
			imageService = factory.create(ImageService.class, context + "/finder_core_api/v1/image.svc", this.getClass().getClassLoader());
			iPhoneService = factory.create(IPhoneService.class, context + "/finder_core_api/v1/iphone.svc", this.getClass()
				.getClassLoader());
			landmarkService = factory.create(LandmarkService.class, context + "/finder_core_api/v1/landmark.svc", this.getClass()
				.getClassLoader());
			locationService = factory.create(LocationService.class, context + "/finder_core_api/v1/location.svc",
				this.getClass().getClassLoader());
			paymentService = factory.create(PaymentService.class, context + "/finder_core_api/v1/payment.svc",
				this.getClass().getClassLoader());
			permissionsService = factory.create(PermissionsService.class, context + "/finder_core_api/v1/permissions.svc",
				this.getClass().getClassLoader());
			metaService = factory.create(MetaService.class, context + "/finder_core_api/v1/meta.svc",
				this.getClass().getClassLoader());
			signUpService = factory.create(SignUpService.class, context + "/finder_core_api/v1/signUp.svc",
				this.getClass().getClassLoader());
			statsService = factory.create(StatsService.class, context + "/finder_core_api/v1/stats.svc",
				this.getClass().getClassLoader());
			// The survey endpoint ends in surveyService.svc rather than the short name pattern
			// that most other paths here follow.
			surveyService = factory.create(SurveyService.class, context + "/finder_core_api/v1/surveyService.svc",
				this.getClass().getClassLoader());
			}

		
		/**
		 * The getters do no lazy creation or checks; each method call on the returned proxy sends
		 * a request to its endpoint only at the moment of the call.
		 */
		public AccountService getAccountService()
			{
			return accountService;
			}

		public AdminToolService getAdminToolService()
			{
			return adminToolService;
			}

		public AlertService getAlertService()
			{
			return alertService;
			}

		public AuthService getAuthService()
			{
			return authService;
			}

		public GeoService getGeoService()
			{
			return geoService;
			}

		public HistoryService getHistoryService()
			{
			return historyService;
			}

		public ImageService getImageService()
			{
			return imageService;
			}

		public IPhoneService getIPhoneService()
			{
			return iPhoneService;
			}

		public LandmarkService getLandmarkService()
			{
			return landmarkService;
			}

		public LocationService getLocationService()
			{
			return locationService;
			}

		public PaymentService getPaymentService()
			{
			return paymentService;
			}

		public PermissionsService getPermissionsService()
			{
			return permissionsService;
			}

		public MetaService getMetaService()
			{
			return metaService;
			}

		public SignUpService getSignUpService()
			{
			return signUpService;
			}

		public SurveyService getSurveyService()
			{
			return surveyService;
			}

		public StatsService getStatsService()
			{
			return statsService;
			}
		
		public ContTrackingService getContTrackingService()
			{
			return contTrackingService;
			}
		}
	}
