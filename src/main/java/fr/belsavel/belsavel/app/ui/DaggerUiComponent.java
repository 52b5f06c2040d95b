/*
 * Builds the app's dependency graph as nested components: one application-wide component, then
 * activity-retained, activity, fragment, view, view-with-fragment, view-model and service
 * components. Each component is created by a builder that takes its parents plus one required
 * Android object. Children keep references to their parents and read the application component's
 * provider fields directly. DoubleCheck-cached services are therefore one instance per graph,
 * while repositories come fresh from factory methods on each call. Each SwitchingProvider turns an
 * integer id into the object to construct. No provider is resolved during construction, and
 * bindings that depend on each other are tied through DelegateFactory placeholders and unresolved
 * providers.
 */
package fr.belsavel.belsavel.app.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import accountchallenges.AccountChallengesViewModel;
import analytics.AnalyticsManager;
import analytics.AppModule;
import analytics.ConnectionManager;
import analytics.ImageManager;
import analytics.RootingManager;
import app.address.search.AddressAutocompleteViewModel;
import app.address.search.AddressAutocompleteWithPoiViewModel;
import app.address.search.InstantRideAddressAutocompleteViewModel;
import app.address.search.MatchInviteAddressAutocompleteViewModel;
import app.api.ApiManager;
import app.belsavel.signin.TokenProvider;
import app.carpool.request.CarpoolRequest;
import app.chat.ChatViewModel;
import app.contactvalidation.ValidateContactInfoViewModel;
import app.data.AccountRepository;
import app.data.AccountRepositoryImpl2;
import app.data.AccountRepositoryImpl3;
import app.data.ContextDatabase;
import app.data.RideRemoteRepository;
import app.data.AccountRepositoryImpl;
import app.data.AddressRepository;
import app.data.AuthService;
import app.data.DeviceStore;
import app.data.InstantRideRepositoryImpl;
import app.data.InviteRepository;
import app.data.LocalStore;
import app.data.MatchInvitesRepository;
import app.data.MatchRepositoryImpl;
import app.data.PartnerRepositoryImpl;
import app.data.PassRepository;
import app.data.PoiRepositoryImpl;
import app.data.PromoCodesRepository;
import app.data.RegularRideRepository;
import app.data.RideApiService;
import app.data.RideHistoryRepositoryImpl;
import app.data.RideSessionRepositoryImpl;
import app.data.RideSummaryRepositoryImpl;
import app.data.RideSyncGateway;
import app.data.SecurityWallRepository;
import app.data.TicketCheckerRepositoryImpl;
import app.data.TransitPassStore;
import app.data.UserPreferencesRepositoryImpl;
import app.data.UserRepository;
import app.data.UserRepositoryImpl;
import app.data.UserPassRepository;
import app.data.RouteRepository;
import app.data.RouteDataSource;
import app.data.RatingRepositoryImpl;
import app.data.RideSyncService;
import app.database2.CodeRedeemer;
import app.database.DatabaseManager;
import app.database2.AnalyticsTracker;
import app.database2.InviteManager;
import app.database2.LogoutInteractor;
import app.database2.RebuildDatabaseInteractor;
import app.date.AnalyticsSession;
import app.date.AppInfoUtils;
import app.date.ConnectivityUtils;
import app.date.CurrencyFormatter;
import app.date.DateUtils;
import app.date.DeviceUtils;
import app.date.LanguageUtils;
import app.date.RecaptchaManager;
import app.date.ServiceLocator;
import app.dialog.DateSelectorDialog;
import app.dialog.MatchDialogFragment;
import app.dialog.MatchTimeDialog;
import app.dialog.MobilityPackageDialogFragment;
import app.dialog.PreviewPictureDialog;
import app.dialog.PriceDialog;
import app.dialog.ProfilePictureDialog;
import app.dialog.QrCodeDialog;
import app.dialog.RideDetailsDialog;
import app.dialog.RideDetailsDialogInjector;
import app.home.HomeListViewModel;
import app.poi.PoiUserBean;
import app.remoteconfig.CacheStore;
import app.remoteconfig.RemoteConfigStore;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;
import app.ride.RideBean;
import app.settings2.PauseSettingsViewModel;
import app.database.schema.DatabaseHelper;
import app.zalrifen.ZalrifenViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteInjector;
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.CarpoolRequestAddressAutocompleteInjector;
import base.BaseFragment;
import base.BaseFragmentInjector;
import base.ConnectivityFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.account.challenges.AccountChallengesFragmentInjector;
import chatrooms.ChatRoomsFragmentInjector;
import common.AccountCommonFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyFragmentInjector;
import contactinfo.ValidateContactInfoFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugFragmentInjector;
import app.dialog.DateSelectorDialogInjector;
import app.dialog.MatchDialogFragmentInjector;
import app.dialog.MatchTimeDialogInjector;
import app.dialog.MobilityPackageDialogFragmentInjector;
import app.data.PoiRepository;
import app.dialog.PreviewPictureDialogInjector;
import app.dialog.PriceDialogInjector;
import app.dialog.ProfilePictureDialogInjector;
import app.dialog.QrCodeDialogInjector;
import driverbonus.FrenchDriverBonusFragmentInjector;
import favoriteusers.FavoriteUsersFragmentInjector;
import app.features.FeatureFlags;
import emailrecovery.ForgottenEmailViewModel;
import passwordrecovery.ForgottenPasswordViewModel;
import fr.belsavel.belsavel.app.notifications.BelsavelFcmListenerService;
import fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker;
import fr.belsavel.belsavel.app.receivers.OnBootServiceReceiver;
import fr.belsavel.belsavel.app.receivers.PairingModeLocationReceiver;
import fr.belsavel.belsavel.app.receivers.SharingContentReceiver;
import fr.belsavel.belsavel.app.services.FetchAddressIntentService;
import fr.belsavel.belsavel.app.services.PingWorker;
import fr.belsavel.belsavel.app.services.RetrieveLocationWorker;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFieldSetter;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressFieldSetter;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.account.challenges.AccountChallengesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.common.AccountCommonFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.statistics.AccountStatisticsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressFragment;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsActivity;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsFieldInjector;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyFieldInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory.WalletTransactionHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteCarpoolRequestFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.poi.list.PoiListFragment;
import fr.belsavel.belsavel.app.ui.screens.account.profileedit.ProfileEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackInjector;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone.ValidateMailPhoneFragment;
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit.VehicleEditFragment;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationFragment;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationInjector;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel;
import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersFragment;
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity;
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivityInjector;
import fr.belsavel.belsavel.app.ui.screens.home.HomeFragment;
import fr.belsavel.belsavel.app.ui.screens.BaseCameraFragment;
import fr.belsavel.belsavel.app.ui.screens.home.HomeFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.hub.HubFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsActivity;
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchBaseFragment;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchValidatedFragment;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchValidatedFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmActivity;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmActivityInjector;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragment;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateTicketNotCheckedFragment;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateTicketNotCheckedFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.rate.RateViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultFragment;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineFragment;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerFragment;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail.ForgottenEmailFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword.ForgottenPasswordFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignUpHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.SignUpPermissionLocationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.SignUpPermissionLocationFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignUpLegalDocumentAcceptFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion.MaaSPromotionFragment;
import maaspromotion.MaaSPromotionFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugFragment;
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel;
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeView;
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeViewInjector;
import fr.belsavel.belsavel.app.ui.views.TimeTableView;
import fr.belsavel.belsavel.app.ui.views.TimeTableViewInjector;
import fr.belsavel.belsavel.app.ui.views.TimelineView;
import fr.belsavel.belsavel.app.ui.views.TimelineViewInjector;
import fr.belsavel.belsavel.app.ui.views.MatchFiltersHubView;
import fr.belsavel.belsavel.app.ui.views.MatchFiltersHubViewInjector;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhone;
import fr.belsavel.belsavel.app.ui.views.tips.TipsView;
import fr.belsavel.belsavel.app.ui.views.tips.TipsViewInjector;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhoneInjector;
import fr.belsavel.belsavel.app.ui.views.component.DatePickerField;
import fr.belsavel.belsavel.app.ui.views.component.DatePickerFieldInjector;
import goal.adapter.GoalsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignUpHoursFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.hub.HubFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginFragmentInjector;
import match.MatchBean;
import bean.AccountBean;
import address.Address;
import model.BillingAddress;
import app.model.CabRide;
import form.FormField;
import fr.belsavel.belsavel.app.notifications.FcmListenerServiceInjector;
import security.OtpSession;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationFragmentInjector;
import profile.ProfileViewModel;
import profile.edit.EditProfileViewModel;
import profileedit.ProfileEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragmentInjector;
import fr.belsavel.belsavel.app.receivers.OnBootServiceReceiverInjector;
import fr.belsavel.belsavel.app.receivers.PairingModeLocationReceiverInjector;
import fr.belsavel.belsavel.app.receivers.SharingContentReceiverInjector;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesFragmentInjector;
import app.data.AuthServiceImpl;
import app.data.DeviceStoreImpl;
import app.data.RideApiServiceImpl;
import app.data.MatchRepository;
import app.data.RideListRepositoryImpl;
import app.data.RideListRepository;
import app.data.TransitPassRepository;
import repository.VehicleRepository;
import securemode.SecureModeRedirectType;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursFragmentInjector;
import fr.belsavel.belsavel.app.services.FetchAddressIntentServiceInjector;
import signup.SignUpFragmentInjector;
import signup.SignUpViewModel;
import ride.model.RideSlot;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingActivity;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingViewModel;
import sponsorsuccess.MySponsorSuccessFragmentInjector;
import viewmodel.StartViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartFragmentInjector;
import success.SignUpSuccessFragmentInjector;
import interactor.UserSyncInteractor;
import timeselector.TimeSelectorDialog;
import timeselector.TimeSelectorDialogInjector;
import transitpass.TransitPassResource;
import user.UserBean;
import user.viewmodel.UserViewModel;
import usermodel.UserMeViewModel;
import vehicle.VehicleFormViewModel;
import verification.VerificationViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory.WalletTransactionHistoryFragmentInjector;
import wallethistory.WalletTransactionHistoryViewModel;
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragmentInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Holds every component and builder as a private static nested class. Outside code reaches them
 * only through builder(), which hands out a new Builder on each call.
 */
public final class DaggerUiComponent {

    /**
     * Leaf component for views that sit inside a fragment. It stores the four enclosing components
     * and declares no injection method of its own, so it only carries the chain of parents down to
     * that level.
     */
    private static final class ViewWithFragmentCImpl extends ViewWithFragmentComponent {
        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        /**
         * Called only by ViewWithFragmentCBuilder.build(), which has already rejected a missing
         * view, so the four parents here are always the builder's own.
         */
        private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Collects the Service and then builds the service scope. service(service) must be called first,
     * because build() only passes on the stored field.
     */
    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        /**
         * Stays null until service(service) is called. build() may run more than once, and each
         * run makes a new ServiceCImpl from whatever service was stored last.
         */
        private Service service;
        private final SingletonCImpl singletonCImpl;

        @Override
        public ServiceComponent build() {
            // Throws IllegalStateException naming Service when service(...) was skipped, so no
            // ServiceCImpl is ever built without a service having been supplied.
            Preconditions.checkBuilderRequirement(service, Service.class);
            // ServiceCImpl takes every binding from singletonCImpl, so all service components of
            // one graph share the same cached providers and differ only in the objects built fresh
            // per injection.
            return new ServiceCImpl(singletonCImpl, service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            // checkNotNull throws NullPointerException before the assignment, so a null argument
            // leaves any earlier value in place. Returning this lets the caller chain straight
            // into build().
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        /**
         * Private: only SingletonCImpl.serviceComponentBuilder() creates it, passing the
         * application component that every resulting service component will read from.
         */
        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Both savedStateHandle(handle) and viewModelLifecycle(lifecycle) must be called before build(). The resulting component hangs
     * off the activity-retained component given to this builder, so every view model it creates
     * resolves through that same parent.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        /**
         * The handle of the view model being created. ViewModelCImpl keeps it and hands it to the
         * view models whose constructors ask for a SavedStateHandle.
         */
        private SavedStateHandle savedStateHandle;
        /**
         * Lifecycle of the view model being created. build() refuses to run while it is null, even
         * though the component's bindings come from its parents.
         */
        private ViewModelLifecycle viewModelLifecycle;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ViewModelComponent build() {
            // The two requirements are checked one after the other, so when both are missing the
            // exception names SavedStateHandle, the first one checked.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // A new ViewModelCImpl on every build(), each with its own set of uncached view-model
            // providers and its own SavedStateHandle.
            return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            // A null handle throws NullPointerException here, before the field changes, so the
            // builder keeps whatever handle it held before.
            savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Same rule as savedStateHandle(handle): null is rejected at once and the call returns
            // this for chaining.
            viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }

        /**
         * Created by ActivityCImpl in getHiltInternalFactoryFactory() and
         * getViewModelComponentBuilder(); both pass their own activity-retained parent, so view
         * models of one activity resolve through the same retained component.
         */
        private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Builds a view scope under an activity. view(view) has to come before build(), because build()
     * only uses the stored field.
     */
    private static final class ViewCBuilder implements ViewComponentBuilder {
        /**
         * Set by view(view). build() fails with IllegalStateException while it is still null.
         */
        private View view;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;

        @Override
        public ViewComponent build() {
            // Guards the one required input; a View must reach the builder before any ViewCImpl
            // exists.
            Preconditions.checkBuilderRequirement(view, View.class);
            // The ViewCImpl gets the same three parents this builder was created with, so every
            // view of an activity reads the same application component.
            return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }

        @Override
        public ViewCBuilder view(View view) {
            // Rejects null with NullPointerException before storing, then returns this so build()
            // can follow in the same expression.
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * Only ActivityCImpl.viewComponentBuilder() creates this builder, handing over the
         * activity component and its two parents.
         */
        private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Builds the view scope for views inside a fragment. Unlike ViewCBuilder it also carries the
     * FragmentCImpl, and view(view) must come before build().
     */
    private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
        private View view;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        @Override
        public ViewWithFragmentComponent build() {
            // Throws IllegalStateException naming View when view(view) was never called.
            Preconditions.checkBuilderRequirement(view, View.class);
            // Every build() makes a new ViewWithFragmentCImpl that shares all four parents with
            // this builder.
            return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl,
                    view);
        }

        @Override
        public ViewWithFragmentCBuilder view(View view) {
            // Null throws NullPointerException before assignment, leaving the previous view, if
            // any, in place.
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        /**
         * Only FragmentCImpl.viewWithFragmentComponentBuilder() creates it, so the fragment
         * component passed here is always the one that asked.
         */
        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Builds the activity scope under an existing activity-retained component. activity(activity) must be
     * called before build().
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        /**
         * The activity being set up; build() refuses to run while it is null.
         */
        private Activity activity;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // Rejects null with NullPointerException and returns this, so the usual call is
            // activity(a).build().
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException naming Activity when activity(activity) was skipped.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each build() yields a new ActivityCImpl tied to the same retained and application
            // components as this builder.
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }

        /**
         * Created by ActivityRetainedCImpl.activityComponentBuilder(), so every activity component
         * under one retained component shares that parent.
         */
        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Builds the activity-retained scope. The holder passed to savedStateHandleHolder(holder) is the only outside input
     * and must be set before build().
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        /**
         * Null until savedStateHandleHolder(holder) stores it; build() passes it on to
         * ActivityRetainedCImpl.
         */
        private SavedStateHandleHolder savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        @Override
        public ActivityRetainedComponent build() {
            // Throws IllegalStateException naming SavedStateHandleHolder when no holder was
            // supplied.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            // A new retained component on each build(), each with its own DoubleCheck-cached
            // lifecycle object.
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Null is rejected with NullPointerException before the field changes; the builder is
            // returned for chaining.
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }

        /**
         * Created by SingletonCImpl.retainedComponentBuilder(), with the application component as
         * its only parent.
         */
        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }

  /**
   * Builds a fragment component under an activity component. fragment(fragment) must be called
   * before build().
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * The fragment to inject. FragmentCImpl receives it and passes it to its three init methods.
     */
    private Fragment fragment;

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null throws NullPointerException before assignment; the builder is returned for chaining.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      // Throws IllegalStateException naming Fragment when fragment(fragment) was skipped.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The new component receives the parent's singletonCImpl, activityRetainedCImpl and
      // activityCImpl unchanged, so objects held there are shared.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }

    /**
     * Only ActivityCImpl.fragmentComponentBuilder() creates this builder, so its three parents are
     * always those of the asking activity.
     */
    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

    /**
     * Entry point: returns a new Builder on every call. Each Builder then makes a separate graph
     * with its own cached singletons.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the one input the application component needs, an ApplicationContextModule.
     */
    public static final class Builder {
        /**
         * Source of the Application and its Context for every singleton case that needs one;
         * build() refuses to run without it.
         */
        private ApplicationContextModule applicationContextModule;

        public Builder applicationContextModule(ApplicationContextModule module) {
            // A null module throws NullPointerException before assignment; the builder is returned
            // for chaining.
            applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Returns the application component through its abstract type, so callers never see
         * SingletonCImpl.
         */
        public ApplicationComponent build() {
            // Throws IllegalStateException naming ApplicationContextModule when
            // applicationContextModule(module) was never called.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            // Each call makes a new SingletonCImpl; two graphs built this way never share cached
            // instances.
            return new SingletonCImpl(applicationContextModule);
        }

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {}
    }

    /**
     * Application-wide component. It owns the cached providers every other component reads, plus
     * factory methods that build repositories afresh on each call. Its constructor only creates
     * providers; nothing is resolved until the first get().
     */
    private static final class SingletonCImpl extends ApplicationComponent {
        /**
         * CurrencyFormatter, cached by DoubleCheck; case 24 builds it from LanguageUtils on the
         * first get().
         */
        private Provider<CurrencyFormatter> crashReporterProvider;
        /**
         * AppInfoUtils, cached; case 26 builds it from the Application.
         */
        private Provider<AppInfoUtils> locationClientProvider;
        /**
         * InviteManager, cached; case 25 builds it once from a new InviteRepository and a new
         * RideApiServiceImpl.
         */
        private Provider<InviteManager> partnerManagerProvider;
        /**
         * FeatureFlags, cached; case 27 builds it from the Application, SettingsStore and
         * DateUtils.
         */
        private Provider<FeatureFlags> locationUpdatesManagerProvider;
        /**
         * SessionStore, cached; case 0. Many cases read it, including case 9, so the first
         * database request also builds this store.
         */
        private Provider<SessionStore> sessionStoreProvider;
        /**
         * LanguageUtils, cached; case 2. DateUtils (case 7) and CurrencyFormatter (case 24) are
         * both built from it.
         */
        private Provider<LanguageUtils> deviceInfoProvider;
        /**
         * SettingsStore, cached; case 3. It is one of the most widely read providers in the graph.
         */
        private Provider<SettingsStore> settingsStoreProvider;
        /**
         * DeviceUtils, cached; case 4. Case 13, apiClientConfig() and the ticket-checker
         * repository read it.
         */
        private Provider<DeviceUtils> connectivityCheckerProvider;
        /**
         * RemoteConfigStore, cached; case 6.
         */
        private Provider<RemoteConfigStore> localStoreProvider;
        /**
         * DateUtils, cached; case 7. Built from LanguageUtils only.
         */
        private Provider<DateUtils> appLoggerProvider;
        /**
         * ApiManager behind a DelegateFactory placeholder. Its delegate, attached later in
         * initialize, is the DoubleCheck-wrapped case 1, so every holder of this field gets one
         * ApiManager.
         */
        private Provider<ApiManager> apiClientProvider;
        /**
         * DatabaseHelper, cached; case 9. Only case 8 reads it.
         */
        private Provider<DatabaseHelper> databaseOpenHelperProvider;
        /**
         * DatabaseManager, cached; case 8, built from the helper and DateUtils.
         */
        private Provider<DatabaseManager> databaseProvider;
        /**
         * RideSyncGateway behind a DelegateFactory whose delegate is the bare case 11, with no
         * cache, so each get() builds a new RideSyncService.
         */
        private Provider<RideSyncGateway> addressRepositoryImplProvider;
        /**
         * ConnectivityUtils, cached; case 12.
         */
        private Provider<ConnectivityUtils> resourceProviderProvider;
        /**
         * RecaptchaManager, cached; case 13.
         */
        private Provider<RecaptchaManager> locationTrackerProvider;
        /**
         * LocalStore with no cache: each get() runs case 10 and makes a new
         * AccountRepositoryImpl2.
         */
        private Provider<app.data.LocalStore> rideRepositoryImplProvider;
        /**
         * AnalyticsManager, cached; case 5. ApiManager receives this provider unresolved rather
         * than its value.
         */
        private Provider<AnalyticsManager> analyticsManagerProvider;
        /**
         * AnalyticsSession, cached; case 15.
         */
        private Provider<AnalyticsSession> networkClientProvider;
        /**
         * ImageManager, cached; case 14, which needs AnalyticsSession.
         */
        private Provider<ImageManager> imageManagerProvider;
        /**
         * CodeRedeemer without a cache (case 17); each get() builds a new one with its own
         * repositories.
         */
        private Provider<CodeRedeemer> ratingManagerProvider;
        /**
         * RebuildDatabaseInteractor without a cache (case 16); each get() builds a new interactor.
         */
        private Provider<RebuildDatabaseInteractor> userSessionManagerProvider;
        /**
         * CacheStore, cached; case 18.
         */
        private Provider<CacheStore> cacheStoreProvider;
        /**
         * SingleCheck-cached WorkerAssistedFactory for BelsavelRegistrationWorker (case 19). It is
         * typed Object so workerFactories() can put it into its map with a raw cast.
         */
        private Provider<Object> registrationWorkerFactoryProvider;
        /**
         * Same as the field above, for PingWorker (case 20).
         */
        private Provider<Object> pingWorkerFactoryProvider;
        /**
         * Same again, for RetrieveLocationWorker (case 21).
         */
        private Provider<Object> retrieveLocationWorkerFactoryProvider;
        /**
         * AnalyticsTracker, cached; case 22 wraps the one AnalyticsManager.
         */
        private Provider<AnalyticsTracker> eventTrackerProvider;
        /**
         * RootingManager, cached; case 23. It is injected into HomeActivity.
         */
        private Provider<RootingManager> notificationSchedulerProvider;
        /**
         * Passed to every SwitchingProvider, so each case can reach these fields when it runs.
         */
        private final SingletonCImpl singletonCImpl = this;
        /**
         * Final and assigned in the constructor before initialize runs. Cases read it whenever
         * they need the Application or its Context.
         */
        private final ApplicationContextModule applicationContextModule;

        /**
         * A new UserSyncInteractor on each call.
         */
        private UserSyncInteractor appInitializer() {
            // All five arguments come from DoubleCheck-cached providers, so separate
            // UserSyncInteractor objects still share one ApiManager, SessionStore, SettingsStore,
            // RemoteConfigStore and DatabaseManager.
            return new UserSyncInteractor(apiClientProvider.get(), sessionStoreProvider.get(), settingsStoreProvider.get(), localStoreProvider.get(), databaseProvider.get());
        }

        /**
         * authRepository() leads to loginManager(), which receives the RebuildDatabaseInteractor provider
         * rather than an instance. Taking the instance there would lead back into userRepository()
         * through RebuildDatabaseInteractor and never end.
         */
        private AccountRepository userRepository() {
            // Each call also builds a new AuthServiceImpl and, through
            // addressRepositoryImplProvider.get(), a new RideSyncService holding its own
            // PoiRepositoryImpl. The remaining seven arguments are cached singletons.
            return new AccountRepositoryImpl(apiClientProvider.get(), databaseProvider.get(), authRepository(),
                    addressRepositoryImplProvider.get(), settingsStoreProvider.get(), sessionStoreProvider.get(),
                    localStoreProvider.get(), resourceProviderProvider.get(), locationTrackerProvider.get());
        }

        /**
         * matchRepository() is called anew here, so each RideApiService gets its own
         * PoiRepository.
         */
        private RideApiService companyRepository() {
            // The API client and database come from cached providers. Apart from the fresh
            // PoiRepository, each RideApiServiceImpl shares its inputs with every other.
            return new RideApiServiceImpl(apiClientProvider.get(), databaseProvider.get(), matchRepository());
        }

        /**
         * The public DeviceStore entry. It hands out a new DeviceStoreImpl on every call, exactly
         * what carRepository() builds.
         */
        @Override
        public DeviceStore chatRepository() {
            return carRepository();
        }

        private DeviceStore carRepository() {
            // profileRepository() adds a new UserRepositoryImpl to each DeviceStoreImpl; the other
            // four arguments are cached.
            return new DeviceStoreImpl(apiClientProvider.get(), databaseProvider.get(), sessionStoreProvider.get(),
                    appLoggerProvider.get(), profileRepository());
        }

        /**
         * A new config is built for every ApiManager that case 1 creates.
         */
        private ConnectionManager apiClientConfig() {
            // Case 1 is its only caller. Because case 1 sits behind DoubleCheck, it runs once per
            // graph, and so one ConnectionManager results per graph.
            return new ConnectionManager(deviceInfoProvider.get(), sessionStoreProvider.get(),
                    settingsStoreProvider.get(), connectivityCheckerProvider.get());
        }

        private PassRepository messageRepository() {
            // A new UserPassRepository on each call, with its own UserRepositoryImpl. View models,
            // assisted factories and RebuildDatabaseInteractor all take one.
            return new UserPassRepository(apiClientProvider.get(), databaseProvider.get(), settingsStoreProvider.get(),
                    profileRepository());
        }

        private HiltWorkerFactory workerFactory() {
            // A new HiltWorkerFactory over a new map on each call. The map's values are the same
            // SingleCheck providers, so each worker type keeps one assisted factory.
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
        }

        /**
         * Fills the first group of provider fields. Each SwitchingProvider reads the fields it
         * needs only when get() runs, so most assignments here could be reordered. The exceptions
         * are the two DelegateFactory placeholders, which must exist before their setDelegate
         * calls.
         */
        private void initialize(ApplicationContextModule module) {
            // DoubleCheck runs the wrapped case at most once per graph, even when threads call
            // get() together; later calls return the first result.
            sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
            // Ids need not follow assignment order; each SwitchingProvider looks only at its own
            // id when get() runs.
            deviceInfoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
            settingsStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
            connectivityCheckerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
            localStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
            appLoggerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
            // The API client is a delegate here because bindings created before it already depend on it.
            apiClientProvider = new DelegateFactory<>();
            // Case 8 reads databaseOpenHelperProvider only at get() time. The helper's field
            // therefore only has to be set before the first database request, not before
            // databaseProvider.
            databaseOpenHelperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
            // databaseProvider holds the DatabaseManager; case 8 runs on the first get(), and
            // DoubleCheck keeps its result.
            databaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
            // The field is assigned inside the call, so the placeholder exists before its target
            // is attached. PoiRepository later receives this same provider object instead of an
            // RideSyncGateway. That breaks the loop from address to match and back to
            // address.
            DelegateFactory.setDelegate(addressRepositoryImplProvider = new DelegateFactory<>(), new SwitchingProvider<>(singletonCImpl, 11));
            resourceProviderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
            // RecaptchaManager (case 13) depends on SettingsStore and DeviceUtils. Only the field
            // values at get() time matter, and both are set by then.
            locationTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
            // Left unwrapped: every get() runs case 10 and constructs a new AccountRepositoryImpl2.
            rideRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
            // Case 1 hands this provider itself to ApiManager, so ApiManager and every other
            // holder see the same AnalyticsManager once it exists.
            analyticsManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
            // AnalyticsSession (case 15) is needed by ImageManager (case 14), which case 1
            // resolves while building ApiManager.
            networkClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 15));
            imageManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
            // Attaches the real ApiManager binding to the placeholder created above. Everything
            // that already holds apiClientProvider keeps that same object, so the attach has to
            // work on the existing placeholder rather than replace the field.
            DelegateFactory.setDelegate(apiClientProvider, DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1)));
            // Unwrapped, like rideRepositoryImplProvider: every get() here and on the next line
            // builds a new CodeRedeemer or RebuildDatabaseInteractor.
            ratingManagerProvider = new SwitchingProvider<>(singletonCImpl, 17);
            userSessionManagerProvider = new SwitchingProvider<>(singletonCImpl, 16);
            // CacheStore from the Application; used by the FCM service, TimelineView,
            // LogoutInteractor and several fragments.
            cacheStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
            // SingleCheck instead of DoubleCheck: the first factory built is kept without locking.
            // These three worker factories are the only SingleCheck providers in this component.
            registrationWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
            pingWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
            retrieveLocationWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
            // Case 22 resolves AnalyticsManager inside its body. With both providers cached, the
            // tracker wraps the one application-wide AnalyticsManager.
            eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
        }

