/*
 * Declares the application-wide singleton graph, built from ApplicationModule and
 * OptimizelyModule, together with the factory methods that open a child component for each screen.
 * Callers build this component first. They then call a plus method with that screen's module
 * instances and inject the activity through the child component it returns. Each child can use the
 * parent's bindings, such as OptimizelyWrapper.
 */
package com.fenlazo.finder.android.core.injection.component;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.ApplicationModule;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;
import com.fenlazo.finder.android.core.injection.module.ContractModule;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;
import com.fenlazo.finder.android.core.injection.module.CreateScheduleModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.FinderMapModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.injection.module.ImproveLocationModule;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;
import com.fenlazo.finder.android.core.injection.module.LandingScreenModule;
import com.fenlazo.finder.android.core.injection.module.OptimizelyModule;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Component interface for all module components.
 */
@Singleton
@Component(modules = {ApplicationModule.class, OptimizelyModule.class})
public interface ApplicationComponent {

    // Returns the same application object after injection, so the call can be used inline.
    AndroidLocatorApplication inject(AndroidLocatorApplication app);
    
    // Exposes the singleton-scoped wrapper directly, without going through a child component.
    OptimizelyWrapper getOptimizelyWrapper();
    
    LandingScreenComponent plus(LandingScreenModule landingScreenModule);
    
    BaseSignupWelcomeComponent plus(BaseSignupWelcomeModule baseSignupWelcomeModule);


    SignupCreateAccountComponent plus(SignupCreateAccountModule signupCreateAccountModule);


    InviteCodeComponent plus(InviteCodeModule inviteCodeModule);


    // Both modules must be supplied; the add-assets child gets its FinderCommonApis binding from
    // the second argument.
    AddAssetsComponent plus(AddAssetsModule addAssetsModule, FinderCommonApiModule finderCommonApiModule);


    FinderMapComponent plus(FinderMapModule finderMapModule);


    ContractComponent plus(ContractModule contractModule);


    ImproveLocationComponent plus(ImproveLocationModule improveLocationModule);


    CreatePlaceComponent plus(CreatePlaceModule createPlaceModule);


    HistoryComponent plus(HistoryModule historyModule, FinderCommonApiModule finderCommonApiModule);


    // Like the add-assets and history methods, this needs a FinderCommonApiModule alongside the
    // screen's own module.
    CreateScheduleComponent plus(CreateScheduleModule editScheduleModule, FinderCommonApiModule finderCommonApiModule);

    // Differs from the other plus overloads only in taking FinderCommonApiModule on its own, so a
    // call with just that argument selects the schedule-screen child.
    ScheduleScreenComponent plus(FinderCommonApiModule finderCommonApiModule);

    PaywallScreenComponent plus(PaywallScreenModule paywallScreenModule);
}
