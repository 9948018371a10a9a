/*
 * Implements ApplicationComponent with one OptimizelyWrapper provider, created when the component
 * is built and shared by the inner child-component classes through their enclosing instance. Each
 * plus method builds a new inner implementation that null-checks its modules. Most of these
 * implementations also prepare a members injector in initialize, and their inject method fills the
 * given object's fields and returns that same object. Screens that need FinderCommonApis get a
 * provider built from the FinderCommonApiModule passed in, cached separately in each child
 * instance. Construction goes only through Builder, which supplies a default OptimizelyModule when
 * none is set.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.BaseAddAssetsActivity;
import com.fenlazo.finder.android.core.BaseAddAssetsActivity_MembersInjector;
import com.fenlazo.finder.android.core.BaseCreateAccountActivity;
import com.fenlazo.finder.android.core.BaseCreateAccountActivity_MembersInjector;
import com.fenlazo.finder.android.core.BaseLandingScreenActivity;
import com.fenlazo.finder.android.core.BaseLandingScreenActivity_MembersInjector;
import com.fenlazo.finder.android.core.BaseSignupWelcomeActivity;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.CreatePlaceActivity_MembersInjector;
import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.CreateScheduleScreen_MembersInjector;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.FinderMapActivity_MembersInjector;
import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.HistoryScreen_MembersInjector;
import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.ImproveLocationActivity_MembersInjector;
import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.ScheduleScreen_MembersInjector;
import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.activities.PaywallActivity_MembersInjector;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.ApplicationModule;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule_ProvideFinderCommonApiFactory;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;
import com.fenlazo.finder.android.core.injection.module.OptimizelyModule;
import com.fenlazo.finder.android.core.injection.module.OptimizelyModule_ProvideOptimizelyWrapperFactory;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated implementation of ApplicationComponent.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Assigned once in initialize and wrapped by DoubleCheck, so every get after the first returns
   * the same OptimizelyWrapper. Every child that needs the wrapper reads this field rather than
   * building its own.
   */
  private Provider<OptimizelyWrapper> optimizelyWrapperProvider;

  /**
   * Reached only through Builder.build, which has already filled in optimizelyModule. initialize
   * must run here because each plus method and getOptimizelyWrapper read
   * optimizelyWrapperProvider.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; otherwise a null builder fails
    // inside initialize when its module field is read.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which leaves OptimizelyModule as the default instance that
   * build creates.
   */
  public static ApplicationComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the factory's first result, so the module's provide method runs at most
    // once for the life of this component, even under concurrent get calls.
    this.optimizelyWrapperProvider =
        DoubleCheck.provider(
            OptimizelyModule_ProvideOptimizelyWrapperFactory.create(builder.optimizelyModule));
  }

  @Override
  public OptimizelyWrapper getOptimizelyWrapper() {
    // The first call triggers creation through the OptimizelyModule factory; later calls return
    // the cached wrapper.
    return optimizelyWrapperProvider.get();
  }

  @Override
  public LandingScreenComponent plus(LandingScreenModule landingScreenModule) {
    // Each call creates a fresh child, but it reuses the outer optimizelyWrapperProvider, so two
    // landing-screen components hand out the same OptimizelyWrapper.
    return new LandingScreenImpl(landingScreenModule);
  }

  @Override
  public BaseSignupWelcomeComponent plus(BaseSignupWelcomeModule baseSignupWelcomeModule) {
    return new BaseSignupWelcomeImpl(baseSignupWelcomeModule);
  }

  @Override
  public SignupCreateAccountComponent plus(SignupCreateAccountModule signupCreateAccountModule) {
    return new SignupCreateAccountImpl(signupCreateAccountModule);
  }

  @Override
  public InviteCodeComponent plus(InviteCodeModule inviteCodeModule) {
    return new InviteCodeImpl(inviteCodeModule);
  }

  @Override
  public AddAssetsComponent plus(
      AddAssetsModule addAssetsModule, FinderCommonApiModule finderCommonApiModule) {
    // A new AddAssetsImpl means a new cached FinderCommonApis provider. Calling this twice yields
    // two components, each with its own FinderCommonApis cache, while OptimizelyWrapper stays
    // shared across both.
    return new AddAssetsImpl(addAssetsModule, finderCommonApiModule);
  }

  @Override
  public FinderMapComponent plus(FinderMapModule finderMapModule) {
    return new FinderMapImpl(finderMapModule);
  }

  @Override
  public ContractComponent plus(ContractModule contractModule) {
    return new ContractImpl(contractModule);
  }

  @Override
  public CreatePlaceComponent plus(CreatePlaceModule createPlaceModule) {
    return new CreatePlaceImpl(createPlaceModule);
  }

  @Override
  public CreateScheduleComponent plus(
      CreateScheduleModule editScheduleModule, FinderCommonApiModule finderCommonApiModule) {
    return new CreateScheduleImpl(editScheduleModule, finderCommonApiModule);
  }

  @Override
  public HistoryComponent plus(
      HistoryModule historyModule, FinderCommonApiModule finderCommonApiModule) {
    return new HistoryImpl(historyModule, finderCommonApiModule);
  }

  @Override
  public ImproveLocationComponent plus(ImproveLocationModule improveLocationModule) {
    return new ImproveLocationImpl(improveLocationModule);
  }

  @Override
  public AndroidLocatorApplication inject(AndroidLocatorApplication app) {
    // No members are injected for the application here, so the no-op injector leaves app untouched
    // and it is returned as given.
    MembersInjectors.<AndroidLocatorApplication>noOp().injectMembers(app);
    return app;
  }

  @Override
  public ScheduleScreenComponent plus(FinderCommonApiModule finderCommonApiModule) {
    // Unlike the other FinderCommonApiModule users, this child gets no screen-specific module; the
    // API module is its only input.
    return new ScheduleScreenImpl(finderCommonApiModule);
  }

  @Override
  public PaywallScreenComponent plus(PaywallScreenModule paywallScreenModule) {
    return new PaywallScreenImpl(paywallScreenModule);
  }

  public static final class Builder {
    private OptimizelyModule optimizelyModule;

    private Builder() {}

    public ApplicationComponent build() {
      // This default must be set before the component is constructed, because initialize passes
      // builder.optimizelyModule straight to the factory. Without it, the factory would be handed
      // null.
      if (optimizelyModule == null) {
        this.optimizelyModule = new OptimizelyModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      // Still throws NullPointerException for a null argument even though the module is then
      // discarded, and returns this for chaining.
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder optimizelyModule(OptimizelyModule optimizelyModule) {
      // Replaces the default module that build would otherwise create; a null argument is rejected
      // at once with NullPointerException.
      this.optimizelyModule = Preconditions.checkNotNull(optimizelyModule);
      return this;
    }
  }

  /**
   * Declared as a non-static inner class so it can read the enclosing component's
   * optimizelyWrapperProvider. Every child implementation below follows the same pattern.
   */
  final class LandingScreenImpl implements LandingScreenComponent {
    private final LandingScreenModule module;

    private MembersInjector<BaseLandingScreenActivity> baseLandingScreenActivityMembersInjector;

    private LandingScreenImpl(LandingScreenModule module) {

      // Fails fast on a null module, before initialize runs.
      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Binds the injector to the shared provider object rather than to a resolved wrapper.
      this.baseLandingScreenActivityMembersInjector =
          BaseLandingScreenActivity_MembersInjector.create(optimizelyWrapperProvider);
    }

    @Override
    public BaseLandingScreenActivity inject(BaseLandingScreenActivity baseLandingScreenActivity) {
      // Fills the activity's injected fields, then returns the same object so the caller can
      // chain.
      baseLandingScreenActivityMembersInjector.injectMembers(baseLandingScreenActivity);
      return baseLandingScreenActivity;
    }
  }

  final class BaseSignupWelcomeImpl implements BaseSignupWelcomeComponent {
    private final BaseSignupWelcomeModule module;

    
    
    private BaseSignupWelcomeImpl(BaseSignupWelcomeModule module) {
      
      this.module = Preconditions.checkNotNull(module);
    }

    
    @Override
    public BaseSignupWelcomeActivity inject(BaseSignupWelcomeActivity baseSignupWelcomeActivity) {
      // Nothing is injected for this activity; it comes back unchanged.
      MembersInjectors.<BaseSignupWelcomeActivity>noOp().injectMembers(baseSignupWelcomeActivity);
      return baseSignupWelcomeActivity;
    }
  }

  final class SignupCreateAccountImpl implements SignupCreateAccountComponent {
    private final SignupCreateAccountModule module;

    private MembersInjector<BaseCreateAccountActivity> baseCreateAccountActivityMembersInjector;

    private SignupCreateAccountImpl(SignupCreateAccountModule module) {

      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      this.baseCreateAccountActivityMembersInjector =
          BaseCreateAccountActivity_MembersInjector.create(optimizelyWrapperProvider);
    }

    @Override
    public BaseCreateAccountActivity inject(BaseCreateAccountActivity baseCreateAccountActivity) {
      baseCreateAccountActivityMembersInjector.injectMembers(baseCreateAccountActivity);
      return baseCreateAccountActivity;
    }
  }

  final class InviteCodeImpl implements InviteCodeComponent {
    private final InviteCodeModule module;

    

    private InviteCodeImpl(InviteCodeModule module) {

      this.module = Preconditions.checkNotNull(module);
    }


    @Override
    public InviteCodeActivity inject(InviteCodeActivity inviteCodeActivity) {
      MembersInjectors.<InviteCodeActivity>noOp().injectMembers(inviteCodeActivity);
      return inviteCodeActivity;
    }
  }

  final class AddAssetsImpl implements AddAssetsComponent {
    private final AddAssetsModule module;

    /**
     * Caches FinderCommonApis per child instance: every activity injected through this
     * AddAssetsImpl shares one FinderCommonApis, while a second AddAssetsImpl builds its own.
     */
    private Provider<FinderCommonApis> finderCommonApisProvider;

    private final FinderCommonApiModule finderCommonApiModule;

    private MembersInjector<BaseAddAssetsActivity> baseAddAssetsActivityMembersInjector;

    private AddAssetsImpl(AddAssetsModule module, FinderCommonApiModule finderCommonApiModule) {

      this.module = Preconditions.checkNotNull(module);
      this.finderCommonApiModule = Preconditions.checkNotNull(finderCommonApiModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Must be assigned before the members injector below, which receives this provider
      // reference. Swapping the two statements would hand the injector a null provider.
      this.finderCommonApisProvider =
          DoubleCheck.provider(
              FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));

      // Arguments are given in the order this injector's create method takes them,
      // FinderCommonApis first. CreateScheduleScreen's injector takes OptimizelyWrapper first
      // instead.
      this.baseAddAssetsActivityMembersInjector =
          BaseAddAssetsActivity_MembersInjector.create(
              finderCommonApisProvider, optimizelyWrapperProvider);
    }

    @Override
    public BaseAddAssetsActivity inject(BaseAddAssetsActivity addAssetsActivity) {
      // Injects through the injector prepared in initialize and returns the same activity.
      baseAddAssetsActivityMembersInjector.injectMembers(addAssetsActivity);
      return addAssetsActivity;
    }
  }

  final class FinderMapImpl implements FinderMapComponent {
    private final FinderMapModule module;

    private MembersInjector<FinderMapActivity> finderMapActivityMembersInjector;

    private FinderMapImpl(FinderMapModule module) {

      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      this.finderMapActivityMembersInjector =
          FinderMapActivity_MembersInjector.create(optimizelyWrapperProvider);
    }

    @Override
    public FinderMapActivity inject(FinderMapActivity finderMapActivity) {
      // Same contract as the other inject methods: fields are set and the argument itself is
      // returned.
      finderMapActivityMembersInjector.injectMembers(finderMapActivity);
      return finderMapActivity;
    }
  }

  final class ContractImpl implements ContractComponent {
    private final ContractModule module;
    
    
    private ContractImpl(ContractModule module) {
      
      this.module = Preconditions.checkNotNull(module);
    }

    
    @Override
    public ContractActivity inject(ContractActivity contractActivity) {
      // The no-op injector sets nothing, so the contract activity is returned unchanged.
      MembersInjectors.<ContractActivity>noOp().injectMembers(contractActivity);
      return contractActivity;
    }
  }

  final class CreatePlaceImpl implements CreatePlaceComponent {
    private final CreatePlaceModule module;

    private MembersInjector<CreatePlaceActivity> createPlaceActivityMembersInjector;

    private CreatePlaceImpl(CreatePlaceModule module) {

      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      this.createPlaceActivityMembersInjector =
          CreatePlaceActivity_MembersInjector.create(optimizelyWrapperProvider);
    }

    @Override
    public CreatePlaceActivity inject(CreatePlaceActivity createPlaceActivity) {
      // Injects only what the create-place injector was built with, the shared OptimizelyWrapper
      // provider.
      createPlaceActivityMembersInjector.injectMembers(createPlaceActivity);
      return createPlaceActivity;
    }
  }

  final class CreateScheduleImpl implements CreateScheduleComponent {
    private final CreateScheduleModule module;

    private Provider<FinderCommonApis> finderCommonApisProvider;

    private final FinderCommonApiModule finderCommonApiModule;

    private MembersInjector<CreateScheduleScreen> createScheduleScreenMembersInjector;

    private CreateScheduleImpl(
        CreateScheduleModule module, FinderCommonApiModule finderCommonApiModule) {

      this.module = Preconditions.checkNotNull(module);
      this.finderCommonApiModule = Preconditions.checkNotNull(finderCommonApiModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Same ordering constraint as in AddAssetsImpl: the cached provider must exist before the
      // injector that receives it is created.
      this.finderCommonApisProvider =
          DoubleCheck.provider(
              FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));

      this.createScheduleScreenMembersInjector =
          CreateScheduleScreen_MembersInjector.create(
              optimizelyWrapperProvider, finderCommonApisProvider);
    }

    @Override
    public CreateScheduleScreen inject(CreateScheduleScreen createScheduleScreen) {
      createScheduleScreenMembersInjector.injectMembers(createScheduleScreen);
      return createScheduleScreen;
    }
  }

  final class HistoryImpl implements HistoryComponent {
    private final HistoryModule module;

    private Provider<FinderCommonApis> finderCommonApisProvider;

    private final FinderCommonApiModule finderCommonApiModule;

    private MembersInjector<HistoryScreen> historyScreenMembersInjector;

    private HistoryImpl(HistoryModule module, FinderCommonApiModule finderCommonApiModule) {

      this.module = Preconditions.checkNotNull(module);
      this.finderCommonApiModule = Preconditions.checkNotNull(finderCommonApiModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Each HistoryImpl builds its own DoubleCheck provider, so this FinderCommonApis cache lasts
      // only as long as this child instance.
      this.finderCommonApisProvider =
          DoubleCheck.provider(
              FinderCommonApiModule_ProvideFinderCommonApiFactory.create(finderCommonApiModule));

      this.historyScreenMembersInjector =
          HistoryScreen_MembersInjector.create(optimizelyWrapperProvider, finderCommonApisProvider);
    }

    @Override
    public HistoryScreen inject(HistoryScreen historyScreen) {
      // Returns the history screen itself once both providers' values have been injected.
      historyScreenMembersInjector.injectMembers(historyScreen);
      return historyScreen;
    }
  }

  final class ImproveLocationImpl implements ImproveLocationComponent {
    private final ImproveLocationModule module;

    private MembersInjector<ImproveLocationActivity> improveLocationActivityMembersInjector;

    private ImproveLocationImpl(ImproveLocationModule module) {

      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      this.improveLocationActivityMembersInjector =
          ImproveLocationActivity_MembersInjector.create(optimizelyWrapperProvider);
    }

    @Override
    public ImproveLocationActivity inject(ImproveLocationActivity improveLocationActivity) {
      // Injects the shared OptimizelyWrapper provider's value and returns the same activity.
      improveLocationActivityMembersInjector.injectMembers(improveLocationActivity);
      return improveLocationActivity;
    }
  }

  final class ScheduleScreenImpl implements ScheduleScreenComponent {
    /**
     * Here FinderCommonApiModule is the child's only module, and it is the one fed to the
     * FinderCommonApis factory.
     */
    private final FinderCommonApiModule module;

    private Provider<FinderCommonApis> finderCommonApisProvider;

    private MembersInjector<ScheduleScreen> screenMembersInjector;

    private ScheduleScreenImpl(FinderCommonApiModule module) {

      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Cached per ScheduleScreenImpl, like the other FinderCommonApis providers, and assigned
      // before the injector that uses it.
      this.finderCommonApisProvider =
          DoubleCheck.provider(FinderCommonApiModule_ProvideFinderCommonApiFactory.create(module));

      // The only injector in this class that takes no OptimizelyWrapper provider; ScheduleScreen
      // receives just FinderCommonApis.
      this.screenMembersInjector =
          ScheduleScreen_MembersInjector.create(finderCommonApisProvider);
    }

    @Override
    public ScheduleScreen inject(ScheduleScreen screen) {
      // Injects the screen and returns the same reference.
      screenMembersInjector.injectMembers(screen);
      return screen;
    }
  }

  final class PaywallScreenImpl implements PaywallScreenComponent {
    private final PaywallScreenModule module;

    private MembersInjector<PaywallActivity> paywallActivityMembersInjector;

    private PaywallScreenImpl(PaywallScreenModule module) {

      this.module = Preconditions.checkNotNull(module);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Built with the shared OptimizelyWrapper provider, so the paywall sees the same wrapper as
      // every other screen.
      this.paywallActivityMembersInjector =
          PaywallActivity_MembersInjector.create(optimizelyWrapperProvider);
    }

    @Override
    public PaywallActivity inject(PaywallActivity PaywallScreenActivity) {
      // Sets the activity's injected fields, then returns the object that was passed in.
      paywallActivityMembersInjector.injectMembers(PaywallScreenActivity);
      return PaywallScreenActivity;
    }
  }
}