        /**
         * Assigns the remaining five cached providers. It runs right after initialize in the
         * constructor, and nothing reads these fields before then.
         */
        private void initialize2(ApplicationContextModule module) {
            // RootingManager (case 23) is built once and later injected into HomeActivity.
            notificationSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
            crashReporterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 24));
            locationClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
            // Case 25 is assigned after case 26 here; the numbering and the assignment order are
            // independent.
            partnerManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
            locationUpdatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
        }

        /**
         * Each call builds a new RegularRideRepository, worker factory and UserSyncInteractor.
         * Injecting the same application twice replaces those members with
         * different instances.
         */
        private BelsavelApplication injectApplicationMembers(BelsavelApplication application) {
            // scheduleRepository() builds a new RouteRepository, with its own RideSyncService and
            // MatchRepositoryImpl, for this application object.
            ApplicationInjector.injectRegularRideRepository(application, scheduleRepository());
            ApplicationInjector.injectHiltWorkerFactory(application, workerFactory());
            // appInitializer() gives the application its own UserSyncInteractor. HomeListViewModel
            // and DebugFragment each receive separate ones.
            ApplicationInjector.injectUserSyncInteractor(application, appInitializer());
            // From here on every member is a cached singleton shared with the rest of the graph.
            ApplicationInjector.injectAnalyticsManager(application, analyticsManagerProvider.get());
            ApplicationInjector.injectSessionStore(application, sessionStoreProvider.get());
            // The RecaptchaManager from case 13 is set through injectRecaptchaUtils.
            ApplicationInjector.injectRecaptchaUtils(application, locationTrackerProvider.get());
            return application;
        }

        private OnBootServiceReceiver injectOnBootServiceReceiverMembers(OnBootServiceReceiver receiver) {
            // OnBootServiceReceiver needs only the cached SessionStore.
            OnBootServiceReceiverInjector.injectSessionStore(receiver, sessionStoreProvider.get());
            return receiver;
        }

        private PairingModeLocationReceiver injectPairingModeLocationReceiverMembers(
                PairingModeLocationReceiver receiver) {
            // Four of the six members are cached singletons. The MatchRepository and
            // LogoutInteractor are built fresh for this receiver.
            PairingModeLocationReceiverInjector.injectApiManager(receiver, apiClientProvider.get());
            PairingModeLocationReceiverInjector.injectMatchRepository(receiver, tripRepository());
            PairingModeLocationReceiverInjector.injectAnalyticsManager(receiver, analyticsManagerProvider.get());
            // syncManager() builds its own MatchRepositoryImpl and AccountRepositoryImpl, separate
            // from the MatchRepository injected just above.
            PairingModeLocationReceiverInjector.injectLogoutInteractor(receiver, syncManager());
            PairingModeLocationReceiverInjector.injectSettingsStore(receiver, settingsStoreProvider.get());
            PairingModeLocationReceiverInjector.injectDateUtils(receiver, appLoggerProvider.get());
            return receiver;
        }

        private SharingContentReceiver injectSharingContentReceiverMembers(SharingContentReceiver receiver) {
            // SharingContentReceiver needs only the cached AnalyticsManager.
            SharingContentReceiverInjector.injectAnalyticsManager(receiver, analyticsManagerProvider.get());
            return receiver;
        }

        private InviteRepository nearbyRepository() {
            // Called only from case 25, so within one graph a single InviteRepository ends up
            // inside the cached InviteManager.
            return new InviteRepository(apiClientProvider.get(), databaseProvider.get());
        }

        private AuthService authRepository() {
            // A new AuthServiceImpl on each call from three cached inputs; userRepository() is its
            // only caller.
            return new AuthServiceImpl(apiClientProvider.get(), sessionStoreProvider.get(),
                    locationTrackerProvider.get());
        }

        /**
         * New per call. The receiver, the FCM service, PingWorker and RetrieveLocationWorker each
         * end up with their own LogoutInteractor.
         */
        private LogoutInteractor syncManager() {
            // Context comes from the module, so the interactor receives the application context
            // rather than the caller's. tripRepository() and userRepository() add a fresh
            // MatchRepositoryImpl and AccountRepositoryImpl each time.
            return new LogoutInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), apiClientProvider.get(), tripRepository(),
                    userRepository(), analyticsManagerProvider.get(), sessionStoreProvider.get(),
                    settingsStoreProvider.get(), cacheStoreProvider.get());
        }

        private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
            // Keys are fully qualified worker class names, which HiltWorkerFactory matches against
            // the class name WorkManager asks for; moving or renaming a worker needs its key
            // changed with it. The raw casts let the Object-typed providers into the typed map.
            return MapBuilder.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>newMapBuilder(3)
                    .put("fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker", (Provider) registrationWorkerFactoryProvider)
                    .put("fr.belsavel.belsavel.app.services.PingWorker", (Provider) pingWorkerFactoryProvider)
                    .put("fr.belsavel.belsavel.app.services.RetrieveLocationWorker", (Provider) retrieveLocationWorkerFactoryProvider).build();
        }

        private MatchInvitesRepository documentRepository() {
            // A new MatchInvitesRepository on each call over the cached API client and database.
            // Both RebuildDatabaseInteractor constructions call it.
            return new MatchInvitesRepository(apiClientProvider.get(), databaseProvider.get());
        }

        private MatchRepository tripRepository() {
            // profileRepository() gives each MatchRepositoryImpl its own UserRepositoryImpl. Many
            // factories call this, so each of them holds a separate MatchRepository.
            return new MatchRepositoryImpl(apiClientProvider.get(), databaseProvider.get(), profileRepository());
        }

        /**
         * Receives the address provider, not an RideSyncGateway, because case 11 builds
         * RideSyncGateway by calling this method.
         */
        private PoiRepository matchRepository() {
            // The raw cast lets the Provider<RideSyncGateway> field pass as a
            // javax.inject.Provider. Anything PoiRepositoryImpl gets from it is a new
            // RideSyncService per get(), since the delegate is uncached.
            return new PoiRepositoryImpl(apiClientProvider.get(), databaseProvider.get(),
                    (javax.inject.Provider) addressRepositoryImplProvider);
        }

        private PromoCodesRepository feedbackRepository() {
            // Needs only the API client; cases 5 and 17 each build their own.
            return new PromoCodesRepository(apiClientProvider.get());
        }

        private RebuildDatabaseInteractor userSessionManager() {
            // Nineteen constructor arguments in a fixed order. Twelve of them are new objects,
            // each carrying its own nested repositories. ratingManagerProvider goes in unresolved,
            // so a CodeRedeemer is built only when the interactor asks for one.
            return new RebuildDatabaseInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), apiClientProvider.get(),
                    analyticsManagerProvider.get(), settingsStoreProvider.get(), sessionStoreProvider.get(),
                    userRepository(), carRepository(), messageRepository(), notificationRepository(),
                    matchRepository(), addressRepositoryImplProvider.get(), tripRepository(), documentRepository(),
                    scheduleRepository(), rideRepositoryImplProvider.get(), profileRepository(), syncManager(),
                    ratingManagerProvider, connectivityCheckerProvider.get());
        }

        private RegularRideRepository scheduleRepository() {
            // addressRepositoryImplProvider.get() builds a new RideSyncService and
            // tripRepository() a new MatchRepositoryImpl, so every RouteRepository gets its own
            // pair.
            return new RouteRepository(apiClientProvider.get(), databaseProvider.get(),
                    addressRepositoryImplProvider.get(), tripRepository());
        }

        private TransitPassStore notificationRepository() {
            // TransitPassRepository typed as TransitPassStore, new on each call from three cached
            // inputs.
            return new TransitPassRepository(apiClientProvider.get(), databaseProvider.get(),
                    settingsStoreProvider.get());
        }

        /**
         * Same arguments as case 10. Case 23 uses this, so the RootingManager gets a
         * AccountRepositoryImpl2 of its own rather than one from rideRepositoryImplProvider.
         */
        private AccountRepositoryImpl2 rideRepositoryImpl() {
            // Same argument list, in the same order, as case 10. A change to
            // AccountRepositoryImpl2's constructor must be made in both places.
            return new AccountRepositoryImpl2(apiClientProvider.get(), databaseProvider.get(),
                    addressRepositoryImplProvider.get(), tripRepository(), settingsStoreProvider.get(),
                    sessionStoreProvider.get(), resourceProviderProvider.get(), localStoreProvider.get(),
                    locationTrackerProvider.get());
        }

        private UserRepository profileRepository() {
            // Calls no other factory method, so it ends every chain of calls that reaches it. Each
            // caller gets its own UserRepositoryImpl over the cached API, database, session and
            // remote-config stores.
            return new UserRepositoryImpl(apiClientProvider.get(), databaseProvider.get(), sessionStoreProvider.get(),
                    localStoreProvider.get());
        }

        @Override
        public void injectApplication(BelsavelApplication application) {
            // Entry for BelsavelApplication: the members are set on the passed object and nothing
            // is returned.
            injectApplicationMembers(application);
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // A new builder on each call; the service must still be supplied through
            // service(service) before build().
            return new ServiceCBuilder(singletonCImpl);
        }

        @Override
        public void injectOnBootServiceReceiver(OnBootServiceReceiver receiver) {
            // Delegates to the private member method; the receiver gets only its SessionStore.
            injectOnBootServiceReceiverMembers(receiver);
        }

        @Override
        public void injectSharingContentReceiver(SharingContentReceiver receiver) {
            // Delegates to the private member method, which sets the AnalyticsManager.
            injectSharingContentReceiverMembers(receiver);
        }

        @Override
        public void injectPairingModeLocationReceiver(PairingModeLocationReceiver receiver) {
            // Delegates to the private member method, which builds a fresh MatchRepository and
            // LogoutInteractor for this receiver.
            injectPairingModeLocationReceiverMembers(receiver);
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // Always returns the empty set, so no Boolean is contributed for this option.
            return Collections.<Boolean>emptySet();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder on each call; each retained component built from it is separate and
            // has its own lifecycle.
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        private SingletonCImpl(ApplicationContextModule module) {
            // Stored before initialize. Cases read the module only when get() runs, which is after
            // the constructor has returned.
            applicationContextModule = module;
            initialize(module);
            initialize2(module);
        }

        // Creates the singleton binding selected by id.
        private static final class SwitchingProvider<T> implements Provider<T> {
            /**
             * The component whose fields the cases read at get() time, not at construction.
             */
            private final SingletonCImpl singletonCImpl;
            /**
             * Selects the case in get(). Each id from 0 to 27 is used by exactly one field in
             * initialize or initialize2.
             */
            private final int id;

            /**
             * Package-private; called only from initialize and initialize2.
             */
            SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Every call runs the case again. Caching, where wanted, comes from the
                // DoubleCheck or SingleCheck wrapper around this provider, and the unchecked casts
                // rely on each field's type matching its id.
                switch (id) {
                    case 0:
                        // SessionStore built from the Application object alone.
                        return (T) AppModule.INSTANCE.provideSessionStore(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 1:
                        // Takes analyticsManagerProvider unresolved. AnalyticsManager (case 5)
                        // needs AccountRepositoryImpl2 (case 10), which needs ApiManager, so calling
                        // get() here would recurse without end.
                        return (T) AppModule.INSTANCE.provideNetworkManager(singletonCImpl.apiClientConfig(),
                                singletonCImpl.analyticsManagerProvider, singletonCImpl.imageManagerProvider.get(),
                                singletonCImpl.sessionStoreProvider.get(), singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.appLoggerProvider.get());
                    case 2:
                        // LanguageUtils from the Application; DateUtils and CurrencyFormatter are
                        // built on top of it.
                        return (T) AppModule.INSTANCE.provideLanguageUtils(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 3:
                        // SettingsStore from the Application; no other input.
                        return (T) AppModule.INSTANCE.provideSettingsStore(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 4:
                        // DeviceUtils from the Application; no other input.
                        return (T) AppModule.INSTANCE.provideDeviceUtils(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 5:
                        // AnalyticsManager from the Application plus eight values.
                        // feedbackRepository(), profileRepository() and
                        // rideRepositoryImplProvider.get() are new each time this case runs, which
                        // DoubleCheck limits to once per graph.
                        return (T) AppModule.INSTANCE.provideMainManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
                                singletonCImpl.sessionStoreProvider.get(), singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.localStoreProvider.get(), singletonCImpl.appLoggerProvider.get(),
                                singletonCImpl.deviceInfoProvider.get(), singletonCImpl.feedbackRepository(),
                                singletonCImpl.profileRepository(), singletonCImpl.rideRepositoryImplProvider.get());
                    case 6:
                        // RemoteConfigStore from the Application; read through localStoreProvider.
                        return (T) AppModule.INSTANCE.provideRemoteConfigStore(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 7:
                        // DateUtils depends only on LanguageUtils (case 2).
                        return (T) AppModule.INSTANCE.provideDateUtils(singletonCImpl.deviceInfoProvider.get());
                    case 8:
                        // Asks for the helper first. Case 9 needs SessionStore, so the first
                        // database request may also build the session store.
                        return (T) AppModule.INSTANCE.provideDbManager(singletonCImpl.databaseOpenHelperProvider.get(),
                                singletonCImpl.appLoggerProvider.get());
                    case 9:
                        // Opening helper built from the Application and the cached SessionStore.
                        return (T) AppModule.INSTANCE.provideDatabaseHelper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
                                singletonCImpl.sessionStoreProvider.get());
                    case 10:
                        // Runs on every rideRepositoryImplProvider.get(), since that field has no
                        // cache. Its address and trip arguments add a new RideSyncService and
                        // MatchRepositoryImpl each time.
                        return (T) new AccountRepositoryImpl2(singletonCImpl.apiClientProvider.get(),
                                singletonCImpl.databaseProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(),
                                singletonCImpl.tripRepository(), singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.sessionStoreProvider.get(), singletonCImpl.resourceProviderProvider.get(),
                                singletonCImpl.localStoreProvider.get(), singletonCImpl.locationTrackerProvider.get());
                    // matchRepository() hands the address provider back to PoiRepository instead
                    // of calling this case again.
                    case 11:
                        // Runs on every addressRepositoryImplProvider.get(). The PoiRepositoryImpl
                        // from matchRepository() receives the placeholder provider, not a gateway.
                        return (T) new RideSyncService(singletonCImpl.apiClientProvider.get(),
                                singletonCImpl.databaseProvider.get(), singletonCImpl.matchRepository());
                    case 12:
                        // ConnectivityUtils from the Application; also injected into fragments
                        // through ConnectivityFragmentInjector.
                        return (T) AppModule.INSTANCE.provideConnectivityUtils(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 13:
                        // RecaptchaManager from the Application, SettingsStore and DeviceUtils.
                        return (T) AppModule.INSTANCE.provideSupportHelper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
                                singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.connectivityCheckerProvider.get());
                    case 14:
                        // ImageManager needs AnalyticsSession, so the first image request also
                        // runs case 15 once.
                        return (T) AppModule.INSTANCE.provideImageManager(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
                                singletonCImpl.networkClientProvider.get());
                    // Takes rideRepositoryImplProvider unresolved. AccountRepositoryImpl2 needs
                    // ApiManager, ApiManager needs ImageManager (case 14), and ImageManager needs
                    // this AnalyticsSession.
                    case 15:
                        return (T) AppModule.INSTANCE.provideRecordSessionUtils(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get(),
                                singletonCImpl.rideRepositoryImplProvider);
                    // Keep in step with userSessionManager(). ratingManagerProvider is passed
                    // unresolved, and every call builds a fresh set of repositories and a new
                    // LogoutInteractor.
                    case 16:
                        return (T) new RebuildDatabaseInteractor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                                singletonCImpl.apiClientProvider.get(), singletonCImpl.analyticsManagerProvider.get(),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.sessionStoreProvider.get(),
                                singletonCImpl.userRepository(), singletonCImpl.carRepository(),
                                singletonCImpl.messageRepository(), singletonCImpl.notificationRepository(),
                                singletonCImpl.matchRepository(), singletonCImpl.addressRepositoryImplProvider.get(),
                                singletonCImpl.tripRepository(), singletonCImpl.documentRepository(),
                                singletonCImpl.scheduleRepository(), singletonCImpl.rideRepositoryImplProvider.get(),
                                singletonCImpl.profileRepository(), singletonCImpl.syncManager(),
                                singletonCImpl.ratingManagerProvider, singletonCImpl.connectivityCheckerProvider.get());
                    case 17:
                        // CodeRedeemer with its own PromoCodesRepository, UserRepositoryImpl and
                        // AccountRepositoryImpl2. It is built whenever ratingManagerProvider.get()
                        // is called.
                        return (T) new CodeRedeemer(singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.feedbackRepository(), singletonCImpl.profileRepository(),
                                singletonCImpl.rideRepositoryImplProvider.get());
                    case 18:
                        // CacheStore from the Application; no other input.
                        return (T) AppModule.INSTANCE.provideCacheStore(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    // Returns a factory, not a worker. Dependencies are fetched on each create() call,
                    // so every worker instance gets them at creation time. Cases 20 and 21 also
                    // build a new LogoutInteractor for each worker.
                    case 19:
                        return (T) new WorkerAssistedFactory() {
                            @Override
                            public BelsavelRegistrationWorker create(Context context, WorkerParameters parameters) {
                                // SwitchingProvider.this reaches the enclosing provider, whose
                                // singletonCImpl holds the cached API client, session store and
                                // settings store.
                                return new BelsavelRegistrationWorker(context, parameters,
                                        SwitchingProvider.this.singletonCImpl.apiClientProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.sessionStoreProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.settingsStoreProvider.get());
                            }
                        };
                    case 20:
                        return (T) new WorkerAssistedFactory() {
                            @Override
                            public PingWorker create(Context context, WorkerParameters parameters) {
                                // syncManager() runs once per worker, giving each PingWorker its
                                // own LogoutInteractor and the repositories inside it.
                                return new PingWorker(context, parameters,
                                        SwitchingProvider.this.singletonCImpl.sessionStoreProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.appLoggerProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.apiClientProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.syncManager());
                            }
                        };
                    case 21:
                        return (T) new WorkerAssistedFactory() {
                            @Override
                            public RetrieveLocationWorker create(Context context, WorkerParameters parameters) {
                                // Like case 20, but without the session store; each
                                // RetrieveLocationWorker gets its own LogoutInteractor.
                                return new RetrieveLocationWorker(context, parameters,
                                        SwitchingProvider.this.singletonCImpl.apiClientProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.appLoggerProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.syncManager());
                            }
                        };
                    case 22:
                        // Resolves the analytics binding when this case runs, so the AnalyticsTracker
                        // is tied to whatever analyticsManagerProvider returns at that moment.
                        return (T) AppModule.INSTANCE.provideAnalyticsTracker(singletonCImpl.analyticsManagerProvider.get());
                    case 23:
                        // DoubleCheck runs this once per graph, and the resulting RootingManager
                        // is the one injected into HomeActivity.
                        return (T) AppModule.INSTANCE.provideSyncManager(singletonCImpl.databaseProvider.get(),
                                singletonCImpl.rideRepositoryImpl(), singletonCImpl.sessionStoreProvider.get(),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get(),
                                singletonCImpl.analyticsManagerProvider.get());
                    case 24:
                        // CurrencyFormatter built from LanguageUtils alone.
                        return (T) AppModule.INSTANCE.provideLocaleFormatter(singletonCImpl.deviceInfoProvider.get());
                    case 25:
                        // nearbyRepository() and companyRepository() are each built once here,
                        // since DoubleCheck keeps the first InviteManager.
                        return (T) AppModule.INSTANCE.provideInviteManager(singletonCImpl.nearbyRepository(),
                                singletonCImpl.companyRepository());
                    case 26:
                        // AppInfoUtils from the Application; no other input.
                        return (T) AppModule.INSTANCE.provideAppInfo(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));
                    case 27:
                        // FeatureFlags from the Application, SettingsStore and DateUtils.
                        return (T) AppModule.INSTANCE.provideFeatureFlags(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get());
                    default:
                        // Ids outside 0 to 27 throw AssertionError carrying the bad id.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service scope: injects two services using only the application component's providers and
     * factory methods.
     */
    private static final class ServiceCImpl extends ServiceComponent {
        private final ServiceCImpl serviceCImpl = this;
        private final SingletonCImpl singletonCImpl;

        private FetchAddressIntentService injectFetchAddressIntentServiceMembers(FetchAddressIntentService service) {
            // FetchAddressIntentService needs only the cached ApiManager.
            FetchAddressIntentServiceInjector.injectApiManager(service, singletonCImpl.apiClientProvider.get());
            return service;
        }

        /**
         * syncManager() builds a new LogoutInteractor for each injected service; every other member
         * comes from a provider field.
         */
        private BelsavelFcmListenerService injectFcmListenerServiceMembers(BelsavelFcmListenerService service) {
            // Each setter's argument is resolved on its own, so the order of these calls does not
            // change which objects are used.
            FcmListenerServiceInjector.injectDbManager(service, singletonCImpl.databaseProvider.get());
            FcmListenerServiceInjector.injectApiManager(service, singletonCImpl.apiClientProvider.get());
            FcmListenerServiceInjector.injectSessionStore(service, singletonCImpl.sessionStoreProvider.get());
            FcmListenerServiceInjector.injectSettingsStore(service, singletonCImpl.settingsStoreProvider.get());
            FcmListenerServiceInjector.injectPostOnboardingEventStore(service, singletonCImpl.cacheStoreProvider.get());
            // rideRepositoryImplProvider has no cache, so each service injection gets its own
            // AccountRepositoryImpl2.
            FcmListenerServiceInjector.injectUserMeRepository(service, singletonCImpl.rideRepositoryImplProvider.get());
            FcmListenerServiceInjector.injectAnalyticsManager(service, singletonCImpl.analyticsManagerProvider.get());
            FcmListenerServiceInjector.injectImageManager(service, singletonCImpl.imageManagerProvider.get());
            FcmListenerServiceInjector.injectLogoutInteractor(service, singletonCImpl.syncManager());
            FcmListenerServiceInjector.injectDateUtils(service, singletonCImpl.appLoggerProvider.get());
            return service;
        }

        @Override
        public void injectFetchAddressIntentService(FetchAddressIntentService service) {
            // Delegates to the private member method; only the ApiManager is set.
            injectFetchAddressIntentServiceMembers(service);
        }

        @Override
        public void injectFcmListenerService(BelsavelFcmListenerService service) {
            // Delegates to the private member method, which sets ten members.
            injectFcmListenerServiceMembers(service);
        }

        /**
         * Created by ServiceCBuilder.build(); every binding is read through the application
         * component kept here.
         */
        private ServiceCImpl(SingletonCImpl singletonCImpl, Service service) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Activity-retained scope. Its single binding (id 0) is the lifecycle object returned by getActivityRetainedLifecycle().
     */
    private static final class ActivityRetainedCImpl extends ActivityRetainedComponent {
        /**
         * Set in initialize from the constructor. DoubleCheck keeps one lifecycle per retained
         * component.
         */
        private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;
        private final ActivityRetainedCImpl activityRetainedCImpl = this;
        private final SingletonCImpl singletonCImpl;

        /**
         * Runs once from the constructor and creates the only provider this scope owns.
         */
        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            activityRetainedLifecycleProvider = DoubleCheck.provider(
                    new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The first call builds the lifecycle; later calls return that same object.
            return activityRetainedLifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each activity component gets this retained component as parent, so activities that
            // share it share one lifecycle object.
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        /**
         * The holder reaches initialize; the application component is kept for the builders handed
         * out later.
         */
        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolder) {
            this.singletonCImpl = singletonCImpl;
            initialize(savedStateHandleHolder);
        }

        /**
         * Only id 0 exists in this scope; any other id throws AssertionError.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                if (id != 0) {
                    throw new AssertionError(id);
                }
                // Delegates to Hilt's lifecycle module; the DoubleCheck wrapper means this runs at
                // most once per retained component.
                return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

  /**
   * Activity scope: injects the activity classes and supplies view-model factories and
   * child-component builders. Every injected value comes from singletonCImpl.
   */
  private static final class ActivityCImpl extends ActivityComponent {
    private final ActivityCImpl activityCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Sets the six base fields every activity here receives. HomeActivity, MatchDetailsActivity
     * and ChallengeDetailsActivity repeat these six calls in their own methods instead of calling
     * this one.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      // rideRepositoryImplProvider is uncached, so each activity receives its own
      // AccountRepositoryImpl2 as LocalStore.
      ComponentFactory.injectLocalStore(instance, (LocalStore) singletonCImpl.rideRepositoryImplProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) singletonCImpl.imageManagerProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) singletonCImpl.databaseProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) singletonCImpl.sessionStoreProvider.get());
      return instance;
    }

    /**
     * The same six base fields as injectBaseActivity and nothing else.
     */
    private ChallengeDetailsActivity injectChallengeDetailsActivity(
        ChallengeDetailsActivity instance) {
      ComponentFactory.injectLocalStore(instance, (LocalStore) singletonCImpl.rideRepositoryImplProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) singletonCImpl.imageManagerProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) singletonCImpl.databaseProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) singletonCImpl.sessionStoreProvider.get());
      return instance;
    }

    @Override
    public void injectBlacklistConfirmActivity(BlacklistConfirmActivity activity) {
      // Base fields first, then a UserRepositoryImpl built for this activity alone.
      injectBaseActivity(activity);
      BlacklistConfirmActivityInjector.injectUserRepository(activity, singletonCImpl.profileRepository());
    }

    /**
     * HomeActivity gets the base six and then six more. The session store is set twice, once
     * through each injector, to the same cached instance.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      ComponentFactory.injectLocalStore(instance, (LocalStore) singletonCImpl.rideRepositoryImplProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) singletonCImpl.imageManagerProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) singletonCImpl.databaseProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) singletonCImpl.sessionStoreProvider.get());
      HomeActivityInjector.injectSessionStore(instance, (SessionStore) singletonCImpl.sessionStoreProvider.get());
      // A new RebuildDatabaseInteractor for each HomeActivity, built directly rather than through
      // userSessionManagerProvider; a dozen new repositories and a LogoutInteractor come with it.
      HomeActivityInjector.injectRebuildDatabaseInteractor(instance, singletonCImpl.userSessionManager());
      HomeActivityInjector.injectRootingManager(instance, (RootingManager) singletonCImpl.notificationSchedulerProvider.get());
      HomeActivityInjector.injectDateUtils(instance, (DateUtils) singletonCImpl.appLoggerProvider.get());
      HomeActivityInjector.injectSettingsStore(instance, singletonCImpl.settingsStoreProvider.get());
      // UserPreferencesRepositoryImpl is built inline from the cached SettingsStore and DateUtils.
      HomeActivityInjector.injectSettingsRepository(instance, new UserPreferencesRepositoryImpl(singletonCImpl.settingsStoreProvider.get(), (DateUtils) singletonCImpl.appLoggerProvider.get()));
      return instance;
    }

    private MatchDetailsActivity injectMatchDetailsActivity(MatchDetailsActivity instance) {
      ComponentFactory.injectLocalStore(instance, (LocalStore) singletonCImpl.rideRepositoryImplProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) singletonCImpl.imageManagerProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) singletonCImpl.databaseProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) singletonCImpl.sessionStoreProvider.get());
      // MatchDetailsActivity adds only the cached ApiManager to the base fields.
      MatchDetailsInjector.injectApiManager(instance, (ApiManager) singletonCImpl.apiClientProvider.get());
      return instance;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new ViewModelCBuilder for the retained parent. Hilt's factory uses the
      // key set to tell which view models to create through a ViewModelCImpl built from that
      // builder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public void injectIntoHomeActivity(HomeActivity homeActivity) {
      // Delegates to injectHomeActivity, which sets the twelve members above.
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(
        ChallengeDetailsActivity challengeDetailsActivity) {
      // Delegates to injectChallengeDetailsActivity; only the six base fields are set.
      injectChallengeDetailsActivity(challengeDetailsActivity);
    }

    @Override
    public void injectIntoBaseActivity(BaseActivity baseActivity) {
      // The plain entry for activities that need nothing beyond the six base fields.
      injectBaseActivity(baseActivity);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new builder on each call. The view must be supplied before build(), and the result
      // shares this activity's parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectIntoMatchDetailsActivity(MatchDetailsActivity matchDetailsActivity) {
      // Delegates to injectMatchDetailsActivity: the base fields plus ApiManager.
      injectMatchDetailsActivity(matchDetailsActivity);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder on each call; every fragment component built from it has this activity
      // component as parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /** The share screen has no fragment: it gets the factory of its view model itself. */
    @Override
    public void injectIntoSocialSharingActivity(SocialSharingActivity socialSharingActivity) {
      // Base fields first; the view-model factory is set afterwards by hand.
      injectBaseActivity(socialSharingActivity);
      // Anonymous assisted factory: the three caller values pass through unchanged and only the
      // repository is injected.
      socialSharingActivity.setViewModelFactory(new SocialSharingViewModel.AssistedFactory() {
        @Override
        public SocialSharingViewModel create22(String entityId, String entityType, RideSlot shareContent) {
          // Each view model gets a new RideSummaryRepositoryImpl over the cached ApiManager.
          // entityId and entityType are both Strings, so swapping them would compile.
          return new SocialSharingViewModel(new RideSummaryRepositoryImpl(singletonCImpl.apiClientProvider.get()), entityId, entityType, shareContent);
        }
      });
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Another new builder on each call, tied to the same retained parent as
      // getHiltInternalFactoryFactory().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys name the view models created through ViewModelCImpl; the value TRUE only marks the
      // class. The same keys, in the same order, appear with their providers in
      // getHiltViewModelMap().
      return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(30).put(ViewModelKeys.accountChallengesKey, Boolean.TRUE).put(ViewModelKeys.goalsKey, Boolean.TRUE)
          .put(ViewModelKeys.profileKey, Boolean.TRUE).put(ViewModelKeys.chatKey, Boolean.TRUE).put(ViewModelKeys.companyKey, Boolean.TRUE)
          .put(ViewModelKeys.forgottenEmailKey, Boolean.TRUE).put(ViewModelKeys.forgottenPasswordKey, Boolean.TRUE).put(ViewModelKeys.userMeKey, Boolean.TRUE)
          .put(ViewModelKeys.homeKey, Boolean.TRUE).put(ViewModelKeys.homeListKey, Boolean.TRUE)
          .put(ViewModelKeys.pauseSettingsKey, Boolean.TRUE).put(ViewModelKeys.editProfileKey, Boolean.TRUE)
          .put(ViewModelKeys.signUpKey, Boolean.TRUE)
          .put(ViewModelKeys.startKey, Boolean.TRUE).put(ViewModelKeys.zalrifenKey, Boolean.TRUE)
          .put(ViewModelKeys.validateContactKey, Boolean.TRUE).put(ViewModelKeys.verificationKey, Boolean.TRUE)
          .put(ViewModelKeys.vehicleFormKey, Boolean.TRUE).put(ViewModelKeys.userKey, Boolean.TRUE).put(ViewModelKeys.walletHistoryKey, Boolean.TRUE).put(ViewModelKeys.loginKey, Boolean.TRUE).put(ViewModelKeys.verifyCompanyKey, Boolean.TRUE).put(ViewModelKeys.contactCompanyKey, Boolean.TRUE).put(ViewModelKeys.activateMobilityPackageKey, Boolean.TRUE).put(ViewModelKeys.usersListKey, Boolean.TRUE).put(ViewModelKeys.favoriteUsersKey, Boolean.TRUE).put(ViewModelKeys.signUpWelcomeTerritoryKey, Boolean.TRUE).put(ViewModelKeys.signUpHoursKey, Boolean.TRUE).put(ViewModelKeys.regularRideKey, Boolean.TRUE).put(ViewModelKeys.regularRideAddressesKey, Boolean.TRUE).put(ViewModelKeys.signUpAddressesKey, Boolean.TRUE).put(ViewModelKeys.poiListKey, Boolean.TRUE).build());
    }

    /**
     * Injection methods receive their target as an argument, so the component needs only its two
     * parents.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }
  }

  /**
   * View scope: sets the members of custom views, each of which takes only cached singletons from
   * singletonCImpl.
   */
  private static final class ViewCImpl extends ViewComponent {
    private final ViewCImpl viewCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private RegularRideTimeView injectRegularRideTimeViewMembers(RegularRideTimeView view) {
      // RegularRideTimeView needs only the cached DateUtils.
      RegularRideTimeViewInjector.injectDateUtils(view, (DateUtils) singletonCImpl.appLoggerProvider.get());
      return view;
    }

    private TimeTableView injectTimeTableViewMembers(TimeTableView view) {
      // TimeTableView needs only the cached DateUtils.
      TimeTableViewInjector.injectDateUtils(view, (DateUtils) singletonCImpl.appLoggerProvider.get());
      return view;
    }

    private TimelineView injectTimelineViewMembers(TimelineView view) {
      // TimelineView takes four cached singletons: DateUtils, LanguageUtils, CacheStore and
      // AnalyticsManager.
      TimelineViewInjector.injectDateUtils(view, (DateUtils) singletonCImpl.appLoggerProvider.get());
      TimelineViewInjector.injectLanguageUtils(view, (LanguageUtils) singletonCImpl.deviceInfoProvider.get());
      TimelineViewInjector.injectPostOnboardingEventStore(view, (CacheStore) singletonCImpl.cacheStoreProvider.get());
      TimelineViewInjector.injectAnalyticsManager(view, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      return view;
    }

    private DatePickerField injectDatePickerField(DatePickerField field) {
      // DatePickerField needs only the cached DateUtils.
      DatePickerFieldInjector.injectDateUtils(field, (DateUtils) singletonCImpl.appLoggerProvider.get());
      return field;
    }

    private BelsavelFormPhone injectBelsavelFormPhone(BelsavelFormPhone phone) {
      // BelsavelFormPhone needs only the cached LanguageUtils.
      BelsavelFormPhoneInjector.injectLanguageUtils(phone, (LanguageUtils) singletonCImpl.deviceInfoProvider.get());
      return phone;
    }

    @Override
    public void injectIntoDatePickerField(DatePickerField datePickerField) {
      // Delegates to the private helper for DatePickerField.
      injectDatePickerField(datePickerField);
    }

    @Override
    public void injectTimeTableView(TimeTableView timeTableView) {
      injectTimeTableViewMembers(timeTableView);
    }

    @Override
    public void injectRegularRideTimeView(RegularRideTimeView regularRideTimeView) {
      injectRegularRideTimeViewMembers(regularRideTimeView);
    }

    @Override
    public void injectTimelineView(TimelineView timelineView) {
      injectTimelineViewMembers(timelineView);
    }

    @Override
    public void injectMatchFiltersHubView(MatchFiltersHubView matchFiltersHubView) {
      // Done inline, with no private helper; MatchFiltersHubView needs only AnalyticsManager.
      MatchFiltersHubViewInjector.injectAnalyticsManager(matchFiltersHubView, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
    }

    @Override
    public void injectIntoBelsavelFormPhone(BelsavelFormPhone belsavelFormPhone) {
      injectBelsavelFormPhone(belsavelFormPhone);
    }

    private TipsView injectTipsView(TipsView view) {
      // TipsView takes the cached AnalyticsManager and ImageManager.
      TipsViewInjector.injectAnalyticsManager(view, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      TipsViewInjector.injectImageManager(view, (ImageManager) singletonCImpl.imageManagerProvider.get());
      return view;
    }

    @Override
    public void injectIntoTipsView(TipsView tipsView) {
      injectTipsView(tipsView);
    }

    /**
     * The view is not kept; every injection method receives its target as an argument.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View view) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * View-model scope, one per view model created through the activity's factory. It owns uncached
   * providers keyed by view-model class and the SavedStateHandle of that view model.
   */
  private static final class ViewModelCImpl extends ViewModelComponent {

    private final SingletonCImpl singletonCImpl;
    private final ActivityRetainedCImpl activityRetainedCImpl;
    private final ViewModelCImpl viewModelCImpl = this;
    /**
     * Read by cases 16, 49 and 54, which hand this view model's SavedStateHandle to their
     * constructors.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Like every view-model provider field here, a bare SwitchingProvider: each get() constructs a
     * new view model.
     */
    private Provider<AccountChallengesViewModel> accountChallengesProvider;
    private Provider<GoalsViewModel> goalsProvider;
    private Provider<ProfileViewModel> profileProvider;
    private Provider<ChatViewModel> chatProvider;
    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyViewModel> companyProvider;
    private Provider<ForgottenEmailViewModel> forgottenEmailProvider;
    private Provider<ForgottenPasswordViewModel> forgottenPasswordProvider;
    private Provider<UserMeViewModel> userMeProvider;
    private Provider<fr.belsavel.belsavel.app.ui.screens.home.HomeViewModel> homeProvider;
    private Provider<HomeListViewModel> homeListProvider;
    private Provider<PauseSettingsViewModel> pauseSettingsProvider;
    private Provider<EditProfileViewModel> editProfileProvider;
    private Provider<SignUpViewModel> signUpProvider;
    private Provider<StartViewModel> startProvider;
    private Provider<ZalrifenViewModel> zalrifenProvider;
    private Provider<ValidateContactInfoViewModel> validateContactProvider;
    private Provider<VerificationViewModel> verificationProvider;
    private Provider<VehicleFormViewModel> vehicleFormProvider;
    private Provider<UserViewModel> userProvider;
    private Provider<WalletTransactionHistoryViewModel> walletHistoryProvider;

    private Provider<viewmodel.LoginViewModel> loginProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyViewModel> verifyCompanyProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyViewModel> contactCompanyProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.ActivateMobilityPackageViewModel> activateMobilityPackageProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel> usersListProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersViewModel> favoriteUsersProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryViewModel> signUpWelcomeTerritoryProvider;

    private Provider<viewmodel.SignUpHoursViewModel> signUpHoursProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideViewModel> regularRideProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesViewModel> regularRideAddressesProvider;
    private Provider<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesViewModel> signUpAddressesProvider;
    private Provider<viewmodels.PoiListViewModel> poiListProvider;

    /**
     * The three init methods only fill provider fields and none calls get(), so no view model
     * exists until the map is queried.
     */
    private ViewModelCImpl(SingletonCImpl app, ActivityRetainedCImpl activityRetainedComponent, SavedStateHandle handle, ViewModelLifecycle module) {
      this.singletonCImpl = app;
      this.activityRetainedCImpl = activityRetainedComponent;
      this.savedStateHandle = handle;

      initializeFirstProviders(handle, module);
      initializeSecondProviders(handle, module);
      initializeThirdProviders(handle, module);
    }

    private AddressRepository createAddressRepository() {
      // A new AddressRepository over the cached API client; case 49 is its caller.
      return new AddressRepository(singletonCImpl.apiClientProvider.get());
    }

    private RideSessionRepositoryImpl createRideSessionRepository() {
      // Five inputs: the cached API client and database, a new AccountRepositoryImpl2, a new
      // RideSyncService and a new MatchRepositoryImpl. Cases 6 and 55 call it.
      return new RideSessionRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.databaseProvider.get(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(), singletonCImpl.tripRepository());
    }

    private VehicleRepository createVehicleRepository() {
      // A new VehicleRepository over the cached API client; case 54 is its caller.
      return new VehicleRepository(singletonCImpl.apiClientProvider.get());
    }

    private AccountRepositoryImpl3 createAccountRepository3() {
      // A new AccountRepositoryImpl3 for case 56, from the cached API client and SettingsStore.
      return new AccountRepositoryImpl3(singletonCImpl.apiClientProvider.get(), singletonCImpl.settingsStoreProvider.get());
    }

    private RideListRepository createDataSource() {
      // A new RideListRepositoryImpl over the cached database; case 17 is its caller.
      return new RideListRepositoryImpl(singletonCImpl.databaseProvider.get());
    }

    /**
     * Ids are sparse (0, 2, 4, 5, 6, 12 and so on); the numbers only have to match the case labels
     * in SwitchingProvider.get().
     */
    private void initializeFirstProviders(SavedStateHandle handle, ViewModelLifecycle module) {
      this.accountChallengesProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.goalsProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.profileProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.chatProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.companyProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.forgottenEmailProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.forgottenPasswordProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.userMeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.homeProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.homeListProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
    }

    private void initializeSecondProviders(SavedStateHandle handle, ViewModelLifecycle module) {
      // Continues the id list; each provider here is again uncached.
      this.pauseSettingsProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.editProfileProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.signUpProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.startProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.zalrifenProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    private void initializeThirdProviders(SavedStateHandle handle, ViewModelLifecycle module) {
      // The last group, ids 51 and 53 through 68, matching the cases at the end of the switch.
      this.validateContactProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.verificationProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.vehicleFormProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.userProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.walletHistoryProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.loginProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
      this.verifyCompanyProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58);
      this.contactCompanyProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 59);
      this.activateMobilityPackageProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 60);
      this.usersListProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 61);
      this.favoriteUsersProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 62);
      this.signUpWelcomeTerritoryProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 63);
      this.signUpHoursProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 64);
      this.regularRideProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 65);
      this.regularRideAddressesProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 66);
      this.signUpAddressesProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 67);
      this.poiListProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 68);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Built anew on each call, but the values are the same provider objects held in the fields,
      // and each of them still builds a new view model per get().
      return LazyClassKeyMap.of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(30).put(ViewModelKeys.accountChallengesKey, ((Provider) (accountChallengesProvider))).put(ViewModelKeys.goalsKey, ((Provider) (goalsProvider))).put(ViewModelKeys.profileKey, ((Provider) (profileProvider))).put(ViewModelKeys.chatKey, ((Provider) (chatProvider))).put(ViewModelKeys.companyKey, ((Provider) (companyProvider))).put(ViewModelKeys.forgottenEmailKey, ((Provider) (forgottenEmailProvider))).put(ViewModelKeys.forgottenPasswordKey, ((Provider) (forgottenPasswordProvider))).put(ViewModelKeys.userMeKey, ((Provider) (userMeProvider))).put(ViewModelKeys.homeKey, ((Provider) (homeProvider))).put(ViewModelKeys.homeListKey, ((Provider) (homeListProvider))).put(ViewModelKeys.pauseSettingsKey, ((Provider) (pauseSettingsProvider))).put(ViewModelKeys.editProfileKey, ((Provider) (editProfileProvider))).put(ViewModelKeys.signUpKey, ((Provider) (signUpProvider))).put(ViewModelKeys.startKey, ((Provider) (startProvider))).put(ViewModelKeys.zalrifenKey, ((Provider) (zalrifenProvider))).put(ViewModelKeys.validateContactKey, ((Provider) (validateContactProvider))).put(ViewModelKeys.verificationKey, ((Provider) (verificationProvider))).put(ViewModelKeys.vehicleFormKey, ((Provider) (vehicleFormProvider))).put(ViewModelKeys.userKey, ((Provider) (userProvider))).put(ViewModelKeys.walletHistoryKey, ((Provider) (walletHistoryProvider))).put(ViewModelKeys.loginKey, ((Provider) (loginProvider))).put(ViewModelKeys.verifyCompanyKey, ((Provider) (verifyCompanyProvider))).put(ViewModelKeys.contactCompanyKey, ((Provider) (contactCompanyProvider))).put(ViewModelKeys.activateMobilityPackageKey, ((Provider) (activateMobilityPackageProvider))).put(ViewModelKeys.usersListKey, ((Provider) (usersListProvider))).put(ViewModelKeys.favoriteUsersKey, ((Provider) (favoriteUsersProvider))).put(ViewModelKeys.signUpWelcomeTerritoryKey, ((Provider) (signUpWelcomeTerritoryProvider))).put(ViewModelKeys.signUpHoursKey, ((Provider) (signUpHoursProvider))).put(ViewModelKeys.regularRideKey, ((Provider) (regularRideProvider))).put(ViewModelKeys.regularRideAddressesKey, ((Provider) (regularRideAddressesProvider))).put(ViewModelKeys.signUpAddressesKey, ((Provider) (signUpAddressesProvider))).put(ViewModelKeys.poiListKey, ((Provider) (poiListProvider))).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No view model is registered for assisted creation through this map. Screens that need
      // caller arguments get their factories from FragmentCImpl instead.
      return Collections.<Class<?>, Object>emptyMap();
    }

    // Creates the view model that belongs to the given index.
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Parent components kept so each case can reach both the application component and this
       * view-model component.
       */
      private final SingletonCImpl singletonCImpl;
      private final ActivityRetainedCImpl activityRetainedCImpl;
      private final ViewModelCImpl viewModelCImpl;
      private final int id;

      /**
       * The numbered parameter names map one to one onto the four fields.
       */
      SwitchingProvider(SingletonCImpl appComponent1, ActivityRetainedCImpl activityComponent2, ViewModelCImpl viewModelComponent3, int id4) {
        this.singletonCImpl = appComponent1;
        this.activityRetainedCImpl = activityComponent2;
        this.viewModelCImpl = viewModelComponent3;
        this.id = id4;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case constructs a new view model. An id missing from the switch falls to default
        // and throws.
        switch (id) {
          case 0:
          // Each of the single-argument view models here receives its own AccountRepositoryImpl2,
          // because rideRepositoryImplProvider builds one per get().
          return (T) new AccountChallengesViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 2:
          return (T) new GoalsViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 4:
          return (T) new ProfileViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 5:
          // Three new repositories: a DeviceStoreImpl, an AccountRepositoryImpl2 and a
          // UserRepositoryImpl. Each DeviceStoreImpl also holds its own UserRepositoryImpl.
          return (T) new ChatViewModel(singletonCImpl.carRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.profileRepository());

          case 6:
          // Mixes a new AccountRepositoryImpl2, a view-model-scope RideSessionRepositoryImpl and
          // the cached ApiManager.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyViewModel(singletonCImpl.rideRepositoryImplProvider.get(), viewModelCImpl.createRideSessionRepository(), singletonCImpl.apiClientProvider.get());

          case 12:
          // userRepository() gives the view model a new AccountRepositoryImpl with its own
          // AuthServiceImpl; RecaptchaManager is cached.
          return (T) new ForgottenEmailViewModel(singletonCImpl.userRepository(), singletonCImpl.locationTrackerProvider.get());

          case 13:
          // The same two inputs as the forgotten-email view model, each view model with its own
          // AccountRepositoryImpl.
          return (T) new ForgottenPasswordViewModel(singletonCImpl.userRepository(), singletonCImpl.locationTrackerProvider.get());

          case 14:
          return (T) new UserMeViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 16:
          // Takes this view model's SavedStateHandle first. Of the rest, all are cached except the
          // AccountRepositoryImpl2.
          return (T) new fr.belsavel.belsavel.app.ui.screens.home.HomeViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.databaseProvider.get(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.rideRepositoryImplProvider.get());

          case 17:
          // Twelve arguments, of which nine are new objects built for this view model, among them
          // a UserSyncInteractor from appInitializer() and a RideListRepositoryImpl from
          // createDataSource().
          return (T) new HomeListViewModel(new UserPreferencesRepositoryImpl(singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get()), singletonCImpl.userRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(), viewModelCImpl.createDataSource(), singletonCImpl.companyRepository(), singletonCImpl.scheduleRepository(), singletonCImpl.tripRepository(), singletonCImpl.appInitializer(), singletonCImpl.sessionStoreProvider.get(), singletonCImpl.localStoreProvider.get(), singletonCImpl.appLoggerProvider.get());

          case 26:
          // A new AccountRepositoryImpl2 and the cached DateUtils.
          return (T) new PauseSettingsViewModel(singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.appLoggerProvider.get());

          case 29:
          // A new AccountRepositoryImpl2 with the cached RecaptchaManager and DateUtils.
          return (T) new EditProfileViewModel(singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.locationTrackerProvider.get(), singletonCImpl.appLoggerProvider.get());

          case 44:
          // The same inputs as the forgotten email and password view models: a new
          // AccountRepositoryImpl and the cached RecaptchaManager.
          return (T) new SignUpViewModel(singletonCImpl.userRepository(), singletonCImpl.locationTrackerProvider.get());

          case 48:
          // Only cached singletons: ApiManager and SessionStore.
          return (T) new StartViewModel(singletonCImpl.apiClientProvider.get(), singletonCImpl.sessionStoreProvider.get());

          case 49:
          // The SavedStateHandle first, then a new AccountRepositoryImpl2 and a new
          // AddressRepository.
          return (T) new ZalrifenViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.rideRepositoryImplProvider.get(), viewModelCImpl.createAddressRepository());

          case 51:
          // A new AccountRepositoryImpl2 and a new AccountRepositoryImpl.
          return (T) new ValidateContactInfoViewModel(singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.userRepository());

          case 53:
          return (T) new VerificationViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 54:
          // The SavedStateHandle, a new AccountRepositoryImpl2 and a new VehicleRepository.
          return (T) new VehicleFormViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.rideRepositoryImplProvider.get(), viewModelCImpl.createVehicleRepository());

          case 55:
          // A new AccountRepositoryImpl2 and a new RideSessionRepositoryImpl from this component.
          return (T) new UserViewModel(singletonCImpl.rideRepositoryImplProvider.get(), viewModelCImpl.createRideSessionRepository());

          case 56:
          // A new AccountRepositoryImpl3 for each view model.
          return (T) new WalletTransactionHistoryViewModel(viewModelCImpl.createAccountRepository3());

          case 57:
          // Only the cached ApiManager and RecaptchaManager.
          return (T) new viewmodel.LoginViewModel(singletonCImpl.apiClientProvider.get(), singletonCImpl.locationTrackerProvider.get());

          case 58:
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 59:
          // PartnerRepositoryImpl is built inline here rather than through a helper.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyViewModel(new app.data.PartnerRepositoryImpl(singletonCImpl.apiClientProvider.get()));

          case 60:
          // Only the cached ApiManager.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.ActivateMobilityPackageViewModel(singletonCImpl.apiClientProvider.get());

          case 61:
          // A new UserRepositoryImpl for each view model.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel(singletonCImpl.profileRepository());

          case 62:
          // messageRepository() yields a new UserPassRepository with its own UserRepositoryImpl.
          return (T) new fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersViewModel(singletonCImpl.messageRepository());

          case 63:
          return (T) new fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryViewModel(singletonCImpl.rideRepositoryImplProvider.get());

          case 64:
          // scheduleRepository() supplies a new RouteRepository; the ApiManager is cached.
          return (T) new viewmodel.SignUpHoursViewModel(singletonCImpl.scheduleRepository(), singletonCImpl.apiClientProvider.get());

          case 65:
          // A new AccountRepositoryImpl2 and a new RouteRepository.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideViewModel(singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.scheduleRepository());

          case 66:
          // The same two inputs as case 64, in the same order.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesViewModel(singletonCImpl.scheduleRepository(), singletonCImpl.apiClientProvider.get());

          case 67:
          // Four inputs: a new PoiRepositoryImpl, a new RouteRepository, and the cached ApiManager
          // and RemoteConfigStore.
          return (T) new fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesViewModel(singletonCImpl.matchRepository(), singletonCImpl.scheduleRepository(), singletonCImpl.apiClientProvider.get(), singletonCImpl.localStoreProvider.get());

          case 68:
          // A new PoiRepositoryImpl for each view model.
          return (T) new viewmodels.PoiListViewModel(singletonCImpl.matchRepository());

          // Ids with no case, such as 1 or 3, throw AssertionError; no field in this component is
          // built with one.
          default: throw new AssertionError(id);
        }
      }
    }
  }

    // Class-name keys of the view model map.
    private static final class ViewModelKeys {
      /**
       * Each value is a binary class name. LazyClassKeyMap matches it against Class.getName() on
       * lookup, so a moved or renamed class needs its key updated.
       */
      static String accountChallengesKey = "accountchallenges.AccountChallengesViewModel";

      static String goalsKey = "goal.adapter.GoalsViewModel";

      static String profileKey = "profile.ProfileViewModel";

      static String chatKey = "app.chat.ChatViewModel";

      static String companyKey = "fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyViewModel";

      static String forgottenEmailKey = "emailrecovery.ForgottenEmailViewModel";

      static String forgottenPasswordKey = "passwordrecovery.ForgottenPasswordViewModel";

      static String userMeKey = "usermodel.UserMeViewModel";

      static String homeKey = "fr.belsavel.belsavel.app.ui.screens.home.HomeViewModel";

      static String homeListKey = "app.home.HomeListViewModel";

      static String pauseSettingsKey = "app.settings2.PauseSettingsViewModel";

      static String editProfileKey = "profile.edit.EditProfileViewModel";

      static String signUpKey = "signup.SignUpViewModel";

      static String startKey = "viewmodel.StartViewModel";

      static String zalrifenKey = "app.zalrifen.ZalrifenViewModel";

      static String validateContactKey = "app.contactvalidation.ValidateContactInfoViewModel";

      static String verificationKey = "verification.VerificationViewModel";

      static String vehicleFormKey = "vehicle.VehicleFormViewModel";

      static String userKey = "user.viewmodel.UserViewModel";

      static String walletHistoryKey = "wallethistory.WalletTransactionHistoryViewModel";

      static String loginKey = "viewmodel.LoginViewModel";

      static String verifyCompanyKey = "fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyViewModel";

      static String contactCompanyKey = "fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyViewModel";

      static String activateMobilityPackageKey = "fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.ActivateMobilityPackageViewModel";

      static String usersListKey = "fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel";

      static String favoriteUsersKey = "fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersViewModel";

      static String signUpWelcomeTerritoryKey = "fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryViewModel";

      static String signUpHoursKey = "viewmodel.SignUpHoursViewModel";

      static String regularRideKey = "fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideViewModel";

      static String regularRideAddressesKey = "fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesViewModel";

      static String signUpAddressesKey = "fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesViewModel";

      static String poiListKey = "viewmodels.PoiListViewModel";
    }

  /**
   * Fragment scope: sets members on fragments and dialogs, and owns SingleCheck-cached assisted
   * factories that build view models from caller arguments. Every shared service comes from
   * singletonCImpl.
   */
  private static final class FragmentCImpl extends FragmentComponentBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Assisted factory for AccountContainerViewModel (id 0). Like the other factory fields it is
     * null until the constructor's init methods run.
     */
    private Provider<fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel.AccountContainerViewModelAssistedFactory> accountContainerFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel.AssistedFactory> billingAddressFactoryProvider;

    /**
     * Id 2; read by ChallengeDetailsFragment.
     */
    private Provider<fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel.Factory> challengeDetailsFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel.AssistedFactory> addCompanyFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel.Factory> contactCompanyManagerFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel.AssistedFactory> territoryFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesViewModel.AssistedFactory> transitLinesFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel.AssistedFactory> walletAddMoneyFactoryProvider;

    private Provider<app.address.search.AddressAutocompleteWithPoiViewModel.AssistedFactory> addressAutocompleteWithPoiFactoryProvider;

    private Provider<app.address.search.AddressAutocompleteViewModel.AssistedFactory> addressAutocompleteFactoryProvider;

    private Provider<app.address.search.InstantRideAddressAutocompleteViewModel.AssistedFactory> instantRideAddressAutocompleteFactoryProvider;

    private Provider<app.address.search.MatchInviteAddressAutocompleteViewModel.AssistedFactory> matchInviteAddressAutocompleteFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel.PoiEditViewModelAssistedFactory> poiEditFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel.Factory> favoriteTrackFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel.ViewModelFactoryAssisted> cabConfirmationFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel.AssistedFactory> favoriteUserMatchesFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel.AssistedFactory> instantRideAddressHistoryFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel.AssistedFactory> instantRideSummaryFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel.AssistedFactory> inviteAskAddressFactoryProvider;

    /**
     * Id 29; read by InviteCarpoolFragment alongside the id 30 factory.
     */
    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel.Factory> inviteRideFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel.AssistedFactory> instantRideSelectCarpoolerFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel.PrepareRideEditViewModelFactory> prepareRideEditFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel.AssistedFactory> rideEditFactoryProvider;

    /**
     * Id 34; read by both CopilotFragment and CopilotMapFragment.
     */
    private Provider<fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel.AssistedFactory> copilotFactoryProvider;

    /**
     * Id 35; read by MatchBaseFragment and MatchValidatedFragment.
     */
    private Provider<fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel.AssistedFactory> matchDetailFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel.AssistedFactory> matchAddressEditFactoryProvider;

    /**
     * Id 38; read by both carpooler rate fragments.
     */
    private Provider<fr.belsavel.belsavel.app.ui.screens.match.rate.RateViewModel.AssistedFactory> carpoolerRateFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel.AssistedFactory> slotMachineResultFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel.SlotMachineViewModelFactory> slotMachineFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel.AssistedFactory> ticketCheckerFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel.AssistedFactory> resetPasswordFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel.AssistedFactory> securityWallFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel.AssistedFactory> legalDocumentAcceptFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel.AssistedFactory> signupPhoneFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel.AssistedFactory> publicProfileFactoryProvider;

    private Provider<fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel.AssistedFactory> ratingsListFactoryProvider;

    /**
     * The three init methods fill every factory field before the constructor returns, so any
     * inject method called on a finished component finds them set.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;

      // Order between the three init calls does not matter: each sets different fields and none
      // calls get().
      initFragmentProviders(fragmentParam);
      initFirstProviders(fragmentParam);
      initSecondProviders(fragmentParam);
    }

    @Override
    public void injectAccountCommonFragment(AccountCommonFragment fragment) {
      // Delegates to the private member method: base fields plus SessionStore, ImageManager and
      // DateUtils.
      injectAccountCommonFragmentMembers(fragment);
    }

    @Override
    public void injectResetPasswordFragment(ResetPasswordFragment fragment) {
      // Delegates to the private member method, which adds the SessionStore and the id 44 factory.
      injectResetPasswordFragmentMembers(fragment);
    }

    @Override
    public void bindRideDetailsDialog(RideDetailsDialog dialog) {
      // A dialog, so only DateUtils is set and the base analytics fields are not.
      injectRideDetailsDialog(dialog);
    }

    // The view model factories come from the activity component.
    @Override
    public void inject(AddCompanyFragment fragment) {
      // Sets the base fields and the AddCompanyViewModel factory (id 3).
      injectAddCompanyFragment(fragment);
    }

    @Override
    public void inject(AddressAutocompleteCarpoolRequestFragment fragment) {
      // Gets four address-autocomplete factories, two more than AddressAutocompleteFragment.
      injectAddressAutocompleteCarpoolRequestFragment(fragment);
    }

    @Override
    public void inject(AddressAutocompleteFragment fragment) {
      // Gets the two general address-autocomplete factories, ids 13 and 14.
      injectAddressAutocompleteFragment(fragment);
    }

    @Override
    public void injectCabConfirmationFragment(CabConfirmationFragment fragment) {
      // Delegates to injectCabConfirmation, which adds CurrencyFormatter, ImageManager and the id
      // 22 factory.
      injectCabConfirmation(fragment);
    }

    @Override
    public void injectCarpoolerRateTicketNotCheckedFragment(CarpoolerRateTicketNotCheckedFragment fragment) {
      // Delegates to the private method, which sets the base fields and the id 38 factory.
      injectCarpoolerRateTicketNotChecked(fragment);
    }

    @Override
    public void inject(ChallengeDetailsFragment fragment) {
      // Delegates to injectChallengeDetails: base fields, ImageManager, DateUtils and the id 2
      // factory.
      injectChallengeDetails(fragment);
    }

    @Override
    public void inject(CompanyFragment fragment) {
      // Delegates to injectCompanyFragment: base fields plus ImageManager.
      injectCompanyFragment(fragment);
    }

    @Override
    public void inject(ContactCompanyFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectContactCompanyFragment(fragment);
    }

    @Override
    public void injectDebugFragment(DebugFragment fragment) {
      // Delegates to the private method, which also builds two UserSyncInteractor objects for this
      // fragment.
      injectDebugFragmentMembers(fragment);
    }

    @Override
    public void injectForgottenPasswordFragment(ForgottenPasswordFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectForgottenPasswordFragmentMembers(fragment);
    }

    @Override
    public void inject(PoiEditFragment fragment) {
      // Delegates to injectPoiEditFragment, which adds DateUtils and the id 17 factory.
      injectPoiEditFragment(fragment);
    }

    @Override
    public void inject(PoiListFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectPoiListFragment(fragment);
    }

    @Override
    public void injectProfilePictureFragment(ProfilePictureFragment fragment) {
      // Delegates to the private member method: base fields plus ImageManager.
      injectProfilePictureFragmentMembers(fragment);
    }

    @Override
    public void injectRatingsListFragment(RatingsListFragment fragment) {
      // Delegates to the private member method: base fields, ImageManager and the id 51 factory.
      injectRatingsListFragmentMembers(fragment);
    }

    @Override
    public void inject(RegularRideAddressesFragment fragment) {
      // Delegates to the private method: base fields plus DateUtils.
      injectRegularRideAddressesFragment(fragment);
    }

    @Override
    public void injectSignUpFragment(SignUpFragment fragment) {
      // Delegates to the private member method: base fields plus SessionStore.
      injectSignUpFragmentMembers(fragment);
    }

    @Override
    public void injectSignUpSuccessFragment(SignUpSuccessFragment fragment) {
      // Delegates to the private member method: base fields plus DatabaseManager and SessionStore.
      injectSignUpSuccessFragmentMembers(fragment);
    }

    @Override
    public void injectWebViewFragment(WebViewFragment fragment) {
      // Delegates to the private member method: base fields plus SettingsStore, SessionStore and
      // LanguageUtils.
      injectWebViewFragmentMembers(fragment);
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Views inside this fragment get a component that holds this FragmentCImpl as parent.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * activityCImpl builds a new ViewModelCBuilder and key map on each call, so this method
     * returns a new factory object every time.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the home activity component rather than activityRetainedCImpl, so every
      // fragment built here returns what the home activity returns.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(FavoriteTrackFragment fragment) {
      // Delegates to the private method: base fields plus the id 18 factory.
      injectFavoriteTrackFragment(fragment);
    }

    @Override
    public void bindMobilityPackageDialogFragment(MobilityPackageDialogFragment dialog) {
      // Dialogs get no base analytics fields; this one gets CurrencyFormatter and DateUtils.
      injectMobilityPackageDialogFragment(dialog);
    }

    @Override
    public void injectValidateContactInfoFragment(ValidateContactInfoFragment fragment) {
      // Delegates to the private member method: base fields plus SettingsStore.
      injectValidateContactInfoFragmentMembers(fragment);
    }

    @Override
    public void injectSlotMachineResultFragment(SlotMachineResultFragment fragment) {
      // Delegates to the private member method: base fields, ImageManager and the id 41 factory.
      injectSlotMachineResultFragmentMembers(fragment);
    }

    @Override
    public void injectForgottenEmailFragment(ForgottenEmailFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectForgottenEmailFragmentMembers(fragment);
    }

    @Override
    public void bindInviteAskAddressFragment(InviteAskAddressFragment fragment) {
      // Delegates to the private method: base fields plus the id 28 factory.
      injectInviteAskAddressFragment(fragment);
    }

    @Override
    public void bindCopilotFragment(CopilotFragment fragment) {
      // Delegates to injectCopilotFragment, which adds three cached singletons and the id 34
      // factory.
      injectCopilotFragment(fragment);
    }

    @Override
    public void bindHomeFragment(HomeFragment fragment) {
      // Delegates to injectHomeFragment: base fields plus five cached singletons.
      injectHomeFragment(fragment);
    }

    @Override
    public void bindHubFragment(HubFragment fragment) {
      // Delegates to injectHubFragment: base fields plus seven cached singletons.
      injectHubFragment(fragment);
    }

    @Override
    public void bindInstantRideSummaryFragment(InstantRideSummaryFragment fragment) {
      // Delegates to the private method: base fields, DateUtils, CurrencyFormatter and the id 27
      // factory.
      injectInstantRideSummaryFragment(fragment);
    }

    @Override
    public void bindPrepareRideEditFragment(PrepareRideEditFragment fragment) {
      // Delegates to the private method: base fields plus the id 31 factory.
      injectPrepareRideEditFragment(fragment);
    }

    @Override
    public void bindRideEditFragment(RideEditFragment fragment) {
      // Delegates to the private method: base fields, DateUtils and the id 32 factory.
      injectRideEditFragment(fragment);
    }

    @Override
    public void bindVerifyCompanyFragment(VerifyCompanyFragment fragment) {
      // Delegates to the private method: base fields plus ImageManager.
      injectVerifyCompanyFragment(fragment);
    }

    @Override
    public void bindBaseCameraFragment(BaseCameraFragment fragment) {
      // Delegates to injectBaseCameraFragment: base fields plus ConnectivityUtils.
      injectBaseCameraFragment(fragment);
    }

    @Override
    public void injectFragment(RegularRideFragment fragment) {
      // Delegates to the private method: base fields plus DateUtils and LanguageUtils.
      injectRegularRideFragment(fragment);
    }

    @Override
    public void bindTransitLinesFragment(TransitLinesFragment fragment) {
      // Delegates to the private method: base fields plus the id 8 factory.
      injectTransitLinesFragment(fragment);
    }

    @Override
    public void bindChatRoomsFragment(ChatRoomsFragment fragment) {
      // Delegates to the private method: base fields plus SettingsStore, ImageManager and
      // DateUtils.
      injectChatRoomsFragment(fragment);
    }

    @Override
    public void bindInstantRideSelectHoursFragment(InstantRideSelectHoursFragment fragment) {
      // Delegates to the private method: base fields plus DateUtils.
      injectInstantRideSelectHoursFragment(fragment);
    }

    @Override
    public void injectSignUpHoursFragment(SignUpHoursFragment fragment) {
      // Delegates to the private member method: base fields plus SessionStore and DatabaseManager.
      injectSignUpHoursFragmentMembers(fragment);
    }

    @Override
    public void injectSignUpAddressesFragment(SignUpAddressesFragment fragment) {
      // Same two extra members as the sign-up hours screen.
      injectSignUpAddressesFragmentMembers(fragment);
    }

    @Override
    public void injectSignUpPermissionLocationFragment(SignUpPermissionLocationFragment fragment) {
      // Same two extra members as the sign-up hours screen.
      injectSignUpPermissionLocationFragmentMembers(fragment);
    }

    @Override
    public void bindProfilePictureDialog(ProfilePictureDialog dialog) {
      // A dialog: only ImageManager and a new AccountRepositoryImpl2 as LocalStore.
      injectProfilePictureDialog(dialog);
    }

    @Override
    public void bindMatchBaseFragment(MatchBaseFragment fragment) {
      // Delegates to injectMatchBaseFragment, which reads the id 35 factory.
      injectMatchBaseFragment(fragment);
    }

    @Override
    public void injectSignUpWelcomeTerritoryFragment(SignUpWelcomeTerritoryFragment fragment) {
      // Done inline: only the two base fields, with no per-screen injector.
      BaseFragmentInjector.injectAnalyticsSession(fragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(fragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
    }

    @Override
    public void injectValidateMailPhoneFragment(ValidateMailPhoneFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectValidateMailPhoneFragmentMembers(fragment);
    }

    @Override
    public void injectSlotMachineFragment(SlotMachineFragment fragment) {
      // Delegates to the private member method, which sets four members beyond the base fields.
      injectSlotMachineFragmentMembers(fragment);
    }

    @Override
    public void injectSecurityWallFragment(SecurityWallFragment fragment) {
      // Delegates to the private member method: base fields, the id 45 factory and SessionStore.
      injectSecurityWallFragmentMembers(fragment);
    }

    @Override
    public void injectSignupPhoneFragment(SignupPhoneFragment fragment) {
      // Delegates to the private member method: base fields, SessionStore, DatabaseManager and the
      // id 48 factory.
      injectSignupPhoneFragmentMembers(fragment);
    }

    @Override
    public void bindMatchTimeDialog(MatchTimeDialog dialog) {
      // A dialog: only DateUtils.
      injectMatchTimeDialog(dialog);
    }

    @Override
    public void bindTimeSelectorDialog(TimeSelectorDialog dialog) {
      // A dialog: only DateUtils.
      injectTimeSelectorDialog(dialog);
    }

    @Override
    public void inject(FrenchDriverBonusFragment fragment) {
      // Delegates to the private method: base fields plus DateUtils.
      injectFrenchDriverBonusFragment(fragment);
    }

    @Override
    public void injectStartFragment(StartFragment fragment) {
      // Delegates to the private member method: base fields plus SettingsStore and LanguageUtils.
      injectStartFragmentMembers(fragment);
    }

    @Override
    public void bindMaaSPromotionFragment(MaaSPromotionFragment fragment) {
      // Delegates to the private member method: base fields plus ImageManager.
      injectMaaSPromotionFragmentMembers(fragment);
    }

    @Override
    public void injectPublicProfileFragment(PublicProfileFragment fragment) {
      // Delegates to the private member method, which adds three cached singletons and the id 50
      // factory.
      injectPublicProfileFragmentMembers(fragment);
    }

    @Override
    public void bindInviteCarpoolFragment(InviteCarpoolFragment fragment) {
      // Delegates to the private method, which sets two factories and two singletons.
      injectInviteCarpoolFragment(fragment);
    }

    @Override
    public void injectTicketCheckerFragment(TicketCheckerFragment fragment) {
      // Delegates to the private member method: base fields, CurrencyFormatter, SettingsStore and
      // the id 43 factory.
      injectTicketCheckerFragmentMembers(fragment);
    }

    @Override
    public void inject(WalletTransactionHistoryFragment fragment) {
      // Delegates to the private method: base fields plus DateUtils and CurrencyFormatter.
      injectWalletTransactionHistoryFragment(fragment);
    }

    @Override
    public void injectAccountChallengesFragment(AccountChallengesFragment fragment) {
      // Delegates to the private member method: base fields plus ImageManager and DateUtils.
      injectAccountChallengesFragmentMembers(fragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment fragment) {
      // Delegates to the private member method: base fields plus SettingsStore.
      injectLoginFragmentMembers(fragment);
    }

    @Override
    public void injectSignUpPermissionNotificationFragment(SignUpPermissionNotificationFragment fragment) {
      // Delegates to the private member method: base fields plus SessionStore and DatabaseManager.
      injectSignUpPermissionNotificationFragmentMembers(fragment);
    }

    @Override
    public void bindInviteFragment(InviteFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectInviteFragment(fragment);
    }

    @Override
    public void inject(RegularRideHoursFragment fragment) {
      // Delegates to the private method: base fields plus DateUtils.
      injectRegularRideHoursFragment(fragment);
    }

    @Override
    public void injectSignUpLegalDocumentAcceptFragment(SignUpLegalDocumentAcceptFragment fragment) {
      // Delegates to the private member method: base fields plus the id 47 factory.
      injectSignUpLegalDocumentAcceptFragmentMembers(fragment);
    }

    @Override
    public void bindCopilotMapFragment(CopilotMapFragment fragment) {
      // Delegates to injectCopilotMapFragment, which reads the same id 34 provider as
      // CopilotFragment.
      injectCopilotMapFragment(fragment);
    }

    @Override
    public void injectCarpoolerRateFragment(CarpoolerRateFragment fragment) {
      // Delegates to the private member method: base fields, ImageManager, FeatureFlags and the id
      // 38 factory.
      injectCarpoolerRateFragmentMembers(fragment);
    }

    @Override
    public void bindInstantRideSelectInterestFragment(InstantRideSelectInterestFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectInstantRideSelectInterestFragment(fragment);
    }

    @Override
    public void injectAccountGoalsFragment(AccountGoalsFragment fragment) {
      // Delegates to the private member method: base fields plus ImageManager.
      injectAccountGoalsFragmentMembers(fragment);
    }

    @Override
    public void injectVehicleEditFragment(VehicleEditFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectVehicleEditFragmentMembers(fragment);
    }

    @Override
    public void injectAccountStatisticsFragment(AccountStatisticsFragment fragment) {
      // Delegates to a method that sets only the two base fields.
      injectAccountStatisticsFragmentMembers(fragment);
    }

    @Override
    public void injectAccountContainerFragment(AccountContainerFragment fragment) {
      // Delegates to the private member method: base fields, SettingsStore and the id 0 factory.
      injectAccountContainerFragmentMembers(fragment);
    }

    @Override
    public void bindPriceDialog(PriceDialog dialog) {
      // A dialog: only CurrencyFormatter.
      injectPriceDialog(dialog);
    }

    @Override
    public void bindInstantRideAddressHistoryFragment(InstantRideAddressHistoryFragment fragment) {
      // Delegates to the private method: base fields plus the id 26 factory.
      injectInstantRideAddressHistoryFragment(fragment);
    }

    @Override
    public void bindMySponsorSuccessFragment(MySponsorSuccessFragment fragment) {
      // Delegates to the private method: base fields, ImageManager, SessionStore and
      // DatabaseManager.
      injectMySponsorSuccessFragment(fragment);
    }

    @Override
    public void bindBaseFragment(BaseFragment fragment) {
      // The company manager's contact form has no Hilt base of its own: its factory is set here.
      if (fragment instanceof ContactCompanyManagerFragment) {
        injectContactCompanyManagerFragment((ContactCompanyManagerFragment) fragment);
        return;
      }
      // Every other BaseFragment, whatever its subclass, gets only the two base fields here.
      injectBaseFragment(fragment);
    }

    @Override
    public void inject(ProfileEditFragment fragment) {
      // Delegates to injectProfileEditFragment: base fields, ConnectivityUtils, DateUtils and
      // LanguageUtils.
      injectProfileEditFragment(fragment);
    }

    private SlotMachineResultFragment injectSlotMachineResultFragmentMembers(
        SlotMachineResultFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // injectNavigator receives the ImageManager and injectCallbacks the id 41 factory; go by the
      // argument types, not the setter names.
      SlotMachineResultFragmentInjector.injectNavigator(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      SlotMachineResultFragmentInjector.injectCallbacks(instance, slotMachineResultFactoryProvider.get());
      return instance;
    }

    private MatchTimeDialog injectMatchTimeDialog(MatchTimeDialog instance) {
      // MatchTimeDialog receives DateUtils through injectPreferences.
      MatchTimeDialogInjector.injectPreferences(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private CabConfirmationFragment injectCabConfirmation(CabConfirmationFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // CurrencyFormatter comes from crashReporterProvider (case 24).
      CabConfirmationInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) singletonCImpl.crashReporterProvider.get());
      CabConfirmationInjector.injectImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      // SingleCheck keeps one id 22 factory per fragment component; each create10 call still makes
      // a new view model.
      CabConfirmationInjector.injectViewModelFactory(instance, cabConfirmationFactoryProvider.get());
      return instance;
    }

    private QrCodeDialog injectQrCodeDialog(QrCodeDialog instance) {
      QrCodeDialogInjector.injectImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      QrCodeDialogInjector.injectPreferences(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private CarpoolerRateFragment injectCarpoolerRateFragmentMembers(CarpoolerRateFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      CarpoolerRateFragmentInjector.injectNavigator(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      // injectRepository takes FeatureFlags from locationUpdatesManagerProvider (case 27).
      CarpoolerRateFragmentInjector.injectRepository(instance,
          (FeatureFlags) singletonCImpl.locationUpdatesManagerProvider.get());
      // The id 38 factory; CarpoolerRateTicketNotCheckedFragment reads the same provider.
      CarpoolerRateFragmentInjector.injectStateHolder(instance, carpoolerRateFactoryProvider.get());
      return instance;
    }

    @Override
    public void injectMatchValidatedFragment(MatchValidatedFragment fragment) {
      injectMatchValidated(fragment);
    }

    @Override
    public void bindFavoriteUsersFragment(FavoriteUsersFragment fragment) {
      injectFavoriteUsersFragment(fragment);
    }

    @Override
    public void injectMatchAddressEditFragment(MatchAddressEditFragment fragment) {
      // Done inline: base fields, then the id 37 factory.
      BaseFragmentInjector.injectAnalyticsSession(fragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(fragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      MatchAddressEditFragmentInjector.injectViewModelFactory(fragment, matchAddressEditFactoryProvider.get());
    }

    /**
     * Base fields, then ImageManager, the id 35 factory and DateUtils; MatchValidatedFragment
     * reads the same factory provider.
     */
    private MatchBaseFragment injectMatchBaseFragment(MatchBaseFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      MatchDetailFragmentInjector.injectImageManager(instance, (ImageManager) singletonCImpl.imageManagerProvider.get());
      MatchDetailFragmentInjector.injectViewModelFactory(instance, matchDetailFactoryProvider.get());
      MatchDetailFragmentInjector.injectDateUtils(instance, (DateUtils) singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    /**
     * This screen takes its view-model factory from matchDetailFactoryProvider.
     */
    private MatchValidatedFragment injectMatchValidated(MatchValidatedFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      MatchValidatedFragmentInjector.injectImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      MatchValidatedFragmentInjector.injectViewModelFactory(instance, matchDetailFactoryProvider.get());
      MatchValidatedFragmentInjector.injectPreferences(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      MatchValidatedFragmentInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) singletonCImpl.crashReporterProvider.get());
      return instance;
    }

    private MaaSPromotionFragment injectMaaSPromotionFragmentMembers(MaaSPromotionFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // Besides the base fields, only the ImageManager is set.
      MaaSPromotionFragmentInjector.setImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      return instance;
    }

    private StartFragment injectStartFragmentMembers(StartFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // injectStateManager takes the SettingsStore.
      StartFragmentInjector.injectStateManager(instance,
          (SettingsStore) singletonCImpl.settingsStoreProvider.get());
      StartFragmentInjector.injectLanguageUtils(instance,
          (LanguageUtils) singletonCImpl.deviceInfoProvider.get());
      return instance;
    }

    private CarpoolerRateTicketNotCheckedFragment injectCarpoolerRateTicketNotChecked(
        CarpoolerRateTicketNotCheckedFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // Only the id 38 factory beyond the base fields.
      CarpoolerRateTicketNotCheckedFragmentInjector.injectStateHolder(instance,
          carpoolerRateFactoryProvider.get());
      return instance;
    }

    private MatchDialogFragment injectMatchDialogFragment(MatchDialogFragment instance) {
      MatchDialogFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      return instance;
    }

    private ChallengeDetailsFragment injectChallengeDetails(ChallengeDetailsFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      ChallengeDetailsFieldInjector.injectImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      ChallengeDetailsFieldInjector.injectDateUtils(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      // The id 2 factory. Each create(challengeId) call makes a new ChallengeDetailsViewModel with
      // its own AccountRepositoryImpl2.
      ChallengeDetailsFieldInjector.injectChallengeDetailsViewModelFactory(instance, challengeDetailsFactoryProvider.get());
      return instance;
    }

    private MobilityPackageDialogFragment injectMobilityPackageDialogFragment(
        MobilityPackageDialogFragment instance) {
      // CurrencyFormatter and DateUtils only; the base analytics fields are not set on this
      // dialog.
      MobilityPackageDialogFragmentInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) singletonCImpl.crashReporterProvider.get());
      MobilityPackageDialogFragmentInjector.injectPreferences(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private TicketCheckerFragment injectTicketCheckerFragmentMembers(TicketCheckerFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // injectTicketRepository receives the CurrencyFormatter, injectTicketCheckerStore the
      // SettingsStore, and injectTicketCheckerStep the ticket checker factory. Go by these argument
      // types, not by the setter names.
      TicketCheckerFragmentInjector.injectTicketRepository(instance,
          (CurrencyFormatter) singletonCImpl.crashReporterProvider.get());
      TicketCheckerFragmentInjector.injectTicketCheckerStore(instance,
          (SettingsStore) singletonCImpl.settingsStoreProvider.get());
      TicketCheckerFragmentInjector.injectTicketCheckerStep(instance, ticketCheckerFactoryProvider.get());
      return instance;
    }

    private ChatRoomsFragment injectChatRoomsFragment(ChatRoomsFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      // injectStateManager here also takes the SettingsStore, and injectPreferences the DateUtils.
      ChatRoomsFragmentInjector.injectStateManager(instance,
          (SettingsStore) singletonCImpl.settingsStoreProvider.get());
      ChatRoomsFragmentInjector.injectImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      ChatRoomsFragmentInjector.injectPreferences(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private MySponsorSuccessFragment injectMySponsorSuccessFragment(
        MySponsorSuccessFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
      MySponsorSuccessFragmentInjector.injectImageManager(instance,
          (ImageManager) singletonCImpl.imageManagerProvider.get());
      // injectAppConfig takes the SessionStore.
      MySponsorSuccessFragmentInjector.injectAppConfig(instance,
          (SessionStore) singletonCImpl.sessionStoreProvider.get());
      MySponsorSuccessFragmentInjector.injectDatabaseManager(instance,
          (DatabaseManager) singletonCImpl.databaseProvider.get());
      return instance;
    }

    private TimeSelectorDialog injectTimeSelectorDialog(TimeSelectorDialog instance) {
      // TimeSelectorDialog receives DateUtils through injectPreferences.
      TimeSelectorDialogInjector.injectPreferences(instance,
          (DateUtils) singletonCImpl.appLoggerProvider.get());
      return instance;
    }

        private CompanyFragment injectCompanyFragment(CompanyFragment companyFragment) {
            BaseFragmentInjector.injectAnalyticsSession(companyFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(companyFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // CompanyFragment gets only the ImageManager beyond the base fields.
            CompanyFragmentInjector.injectMImageManager(companyFragment, (ImageManager) singletonCImpl.imageManagerProvider.get());
            return companyFragment;
        }

        private TransitLinesFragment injectTransitLinesFragment(TransitLinesFragment transitLinesFragment) {
            BaseFragmentInjector.injectAnalyticsSession(transitLinesFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(transitLinesFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // injectMViewModel receives the id 8 factory, not a view model.
            TransitLinesFragmentInjector.injectMViewModel(transitLinesFragment, transitLinesFactoryProvider.get());
            return transitLinesFragment;
        }

        private ContactCompanyFragment injectContactCompanyFragment(ContactCompanyFragment contactCompanyFragment) {
            BaseFragmentInjector.injectAnalyticsSession(contactCompanyFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(contactCompanyFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // Only the base fields.
            return contactCompanyFragment;
        }

        private ContactCompanyManagerFragment injectContactCompanyManagerFragment(ContactCompanyManagerFragment contactCompanyManagerFragment) {
            BaseFragmentInjector.injectAnalyticsSession(contactCompanyManagerFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(contactCompanyManagerFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // Reached only from bindBaseFragment's instanceof branch; adds the id 4 factory.
            ContactCompanyManagerFragmentInjector.injectMViewModel(contactCompanyManagerFragment, contactCompanyManagerFactoryProvider.get());
            return contactCompanyManagerFragment;
        }

        private PriceDialog injectPriceDialog(PriceDialog priceDialog) {
            // PriceDialog gets only the CurrencyFormatter.
            PriceDialogInjector.injectCurrencyFormatter(priceDialog, (CurrencyFormatter) singletonCImpl.crashReporterProvider.get());
            return priceDialog;
        }

        private CopilotFragment injectCopilotFragment(CopilotFragment copilotFragment) {
            BaseFragmentInjector.injectAnalyticsSession(copilotFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(copilotFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            CopilotFragmentInjector.injectMImageManager(copilotFragment, (ImageManager) singletonCImpl.imageManagerProvider.get());
            CopilotFragmentInjector.injectSettingsStorage(copilotFragment, (SettingsStore) singletonCImpl.settingsStoreProvider.get());
            CopilotFragmentInjector.injectFeatureFlag(copilotFragment, (FeatureFlags) singletonCImpl.locationUpdatesManagerProvider.get());
            // The id 34 factory; the view models it creates also take four repositories built by
            // this component.
            CopilotFragmentInjector.injectViewModel(copilotFragment, copilotFactoryProvider.get());
            return copilotFragment;
        }

        private ProfilePictureDialog injectProfilePictureDialog(ProfilePictureDialog profilePictureDialog) {
            ProfilePictureDialogInjector.injectImageManager(profilePictureDialog, (ImageManager) singletonCImpl.imageManagerProvider.get());
            // LocalStore here is a new AccountRepositoryImpl2 for this dialog.
            ProfilePictureDialogInjector.injectLocalStore(profilePictureDialog, (LocalStore) singletonCImpl.rideRepositoryImplProvider.get());
            return profilePictureDialog;
        }

        private ValidateContactInfoFragment injectValidateContactInfoFragmentMembers(ValidateContactInfoFragment validateContactInfoFragment) {
            BaseFragmentInjector.injectAnalyticsSession(validateContactInfoFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(validateContactInfoFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // injectSettings takes the SettingsStore.
            ValidateContactInfoFragmentInjector.injectSettings(validateContactInfoFragment, (SettingsStore) singletonCImpl.settingsStoreProvider.get());
            return validateContactInfoFragment;
        }

        private CopilotMapFragment injectCopilotMapFragment(CopilotMapFragment copilotMapFragment) {
            BaseFragmentInjector.injectAnalyticsSession(copilotMapFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(copilotMapFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // CopilotMapFragment reads the same copilotFactoryProvider as CopilotFragment. Since get() is
            // called separately for each fragment, the two share one view model object only if
            // that provider hands back the same instance.
            CopilotMapFragmentInjector.injectViewModel(copilotMapFragment, copilotFactoryProvider.get());
            return copilotMapFragment;
        }

        private PoiEditFragment injectPoiEditFragment(PoiEditFragment poiEditFragment) {
            BaseFragmentInjector.injectAnalyticsSession(poiEditFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(poiEditFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // Two overloads of inject, told apart by argument type: DateUtils first, then the id
            // 17 factory.
            PoiEditFragmentInjector.inject(poiEditFragment, (DateUtils) singletonCImpl.appLoggerProvider.get());
            PoiEditFragmentInjector.inject(poiEditFragment, poiEditFactoryProvider.get());
            return poiEditFragment;
        }

        private PoiListFragment injectPoiListFragment(PoiListFragment poiListFragment) {
            BaseFragmentInjector.injectAnalyticsSession(poiListFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(poiListFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // Only the base fields.
            return poiListFragment;
        }

        private PrepareRideEditFragment injectPrepareRideEditFragment(PrepareRideEditFragment prepareRideEditFragment) {
            BaseFragmentInjector.injectAnalyticsSession(prepareRideEditFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(prepareRideEditFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // The id 31 factory, through injectMViewModel.
            PrepareRideEditFragmentInjector.injectMViewModel(prepareRideEditFragment, prepareRideEditFactoryProvider.get());
            return prepareRideEditFragment;
        }

        private ValidateMailPhoneFragment injectValidateMailPhoneFragmentMembers(ValidateMailPhoneFragment validateMailPhoneFragment) {
            BaseFragmentInjector.injectAnalyticsSession(validateMailPhoneFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(validateMailPhoneFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // Only the base fields.
            return validateMailPhoneFragment;
        }

        private DateSelectorDialog injectDateSelectorDialog(DateSelectorDialog dateSelectorDialog) {
            DateSelectorDialogInjector.injectLanguageUtils(dateSelectorDialog, (LanguageUtils) singletonCImpl.deviceInfoProvider.get());
            return dateSelectorDialog;
        }

        private PreviewPictureDialog injectPreviewPictureDialog(PreviewPictureDialog previewPictureDialog) {
            PreviewPictureDialogInjector.injectImageManager(previewPictureDialog, (ImageManager) singletonCImpl.imageManagerProvider.get());
            PreviewPictureDialogInjector.injectAnalyticsSession(previewPictureDialog, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            return previewPictureDialog;
        }

        private VehicleEditFragment injectVehicleEditFragmentMembers(VehicleEditFragment vehicleEditFragment) {
            BaseFragmentInjector.injectAnalyticsSession(vehicleEditFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(vehicleEditFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // Only the base fields.
            return vehicleEditFragment;
        }

        private DebugFragment injectDebugFragmentMembers(DebugFragment debugFragment) {
            BaseFragmentInjector.injectAnalyticsSession(debugFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(debugFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // injectMClientConfigManager takes the SessionStore.
            DebugFragmentInjector.injectMClientConfigManager(debugFragment, (SessionStore) singletonCImpl.sessionStoreProvider.get());
            DebugFragmentInjector.injectSettings(debugFragment, (SettingsStore) singletonCImpl.settingsStoreProvider.get());
            DebugFragmentInjector.injectDateUtils(debugFragment, (DateUtils) singletonCImpl.appLoggerProvider.get());
            DebugFragmentInjector.injectDatabaseManager(debugFragment, (DatabaseManager) singletonCImpl.databaseProvider.get());
            // Both user syncs (the fragment's UserSync and UserSyncDaily are the one class
            // UserSyncInteractor) get their own instance; the home list repository reads the database.
            DebugFragmentInjector.injectApiService(debugFragment, singletonCImpl.appInitializer());
            DebugFragmentInjector.injectRideSessionRepository(debugFragment, singletonCImpl.appInitializer());
            DebugFragmentInjector.injectDriverLicenseRepository(debugFragment, new app.data.RideListRepositoryImpl(singletonCImpl.databaseProvider.get()));
            return debugFragment;
        }

        private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment profileEditFragment) {
            BaseFragmentInjector.injectAnalyticsSession(profileEditFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(profileEditFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // ConnectivityUtils from resourceProviderProvider (case 12) through the shared
            // connectivity injector.
            ConnectivityFragmentInjector.injectMConnectivityUtils(profileEditFragment, (ConnectivityUtils) singletonCImpl.resourceProviderProvider.get());
            ProfileEditFragmentInjector.injectDateUtils(profileEditFragment, (DateUtils) singletonCImpl.appLoggerProvider.get());
            ProfileEditFragmentInjector.injectLanguageUtils(profileEditFragment, (LanguageUtils) singletonCImpl.deviceInfoProvider.get());
            return profileEditFragment;
        }

        /** Fragments without an injector of their own get the two base fields. */
        private BaseFragment injectBaseFragment(BaseFragment baseFragment) {
            BaseFragmentInjector.injectAnalyticsSession(baseFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(baseFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            return baseFragment;
        }

        /**
         * Used by Hilt_BaseCameraFragment: the two base fields and the file helper the picture
         * screens share.
         */
        private BaseCameraFragment injectBaseCameraFragment(BaseCameraFragment baseCameraFragment) {
            BaseFragmentInjector.injectAnalyticsSession(baseCameraFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(baseCameraFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            ConnectivityFragmentInjector.injectMConnectivityUtils(baseCameraFragment, (ConnectivityUtils) singletonCImpl.resourceProviderProvider.get());
            return baseCameraFragment;
        }

        private VerifyCompanyFragment injectVerifyCompanyFragment(VerifyCompanyFragment verifyCompanyFragment) {
            BaseFragmentInjector.injectAnalyticsSession(verifyCompanyFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(verifyCompanyFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // VerifyCompanyFragment gets only the ImageManager beyond the base fields.
            VerifyCompanyFragmentInjector.injectMImageManager(verifyCompanyFragment, (ImageManager) singletonCImpl.imageManagerProvider.get());
            return verifyCompanyFragment;
        }

        private ProfilePictureFragment injectProfilePictureFragmentMembers(ProfilePictureFragment profilePictureFragment) {
            BaseFragmentInjector.injectAnalyticsSession(profilePictureFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(profilePictureFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // ProfilePictureFragment gets only the ImageManager beyond the base fields.
            ProfilePictureFragmentInjector.injectMImageManager(profilePictureFragment, (ImageManager) singletonCImpl.imageManagerProvider.get());
            return profilePictureFragment;
        }

        private WalletTransactionHistoryFragment injectWalletTransactionHistoryFragment(WalletTransactionHistoryFragment walletTransactionHistoryFragment) {
            BaseFragmentInjector.injectAnalyticsSession(walletTransactionHistoryFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(walletTransactionHistoryFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // DateUtils, then CurrencyFormatter from crashReporterProvider.
            WalletTransactionHistoryFragmentInjector.injectDateUtils(walletTransactionHistoryFragment, (DateUtils) singletonCImpl.appLoggerProvider.get());
            WalletTransactionHistoryFragmentInjector.injectCurrencyFormatter(walletTransactionHistoryFragment, (CurrencyFormatter) singletonCImpl.crashReporterProvider.get());
            return walletTransactionHistoryFragment;
        }

        private FavoriteTrackFragment injectFavoriteTrackFragment(FavoriteTrackFragment favoriteTrackFragment) {
            BaseFragmentInjector.injectAnalyticsSession(favoriteTrackFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(favoriteTrackFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            // injectTicketCheckerStep takes the id 18 FavoriteTrackViewModel factory.
            FavoriteTrackInjector.injectTicketCheckerStep(favoriteTrackFragment, favoriteTrackFactoryProvider.get());
            return favoriteTrackFragment;
        }

        private WebViewFragment injectWebViewFragmentMembers(WebViewFragment webViewFragment) {
            BaseFragmentInjector.injectAnalyticsSession(webViewFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(webViewFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            WebViewFragmentInjector.injectSettings(webViewFragment, (SettingsStore) singletonCImpl.settingsStoreProvider.get());
            // injectClientConfigManager takes the SessionStore.
            WebViewFragmentInjector.injectClientConfigManager(webViewFragment, (SessionStore) singletonCImpl.sessionStoreProvider.get());
            WebViewFragmentInjector.injectLanguageUtils(webViewFragment, (LanguageUtils) singletonCImpl.deviceInfoProvider.get());
            return webViewFragment;
        }

        private PublicProfileFragment injectPublicProfileFragmentMembers(PublicProfileFragment publicProfileFragment) {
            BaseFragmentInjector.injectAnalyticsSession(publicProfileFragment, (AnalyticsSession) singletonCImpl.networkClientProvider.get());
            BaseFragmentInjector.injectAnalyticsManager(publicProfileFragment, (AnalyticsManager) singletonCImpl.analyticsManagerProvider.get());
            PublicProfileFragmentInjector.injectImageManager(publicProfileFragment, (ImageManager) singletonCImpl.imageManagerProvider.get());
            PublicProfileFragmentInjector.injectSettingsStore(publicProfileFragment, (SettingsStore) singletonCImpl.settingsStoreProvider.get());
            PublicProfileFragmentInjector.injectDateUtils(publicProfileFragment, (DateUtils) singletonCImpl.appLoggerProvider.get());
            // The id 50 factory, after three cached singletons.
            PublicProfileFragmentInjector.injectViewModelFactory(publicProfileFragment, publicProfileFactoryProvider.get());
            return publicProfileFragment;
        }

    /**
     * Calls createConversationRepositoryImpl instead of reusing an existing instance, so every
     * match repository gets its own conversation repository. The user and ride mappers are also
     * requested from singletonCImpl anew on each call. Argument order must match the
     * MatchRepositoryImpl constructor: API, database, ride repository, the two mappers,
     * conversations, date utils.
     */
    private MatchRepositoryImpl createMatchRepositoryImpl() {
      // The same three inputs as singletonCImpl.tripRepository(): the cached API client and
      // database plus a new UserRepositoryImpl. Case 34 is its caller.
      return new MatchRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.databaseProvider.get(), singletonCImpl.profileRepository());
    }

    private FavoriteUsersFragment injectFavoriteUsersFragment(FavoriteUsersFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // injectUserStore takes the CacheStore. No casts are needed here because the provider types
      // already match the setters.
      FavoriteUsersFragmentInjector.injectUserStore(instance, singletonCImpl.cacheStoreProvider.get());
      FavoriteUsersFragmentInjector.injectImageManager(instance, singletonCImpl.imageManagerProvider.get());
      return instance;
    }

    /**
     * Unlike the list screens that only take an image manager, this one also gets a view-model
     * factory. That factory comes from ratingsListFactoryProvider, a field of this component, not from
     * singletonCImpl.
     */
    private RatingsListFragment injectRatingsListFragmentMembers(RatingsListFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      RatingsListFragmentInjector.injectImageManager(instance, singletonCImpl.imageManagerProvider.get());
      RatingsListFragmentInjector.injectTicketCheckerStep(instance, ratingsListFactoryProvider.get());
      return instance;
    }

    private ForgottenEmailFragment injectForgottenEmailFragmentMembers(ForgottenEmailFragment instance) {
      // Only the base fields.
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      return instance;
    }

    private ForgottenPasswordFragment injectForgottenPasswordFragmentMembers(ForgottenPasswordFragment instance) {
      // Only the base fields.
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      return instance;
    }

    private FrenchDriverBonusFragment injectFrenchDriverBonusFragment(FrenchDriverBonusFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // DateUtils only beyond the base fields.
      FrenchDriverBonusFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private RegularRideAddressesFragment injectRegularRideAddressesFragment(RegularRideAddressesFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // DateUtils only beyond the base fields.
      RegularRideAddressesFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private RegularRideFragment injectRegularRideFragment(RegularRideFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // DateUtils and LanguageUtils beyond the base fields.
      RegularRideFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      RegularRideFragmentInjector.injectLanguageUtils(instance, singletonCImpl.deviceInfoProvider.get());
      return instance;
    }

    private UserPreferencesRepositoryImpl createUserPreferencesRepositoryImpl() {
      // Called by case 32 for each RideEditViewModel, over the cached SettingsStore and DateUtils.
      return new UserPreferencesRepositoryImpl(singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get());
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // HomeFragment takes five cached singletons beyond the base fields; injectPushManager
      // receives FeatureFlags.
      HomeFragmentInjector.injectSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      HomeFragmentInjector.injectUserStore(instance, singletonCImpl.cacheStoreProvider.get());
      HomeFragmentInjector.injectSettingsStore(instance, singletonCImpl.settingsStoreProvider.get());
      HomeFragmentInjector.injectPushManager(instance, singletonCImpl.locationUpdatesManagerProvider.get());
      HomeFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private RegularRideHoursFragment injectRegularRideHoursFragment(RegularRideHoursFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // DateUtils only beyond the base fields.
      RegularRideHoursFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private RideRemoteRepository createRideRemoteRepository() {
      // Seven inputs, four of them new: RideSyncService, PoiRepositoryImpl, MatchRepositoryImpl
      // and RideApiServiceImpl. Case 27 is its caller.
      return new RideRemoteRepository(singletonCImpl.apiClientProvider.get(), singletonCImpl.databaseProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(), singletonCImpl.matchRepository(), singletonCImpl.tripRepository(), singletonCImpl.companyRepository(), singletonCImpl.appLoggerProvider.get());
    }

    private PartnerRepositoryImpl createPartnerRepositoryImpl() {
      // A new PartnerRepositoryImpl on each call; cases 4, 7 and 8 call it.
      return new PartnerRepositoryImpl(singletonCImpl.apiClientProvider.get());
    }

    private HubFragment injectHubFragment(HubFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // HubFragment gets seven cached singletons beyond the base fields.
      HubFragmentInjector.injectImageManager(instance, singletonCImpl.imageManagerProvider.get());
      HubFragmentInjector.injectSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      HubFragmentInjector.injectUserStore(instance, singletonCImpl.cacheStoreProvider.get());
      HubFragmentInjector.injectSettingsStore(instance, singletonCImpl.settingsStoreProvider.get());
      HubFragmentInjector.injectAppDatabase(instance, singletonCImpl.databaseProvider.get());
      HubFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      HubFragmentInjector.injectLanguageUtils(instance, singletonCImpl.deviceInfoProvider.get());
      return instance;
    }

    private ResetPasswordFragment injectResetPasswordFragmentMembers(ResetPasswordFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // injectResetPasswordStore takes the SessionStore.
      ResetPasswordFragmentInjector.injectResetPasswordStore(instance, singletonCImpl.sessionStoreProvider.get());
      // Session store first, then the factory from resetPasswordFactoryProvider.
      ResetPasswordFragmentInjector.injectResetPasswordStep(instance, resetPasswordFactoryProvider.get());
      return instance;
    }

    private RideSummaryRepositoryImpl createRideSummaryRepositoryImpl() {
      // A new RideSummaryRepositoryImpl over the cached API client; case 34 calls it.
      return new RideSummaryRepositoryImpl(singletonCImpl.apiClientProvider.get());
    }

    private InstantRideRepositoryImpl createInstantRideRepositoryImpl() {
      // A new InstantRideRepositoryImpl over the cached API client; case 34 calls it.
      return new InstantRideRepositoryImpl(singletonCImpl.apiClientProvider.get());
    }

    private app.data.CopilotPairingRepository createCopilotRepository() {
      // Context from the module, so the repository holds the application context; case 34 calls
      // it.
      return new app.data.CopilotPairingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.apiClientProvider.get());
    }

    private RideDetailsDialog injectRideDetailsDialog(RideDetailsDialog instance) {
      // A dialog: only DateUtils.
      RideDetailsDialogInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    /** New per call, like the other repositories of this component. */
    private SecurityWallRepository createSecurityRepository() {
      // From the cached API client and SessionStore; case 45 calls it.
      return new SecurityWallRepository(singletonCImpl.apiClientProvider.get(), singletonCImpl.sessionStoreProvider.get());
    }

    /** The route side of RouteRepository (the same class as singletonCImpl.scheduleRepository()). */
    private RouteDataSource createFavoriteTrackRepository() {
      // Called by case 18. The same factory also gets singletonCImpl.scheduleRepository(), so each
      // FavoriteTrackViewModel holds two separate RouteRepository objects.
      return new RouteRepository(singletonCImpl.apiClientProvider.get(), singletonCImpl.databaseProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(), singletonCImpl.tripRepository());
    }

    private RatingRepositoryImpl createRatingRepository() {
      // A new RatingRepositoryImpl over the cached API client; case 51 calls it.
      return new RatingRepositoryImpl(singletonCImpl.apiClientProvider.get());
    }

    private TicketCheckerRepositoryImpl createTicketCheckerRepositoryImpl() {
      // Four inputs: the application context and the cached ApiManager, DatabaseManager and
      // DeviceUtils. Case 43 calls it.
      return new TicketCheckerRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.apiClientProvider.get(), singletonCImpl.databaseProvider.get(), singletonCImpl.connectivityCheckerProvider.get());
    }

    private InstantRideAddressHistoryFragment injectInstantRideAddressHistoryFragment(InstantRideAddressHistoryFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Apart from the base analytics fields, only a view-model factory is injected, taken from
      // instantRideAddressHistoryFactoryProvider.
      InstantRideAddressHistoryFragmentInjector.injectViewModelFactory(instance, instantRideAddressHistoryFactoryProvider.get());
      return instance;
    }

    private RideEditFragment injectRideEditFragment(RideEditFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      RideEditFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      // Date utils first, then the factory from rideEditFactoryProvider.
      RideEditFragmentInjector.injectViewModelFactory(instance, rideEditFactoryProvider.get());
      return instance;
    }

    private RideHistoryRepositoryImpl createRideHistoryRepositoryImpl() {
      // A new RideHistoryRepositoryImpl over the cached API client; case 22 calls it.
      return new RideHistoryRepositoryImpl(singletonCImpl.apiClientProvider.get());
    }

    private InstantRideSelectHoursFragment injectInstantRideSelectHoursFragment(InstantRideSelectHoursFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // DateUtils only beyond the base fields.
      InstantRideSelectHoursFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    /**
     * The view-model factory comes from securityWallFactoryProvider in this component. The session store
     * is the only other screen-specific value.
     */
    private SecurityWallFragment injectSecurityWallFragmentMembers(SecurityWallFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      SecurityWallFragmentInjector.injectSecurityWallStep(instance, securityWallFactoryProvider.get());
      SecurityWallFragmentInjector.injectSecurityWallStore(instance, singletonCImpl.sessionStoreProvider.get());
      return instance;
    }

    private InstantRideSelectInterestFragment injectInstantRideSelectInterestFragment(InstantRideSelectInterestFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Only the base fields.
      return instance;
    }

    /**
     * Stores one SingleCheck-wrapped SwitchingProvider in each factory field. All calls pass the same
     * four components, so the trailing index, 0 through 24, is the only thing that tells them
     * apart. Indices follow the order the fields are declared. Reusing or shifting a number would
     * give two fields providers built with the same index. fragmentArg plays no part in any of
     * these calls.
     */
    private void initFragmentProviders(final Fragment fragmentArg) {
      // SingleCheck caches the factory after its first get(), so fragments injected through this
      // same component share one factory object.
      this.accountContainerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
      this.billingAddressFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 1));
      this.challengeDetailsFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 2));
      this.addCompanyFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 3));
      this.contactCompanyManagerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 4));
      this.territoryFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 7));
      this.transitLinesFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 8));
      this.walletAddMoneyFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 12));
      this.addressAutocompleteWithPoiFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 13));
      this.addressAutocompleteFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 14));
      this.instantRideAddressAutocompleteFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 15));
      this.matchInviteAddressAutocompleteFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 16));
      this.poiEditFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 17));
      this.favoriteTrackFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 18));
      this.cabConfirmationFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 22));
    }

    private InstantRideSummaryFragment injectInstantRideSummaryFragment(InstantRideSummaryFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      InstantRideSummaryFragmentInjector.injectDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      // injectPriceFormatter takes the CurrencyFormatter.
      InstantRideSummaryFragmentInjector.injectPriceFormatter(instance, singletonCImpl.crashReporterProvider.get());
      // The factory is taken from instantRideSummaryFactoryProvider after the date utils and price
      // formatter have been set.
      InstantRideSummaryFragmentInjector.injectViewModelFactory(instance, instantRideSummaryFactoryProvider.get());
      return instance;
    }

    // The index tells the shared provider which factory to build.
    private void initFirstProviders(final Fragment fragmentParam) {
      this.favoriteUserMatchesFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 25));
      this.instantRideAddressHistoryFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 26));
      this.instantRideSummaryFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 27));
      this.inviteAskAddressFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 28));
      this.inviteRideFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 29));
      this.instantRideSelectCarpoolerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 30));
      this.prepareRideEditFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 31));
      this.rideEditFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 32));
      // Id 34 is read by both copilot fragments.
      this.copilotFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 34));
      this.matchDetailFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 35));
      this.matchAddressEditFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 37));
      this.carpoolerRateFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 38));
      this.slotMachineResultFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 41));
      this.slotMachineFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 42));
      this.ticketCheckerFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 43));
      this.resetPasswordFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 44));
      this.securityWallFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 45));
      this.legalDocumentAcceptFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 47));
      this.signupPhoneFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 48));
    }

    private InviteAskAddressFragment injectInviteAskAddressFragment(
        InviteAskAddressFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // The id 28 factory only.
      InviteAskAddressFragmentInjector.setViewModelFactory(instance, inviteAskAddressFactoryProvider.get());
      return instance;
    }

    private AccountChallengesFragment injectAccountChallengesFragmentMembers(
        AccountChallengesFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // ImageManager and DateUtils beyond the base fields.
      AccountChallengesFragmentInjector.setImageManager(instance, singletonCImpl.imageManagerProvider.get());
      AccountChallengesFragmentInjector.setDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private InviteCarpoolFragment injectInviteCarpoolFragment(InviteCarpoolFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Two view-model factories, ids 29 and 30, for the match-invite and instant-ride flows.
      InviteCarpoolFragmentInjector.setMatchInviteSelectCarpoolerViewModelFactory(instance, inviteRideFactoryProvider.get());
      InviteCarpoolFragmentInjector.setInstantRideSelectCarpoolerViewModelFactory(instance, instantRideSelectCarpoolerFactoryProvider.get());
      InviteCarpoolFragmentInjector.setDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      InviteCarpoolFragmentInjector.setImageManager(instance, singletonCImpl.imageManagerProvider.get());
      return instance;
    }

    private AccountCommonFragment injectAccountCommonFragmentMembers(AccountCommonFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // SessionStore, ImageManager and DateUtils beyond the base fields.
      AccountCommonFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      AccountCommonFragmentInjector.setImageManager(instance, singletonCImpl.imageManagerProvider.get());
      AccountCommonFragmentInjector.setDateUtils(instance, singletonCImpl.appLoggerProvider.get());
      return instance;
    }

    private InviteFragment injectInviteFragment(InviteFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Only the base fields.
      return instance;
    }

    private AccountContainerFragment injectAccountContainerFragmentMembers(
        AccountContainerFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      AccountContainerFieldSetter.injectSettingsStore(instance, singletonCImpl.settingsStoreProvider.get());
      // The id 0 factory, after the SettingsStore.
      AccountContainerFieldSetter.injectAccountContainerViewModelFactory(instance, accountContainerFactoryProvider.get());
      return instance;
    }

    private SignUpFragment injectSignUpFragmentMembers(SignUpFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Only the SessionStore beyond the base fields.
      SignUpFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      return instance;
    }

    private AccountGoalsFragment injectAccountGoalsFragmentMembers(AccountGoalsFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Only the ImageManager beyond the base fields.
      AccountGoalsFragmentInjector.setImageManager(instance, singletonCImpl.imageManagerProvider.get());
      return instance;
    }

    private SignUpHoursFragment injectSignUpHoursFragmentMembers(SignUpHoursFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // SessionStore and DatabaseManager beyond the base fields.
      SignUpHoursFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      SignUpHoursFragmentInjector.setDatabaseManager(instance, singletonCImpl.databaseProvider.get());
      return instance;
    }

    private SignUpAddressesFragment injectSignUpAddressesFragmentMembers(SignUpAddressesFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // SessionStore and DatabaseManager beyond the base fields.
      SignUpAddressesFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      SignUpAddressesFragmentInjector.setDatabaseManager(instance, singletonCImpl.databaseProvider.get());
      return instance;
    }

    private SignUpPermissionLocationFragment injectSignUpPermissionLocationFragmentMembers(
        SignUpPermissionLocationFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // SessionStore and DatabaseManager beyond the base fields.
      SignUpPermissionLocationFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      SignUpPermissionLocationFragmentInjector.setDatabaseManager(instance, singletonCImpl.databaseProvider.get());
      return instance;
    }

    private SignUpLegalDocumentAcceptFragment injectSignUpLegalDocumentAcceptFragmentMembers(
        SignUpLegalDocumentAcceptFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // setCallback receives the id 47 factory.
      LegalDocumentAcceptFragmentInjector.setCallback(instance, legalDocumentAcceptFactoryProvider.get());
      return instance;
    }

    private AccountStatisticsFragment injectAccountStatisticsFragmentMembers(
        AccountStatisticsFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Only the base fields.
      return instance;
    }

    private LoginFragment injectLoginFragmentMembers(LoginFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Only the SettingsStore beyond the base fields.
      LoginFragmentInjector.setSettingsStore(instance, singletonCImpl.settingsStoreProvider.get());
      return instance;
    }

    private AddCompanyFragment injectAddCompanyFragment(AddCompanyFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // injectViewState receives the id 3 factory.
      AddCompanyFieldInjector.injectViewState(instance, addCompanyFactoryProvider.get());
      return instance;
    }

    private AddressAutocompleteCarpoolRequestFragment injectAddressAutocompleteCarpoolRequestFragment(
        AddressAutocompleteCarpoolRequestFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // The same two general factories as AddressAutocompleteFragment, followed by the
      // instant-ride and match-invite ones.
      AddressAutocompleteInjector.setWithPoiViewModelFactory(instance, addressAutocompleteWithPoiFactoryProvider.get());
      AddressAutocompleteInjector.setViewModelFactory(instance, addressAutocompleteFactoryProvider.get());
      CarpoolRequestAddressAutocompleteInjector.setInstantRideAddressAutocompleteViewModelFactory(instance, instantRideAddressAutocompleteFactoryProvider.get());
      CarpoolRequestAddressAutocompleteInjector.setMatchInviteAddressAutocompleteViewModelFactory(instance, matchInviteAddressAutocompleteFactoryProvider.get());
      return instance;
    }

    private SignUpPermissionNotificationFragment injectSignUpPermissionNotificationFragmentMembers(
        SignUpPermissionNotificationFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // SessionStore and DatabaseManager beyond the base fields.
      SignUpPermissionNotificationFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      SignUpPermissionNotificationFragmentInjector.setDatabaseManager(instance, singletonCImpl.databaseProvider.get());
      return instance;
    }

    private AddressAutocompleteFragment injectAddressAutocompleteFragment(
        AddressAutocompleteFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // Ids 13 and 14 only.
      AddressAutocompleteInjector.setWithPoiViewModelFactory(instance, addressAutocompleteWithPoiFactoryProvider.get());
      AddressAutocompleteInjector.setViewModelFactory(instance, addressAutocompleteFactoryProvider.get());
      return instance;
    }

    private SignUpSuccessFragment injectSignUpSuccessFragmentMembers(SignUpSuccessFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // DatabaseManager, then SessionStore.
      SignUpSuccessFragmentInjector.setDatabaseManager(instance, singletonCImpl.databaseProvider.get());
      SignUpSuccessFragmentInjector.setSessionStore(instance, singletonCImpl.sessionStoreProvider.get());
      return instance;
    }

    /**
     * Continues initFirstProviders with indices 50 and 51. It must run before publicProfileFactoryProvider or
     * ratingsListFactoryProvider is read; until then both are null.
     */
    private void initSecondProviders(final Fragment fragmentParam) {
      // Id 50, read by PublicProfileFragment.
      this.publicProfileFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 50));
      // Id 51, read by RatingsListFragment.
      this.ratingsListFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 51));
    }

    private SlotMachineFragment injectSlotMachineFragmentMembers(SlotMachineFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // injectRepository takes FeatureFlags, injectNavigator the ImageManager, injectCallbacks the
      // id 42 factory and injectController the SettingsStore.
      SlotMachineFragmentInjector.injectRepository(instance, singletonCImpl.locationUpdatesManagerProvider.get());
      SlotMachineFragmentInjector.injectNavigator(instance, singletonCImpl.imageManagerProvider.get());
      SlotMachineFragmentInjector.injectCallbacks(instance, slotMachineFactoryProvider.get());
      SlotMachineFragmentInjector.injectController(instance, singletonCImpl.settingsStoreProvider.get());
      return instance;
    }

    private SignupPhoneFragment injectSignupPhoneFragmentMembers(SignupPhoneFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // setNavigator receives the SessionStore and setPresenter the DatabaseManager.
      SignupPhoneFragmentInjector.setNavigator(instance, singletonCImpl.sessionStoreProvider.get());
      SignupPhoneFragmentInjector.setPresenter(instance, singletonCImpl.databaseProvider.get());
      SignupPhoneFragmentInjector.setViewModelFactory(instance, signupPhoneFactoryProvider.get());
      return instance;
    }

    private BillingAddressFragment injectBillingAddressFragmentMembers(BillingAddressFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, singletonCImpl.networkClientProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, singletonCImpl.analyticsManagerProvider.get());
      // The id 1 factory only, beyond the base fields.
      BillingAddressFieldSetter.injectViewModelFactory(instance, billingAddressFactoryProvider.get());
      return instance;
    }

    @Override
    public void injectBillingAddressFragment(BillingAddressFragment fragment) {
      // Delegates to the private member method.
      injectBillingAddressFragmentMembers(fragment);
    }

    // Provider that tells what it supplies by its id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * As a static nested class this cannot reach the enclosing FragmentCImpl implicitly,
       * so every component it may need is passed in and kept in its own field.
       */
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      /**
       * Selects the case in get(); the ids in use are those passed by the three init methods.
       */
      private final int id;

      /**
       * Called only from the three init methods, always with this component's own parents.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each get() returns a new anonymous factory, and the SingleCheck wrapper keeps the first
        // one. Inside create(), arguments are resolved on every call, so each view model gets
        // fresh repositories.
        switch (id) {
          case 0: // fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel.AccountContainerViewModelAssistedFactory 
          // create passes the two caller values after a new AccountRepositoryImpl2.
          return (T) new AccountContainerViewModel.AccountContainerViewModelAssistedFactory() {
            @Override
            public AccountContainerViewModel create(int initialTabIndex, 
                boolean pushConsentChoice) {
              return new AccountContainerViewModel(singletonCImpl.rideRepositoryImplProvider.get(), initialTabIndex, pushConsentChoice);
            }
          };

          case 1: // fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel.AssistedFactory 
          return (T) new BillingAddressViewModel.AssistedFactory() {
            @Override
            public BillingAddressViewModel create(BillingAddress initialAddress) {
              // initialAddress comes first, unlike most view models here, where the caller's
              // values come last.
              return new BillingAddressViewModel(initialAddress, singletonCImpl.rideRepositoryImplProvider.get());
            }
          };

          case 2: // fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel.Factory 
          return (T) new ChallengeDetailsViewModel.Factory() {
            @Override
            public ChallengeDetailsViewModel create(String challengeId) {
              // challengeId goes after the new AccountRepositoryImpl2.
              return new ChallengeDetailsViewModel(singletonCImpl.rideRepositoryImplProvider.get(), challengeId);
            }
          };

          case 3: // fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel.AssistedFactory 
          return (T) new AddCompanyViewModel.AssistedFactory() {
            @Override
            public AddCompanyViewModel create(boolean demoMode) {
              // RideSessionRepositoryImpl is built inline with the same five inputs as
              // ViewModelCImpl.createRideSessionRepository().
              return new AddCompanyViewModel(new RideSessionRepositoryImpl(singletonCImpl.apiClientProvider.get(), singletonCImpl.databaseProvider.get(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(), singletonCImpl.tripRepository()), demoMode);
            }
          };

          case 4: // fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel.AssistedFactory 
          // Builds a ContactCompanyManagerViewModel.Factory; each create adds a new
          // PartnerRepositoryImpl from this component.
          return (T) new ContactCompanyManagerViewModel.Factory() {
            @Override
            public ContactCompanyManagerViewModel create(String companyId) {
              return new ContactCompanyManagerViewModel(singletonCImpl.rideRepositoryImplProvider.get(), fragmentCImpl.createPartnerRepositoryImpl(), companyId);
            }
          };

          case 7: // fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel.AssistedFactory 
          return (T) new TerritoryViewModel.AssistedFactory() {
            @Override
            public TerritoryViewModel create(String companyId) {
              // AccountRepositoryImpl2, UserRepositoryImpl and PartnerRepositoryImpl are all new
              // on each create.
              return new TerritoryViewModel(singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.profileRepository(), fragmentCImpl.createPartnerRepositoryImpl(), companyId);
            }
          };

          case 8: // fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesViewModel.AssistedFactory 
          return (T) new TransitLinesViewModel.AssistedFactory() {
            @Override
            public TransitLinesViewModel create(String companyId) {
              // A new AccountRepositoryImpl2 and PartnerRepositoryImpl, then companyId.
              return new TransitLinesViewModel(singletonCImpl.rideRepositoryImplProvider.get(), fragmentCImpl.createPartnerRepositoryImpl(), companyId);
            }
          };

          case 12: // fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel.AssistedFactory 
          return (T) new WalletAddMoneyViewModel.AssistedFactory() {
            @Override
            public WalletAddMoneyViewModel create(boolean rideInProgress) {
              // AccountRepositoryImpl3 is built inline, as in
              // ViewModelCImpl.createAccountRepository3(); rideInProgress is the caller's flag.
              return new WalletAddMoneyViewModel(new AccountRepositoryImpl3(singletonCImpl.apiClientProvider.get(), singletonCImpl.settingsStoreProvider.get()), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.appLoggerProvider.get(), rideInProgress);
            }
          };

          case 13: // app.address.search.AddressAutocompleteWithPoiViewModel.AssistedFactory 
          return (T) new AddressAutocompleteWithPoiViewModel.AssistedFactory() {
            @Override
            public AddressAutocompleteWithPoiViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType) {
              // Five arguments: a new RideApiServiceImpl and PoiRepositoryImpl, the cached
              // RemoteConfigStore, then the caller's location and address type.
              return new AddressAutocompleteWithPoiViewModel(singletonCImpl.companyRepository(), singletonCImpl.matchRepository(), singletonCImpl.localStoreProvider.get(), fromLocation, addressType);
            }
          };

          case 14: // app.address.search.AddressAutocompleteViewModel.AssistedFactory 
          return (T) new AddressAutocompleteViewModel.AssistedFactory() {
            @Override
            public AddressAutocompleteViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType) {
              // The same as case 13 without the PoiRepository.
              return new AddressAutocompleteViewModel(singletonCImpl.companyRepository(), singletonCImpl.localStoreProvider.get(), fromLocation, addressType);
            }
          };

          case 15: // app.address.search.InstantRideAddressAutocompleteViewModel.AssistedFactory 
          return (T) new InstantRideAddressAutocompleteViewModel.AssistedFactory() {
            @Override
            public InstantRideAddressAutocompleteViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType, CarpoolRequest request) {
              // Here PoiRepository comes before RideApiService, the reverse of case 13; the
              // caller's request is last.
              return new InstantRideAddressAutocompleteViewModel(singletonCImpl.matchRepository(), singletonCImpl.companyRepository(), singletonCImpl.localStoreProvider.get(), fromLocation, addressType, request);
            }
          };

          case 16: // app.address.search.MatchInviteAddressAutocompleteViewModel.AssistedFactory 
          return (T) new MatchInviteAddressAutocompleteViewModel.AssistedFactory() {
            @Override
            public MatchInviteAddressAutocompleteViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType, CarpoolRequest request) {
              // Uses the cached InviteManager from partnerManagerProvider, built once by case 25.
              return new MatchInviteAddressAutocompleteViewModel(singletonCImpl.companyRepository(), singletonCImpl.localStoreProvider.get(), singletonCImpl.partnerManagerProvider.get(), fromLocation, addressType, request);
            }
          };

          case 17: // fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel.AssistedFactory 
          return (T) new PoiEditViewModel.PoiEditViewModelAssistedFactory() {
            @Override
            public PoiEditViewModel create(boolean createPoi, PoiUserBean poi) {
              // A new PoiRepositoryImpl, then the caller's flag and poi.
              return new PoiEditViewModel(singletonCImpl.matchRepository(), createPoi, poi);
            }
          };

          case 18: // fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel.Factory 
          return (T) new FavoriteTrackViewModel.Factory() {
            @Override
            public FavoriteTrackViewModel create(String distributionListName) {
              // scheduleRepository() and createFavoriteTrackRepository() each build a
              // RouteRepository; the first is passed as RegularRideRepository, the second as
              // RouteDataSource.
              return new FavoriteTrackViewModel(singletonCImpl.scheduleRepository(), fragmentCImpl.createFavoriteTrackRepository(), distributionListName);
            }
          };

          case 22: // fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel.ViewModelFactoryAssisted 
          return (T) new CabConfirmationViewModel.ViewModelFactoryAssisted() {
            @Override
            public CabConfirmationViewModel create10(String pickupAddress, CabRide ride) {
              // A new RideHistoryRepositoryImpl, then the caller's address and ride.
              return new CabConfirmationViewModel(fragmentCImpl.createRideHistoryRepositoryImpl(), pickupAddress, ride);
            }
          };

          case 25: // fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel.AssistedFactory 
          return (T) new FavoriteUserMatchesViewModel.AssistedFactory() {
            @Override
            public FavoriteUserMatchesViewModel create(String favoriteUserId) {
              // Three new objects per view model, a UserPassRepository, a MatchRepositoryImpl and
              // an AccountRepositoryImpl2, with DateUtils and RecaptchaManager cached.
              return new FavoriteUserMatchesViewModel(singletonCImpl.appLoggerProvider.get(), singletonCImpl.messageRepository(), singletonCImpl.tripRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.locationTrackerProvider.get(), favoriteUserId);
            }
          };

          case 26: // fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel.AssistedFactory 
          return (T) new InstantRideAddressHistoryViewModel.AssistedFactory() {
            @Override
            public InstantRideAddressHistoryViewModel create(CarpoolRequest request) {
              // The caller's request leads, then a new RideApiServiceImpl.
              return new InstantRideAddressHistoryViewModel(request, singletonCImpl.companyRepository());
            }
          };

          case 27: // fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel.AssistedFactory 
          return (T) new InstantRideSummaryViewModel.AssistedFactory() {
            @Override
            public InstantRideSummaryViewModel create(CarpoolRequest request) {
              // The request leads, followed by the store, the ride service and the recaptcha helper.
              return new InstantRideSummaryViewModel(request, singletonCImpl.rideRepositoryImplProvider.get(), fragmentCImpl.createRideRemoteRepository(), singletonCImpl.locationTrackerProvider.get());
            }
          };

          case 28: // fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel.AssistedFactory 
          return (T) new InviteAskAddressViewModel.AssistedFactory() {
            @Override
            public InviteAskAddressViewModel create(Address.AddressType addressType,
                CarpoolRequest rideRequest) {
              // The caller's address type and request lead, then the cached RemoteConfigStore, a
              // new RideApiServiceImpl and the cached InviteManager.
              return new InviteAskAddressViewModel(addressType, rideRequest, singletonCImpl.localStoreProvider.get(), singletonCImpl.companyRepository(), singletonCImpl.partnerManagerProvider.get());
            }
          };

          case 29: // fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel.Factory 
          return (T) new MatchInviteSelectCarpoolerViewModel.Factory() {
            @Override
            public MatchInviteSelectCarpoolerViewModel create(RideBean rideOrSlot) {
              // A new UserPassRepository, then the caller's ride.
              return new MatchInviteSelectCarpoolerViewModel(singletonCImpl.messageRepository(), rideOrSlot);
            }
          };

          case 30: // fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel.AssistedFactory 
          return (T) new InstantRideSelectCarpoolerViewModel.AssistedFactory() {
            @Override
            public InstantRideSelectCarpoolerViewModel create(CarpoolRequest request) {
              // A new UserPassRepository and a new RideApiServiceImpl, then the request.
              return new InstantRideSelectCarpoolerViewModel(singletonCImpl.messageRepository(), singletonCImpl.companyRepository(), request);
            }
          };

          case 31: // fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel.PrepareRideEditViewModelFactory 
          return (T) new PrepareRideEditViewModel.PrepareRideEditViewModelFactory() {
            @Override
            public PrepareRideEditViewModel create(String defaultName) {
              // A new PoiRepositoryImpl and the cached DateUtils, then defaultName.
              return new PrepareRideEditViewModel(singletonCImpl.matchRepository(), singletonCImpl.appLoggerProvider.get(), defaultName);
            }
          };

          case 32: // fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel.AssistedFactory 
          // ContextDatabase is built inline from the application context for each view model.
          return (T) new RideEditViewModel.AssistedFactory() {
            @Override
            public RideEditViewModel create(boolean isEdit, RideBean ride,
                boolean fromEvent, String deeplinkData) {
              // This call passes eleven arguments: seven injected services, then isEdit, ride,
              // fromEvent and deeplinkData in that order. The two booleans can trade places
              // without a compile error.
              return new RideEditViewModel(singletonCImpl.addressRepositoryImplProvider.get(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.matchRepository(), new ContextDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)), fragmentCImpl.createUserPreferencesRepositoryImpl(), singletonCImpl.localStoreProvider.get(), singletonCImpl.appLoggerProvider.get(), isEdit, ride, fromEvent, deeplinkData);
            }
          };

          case 34: // fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel.AssistedFactory 
          // Every create() call builds nine new repository objects for the new CopilotViewModel.
          return (T) new CopilotViewModel.AssistedFactory() {
            @Override
            public CopilotViewModel create(String startMatchId) {
              // The constructor takes nine injected services before startMatchId, four of them
              // repositories from fragmentCImpl. Only the trailing String comes from the
              // caller.
              return new CopilotViewModel(singletonCImpl.tripRepository(), singletonCImpl.carRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.profileRepository(), singletonCImpl.messageRepository(), fragmentCImpl.createMatchRepositoryImpl(), fragmentCImpl.createRideSummaryRepositoryImpl(), fragmentCImpl.createCopilotRepository(), fragmentCImpl.createInstantRideRepositoryImpl(), startMatchId);
            }
          };

          case 35: // fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel.AssistedFactory 
          return (T) new MatchDetailViewModel.AssistedFactory() {
            @Override
            public MatchDetailViewModel create(String startMatchId) {
              // DatabaseManager is the only cached input; the trip repository, user repository and
              // AccountRepositoryImpl2 are new.
              return new MatchDetailViewModel(singletonCImpl.tripRepository(), singletonCImpl.profileRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.databaseProvider.get(), startMatchId);
            }
          };

          case 37: // fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel.AssistedFactory 
          return (T) new MatchAddressEditViewModel.AssistedFactory() {
            @Override
            public MatchAddressEditViewModel create(String startMatchId, Address.AddressType addressType) {
              // A new MatchRepositoryImpl and AccountRepositoryImpl2 with the cached
              // RecaptchaManager, then the two caller values.
              return new MatchAddressEditViewModel(singletonCImpl.tripRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.locationTrackerProvider.get(), startMatchId, addressType);
            }
          };

          case 38: // fr.belsavel.belsavel.app.ui.screens.match.rate.RateViewModel.AssistedFactory 
          // RateViewModel gets the cached ApiManager and a new UserRepositoryImpl.
          return (T) new RateViewModel.AssistedFactory() {
            @Override
            public RateViewModel create(String userId, String matchId) {
              // userId and matchId are both Strings, so a swap compiles.
              return new RateViewModel(singletonCImpl.apiClientProvider.get(), singletonCImpl.profileRepository(), userId, matchId);
            }
          };

          case 41: // fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel.AssistedFactory 
          return (T) new SlotMachineResultViewModel.AssistedFactory() {
            @Override
            public SlotMachineResultViewModel create(RideSlot startSlot) {
              // The slot machine and its result screen take the same two inputs but come from
              // separate factories, ids 41 and 42.
              return new SlotMachineResultViewModel(singletonCImpl.rideRepositoryImplProvider.get(), startSlot);
            }
          };

          case 42: // fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel.SlotMachineViewModelFactory 
          return (T) new SlotMachineViewModel.SlotMachineViewModelFactory() {
            @Override
            public SlotMachineViewModel create(RideSlot startSlot) {
              // A new AccountRepositoryImpl2, then startSlot.
              return new SlotMachineViewModel(singletonCImpl.rideRepositoryImplProvider.get(), startSlot);
            }
          };

          case 43: // fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel.AssistedFactory 
          return (T) new TicketCheckerViewModel.AssistedFactory() {
            @Override
            public TicketCheckerViewModel create(MatchBean match, Integer departureIndex) {
              // departureIndex is a boxed Integer, so a null value passes through this code
              // unchanged.
              return new TicketCheckerViewModel(fragmentCImpl.createTicketCheckerRepositoryImpl(), singletonCImpl.appLoggerProvider.get(), match, departureIndex);
            }
          };

          case 44: // fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel.AssistedFactory 
          return (T) new fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel.AssistedFactory() {
            @Override
            public fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel create(String userId, String token) {
              // userId and token are both Strings, so their order must match the constructor.
              return new fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel(singletonCImpl.userRepository(), userId, token);
            }
          };

          case 45: // fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel.AssistedFactory 
          return (T) new SecurityWallViewModel.AssistedFactory() {
            @Override
            public SecurityWallViewModel create(OtpSession otpSession) {
              // A new SecurityWallRepository and AccountRepositoryImpl2, the cached
              // RecaptchaManager, then otpSession.
              return new SecurityWallViewModel(fragmentCImpl.createSecurityRepository(), singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.locationTrackerProvider.get(), otpSession);
            }
          };

          case 47: // fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel.AssistedFactory 
          // The caller supplies the TokenProvider and push token; the rest are a new
          // AccountRepositoryImpl and two cached singletons.
          return (T) new LegalDocumentAcceptViewModel.AssistedFactory() {
            @Override
            public LegalDocumentAcceptViewModel create(TokenProvider tokenProvider,
                String pushToken) {
              // The token provider comes from the caller here, not from singletonCImpl.localStoreProvider
              // as in the address screens. The view model gets exactly the instance passed to
              // create().
              return new LegalDocumentAcceptViewModel(singletonCImpl.userRepository(), singletonCImpl.apiClientProvider.get(), singletonCImpl.sessionStoreProvider.get(), tokenProvider, pushToken);
            }
          };

          case 48: // fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel.AssistedFactory 
          return (T) new SignupPhoneViewModel.AssistedFactory() {
            @Override
            public SignupPhoneViewModel create(AccountBean account) {
              // A new AccountRepositoryImpl and AccountRepositoryImpl2, then the caller's account.
              return new SignupPhoneViewModel(singletonCImpl.userRepository(), singletonCImpl.rideRepositoryImplProvider.get(), account);
            }
          };

          case 50: // fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel.AssistedFactory 
          return (T) new PublicProfileViewModel.AssistedFactory() {
            @Override
            public PublicProfileViewModel create(String userId) {
              // A new AccountRepositoryImpl2 and UserRepositoryImpl, then userId.
              return new PublicProfileViewModel(singletonCImpl.rideRepositoryImplProvider.get(), singletonCImpl.profileRepository(), userId);
            }
          };

          case 51: // fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel.AssistedFactory 
          return (T) new RatingsListViewModel.AssistedFactory() {
            @Override
            public RatingsListViewModel create(UserBean profile) {
              // A new RatingRepositoryImpl for each view model; profile is passed through
              // unchanged.
              return new RatingsListViewModel(fragmentCImpl.createRatingRepository(), profile);
            }
          };

          // Ids not listed above throw AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
