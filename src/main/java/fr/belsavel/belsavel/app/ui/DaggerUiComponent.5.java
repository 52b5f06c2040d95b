/*
 * Supplies UI objects with their dependencies through two nested components that both keep a
 * reference to the application-wide AppComponentImpl. ViewModelComponentBuilderImpl collects a
 * SavedStateHandle and a ViewModelLifecycle through chained setters. Only after both are set does
 * build() produce a view-model component tied to the app and activity-retained components.
 * FragmentComponentImpl fills the fields of individual fragments and dialogs: each inject method
 * takes the object, sets its fields through static injector helpers, and returns the same
 * instance. Shared services come from the parent component's provider fields, while screens that
 * build their own view model receive an assisted factory from one of this component's provider
 * fields.
 */
package fr.belsavel.belsavel.app.ui;

import analytics.AnalyticsManager;
import analytics.ImageManager;
import androidx.lifecycle.SavedStateHandle;
import base.BaseFragmentInjector;
import base.ConnectivityFragmentInjector;
import company.CompanyFragmentInjector;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;
import contactinfo.ValidateContactInfoFragmentInjector;
import dagger.hilt.android.ViewModelLifecycle;
import fr.belsavel.belsavel.app.ui.ViewModelComponentBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.data.LocalStore;
import app.database.DatabaseManager;
import debug.DebugFragmentInjector;
import deleteaccount.DeleteAccountConsentFragmentInjector;
import dialogs.BaseDialog;
import dialogs.BaseDialogInjector;
import app.dialog.DateSelectorDialog;
import dialogs.DateSelectorDialogInjector;
import app.dialog.PreviewPictureDialog;
import dialogs.PreviewPictureDialogInjector;
import app.dialog.PriceDialog;
import dialogs.PriceDialogInjector;
import app.dialog.ProfilePictureDialog;
import dialogs.ProfilePictureDialogInjector;
import driverlicense.ValidateDriverLicenseFragmentInjector;
import features.FeatureFlags;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.partnerslist.PartnersListFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.pauseedit.PauseEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.payment.PaymentFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory.WalletTransactionHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.poi.list.PoiListFragment;
import fr.belsavel.belsavel.app.ui.screens.account.profileedit.ProfileEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.promocodes.PromoCodesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.proofgenerator.ProofGeneratorFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.landing.TransitPassLandingFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatedriverlicense.ValidateDriverLicenseFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsInjector;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone.ValidateMailPhoneFragment;
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit.VehicleEditFragment;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesFragment;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel;
import fr.belsavel.belsavel.app.ui.screens.help.contact.ContactFragment;
import fr.belsavel.belsavel.app.ui.screens.help.deleteaccount.consent.DeleteAccountConsentFragment;
import fr.belsavel.belsavel.app.ui.screens.help.deleteaccount.reason.DeleteAccountReasonFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel;
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugFragment;
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel;
import partnerslist.PartnersListFragmentInjector;
import pauseedit.PauseEditFragmentInjector;
import payment.PaymentFragmentInjector;
import profileedit.ProfileEditFragmentInjector;
import profilepicture.ProfilePictureFragmentInjector;
import promocodes.PromoCodesFragmentInjector;
import proofgenerator.ProofGeneratorFragmentInjector;
import transitpass.TransitPassLandingFragmentInjector;
import app.date.AnalyticsSession;
import app.date.ConnectivityUtils;
import app.date.CurrencyFormatter;
import utils.DateUtils;
import app.date.LanguageUtils;
import verifycompany.VerifyCompanyFragmentInjector;
import wallet.WalletTransactionHistoryFragmentInjector;
import webview.WebViewFragmentInjector;

/**
 * Groups the nested component implementations; both nested classes shown reach the
 * application-wide services through an AppComponentImpl reference passed in at construction.
 */
public final class DaggerUiComponent {

    // Baut die ViewModel-Komponente aus SavedStateHandle und Lifecycle.
    private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
        /**
         * Stays null until savedStateHandle(...) is called. build() refuses to proceed while it is
         * null, so it is a required input, not an optional one.
         */
        private SavedStateHandle savedStateHandle;
        /**
         * Second required input. Like the handle, it can be replaced by calling its setter again
         * before build(), and the last value passed is the one used.
         */
        private ViewModelLifecycle viewModelLifecycle;
        /**
         * Fixed at construction and handed unchanged to every component this builder creates, so
         * all view-model components from one builder share the same app-level parent.
         */
        private final AppComponentImpl appComponent;
        /**
         * Also fixed at construction and passed through to each built component, tying it to the
         * activity-retained scope the builder was made for.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Validates before creating anything. With either input unset, checkBuilderRequirement
         * throws an IllegalStateException naming the missing class, and no component is made.
         */
        @Override
        public BaseViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // A new ViewModelComponentImpl is created on every call, and the builder is not reset
            // afterwards. Calling build() twice therefore yields two components holding the same
            // handle and lifecycle.
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
            // checkNotNull rejects a null handle at once with a NullPointerException. A null can
            // never reach the field this way, so build() only fails when a setter was skipped, not
            // when one was called with null.
            savedStateHandle = Preconditions.checkNotNull(handle);
            // Returning this lets callers chain the two setters in either order and then call
            // build() on the same expression.
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Same null rule as the handle setter: a null lifecycle throws here, at the point of
            // the mistake, rather than later inside build().
            viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }

        /**
         * Private, so only code inside DaggerUiComponent can create the builder. The two parents
         * are stored without null checks, unlike the values given to the setters.
         */
        private ViewModelComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    // Injiziert die Abhängigkeiten der Fragmente und Dialoge.
    private static final class FragmentComponentImpl extends BaseFragmentComponent {
        /**
         * Each of these fields holds a Provider whose get() yields an assisted factory for one
         * view model. The inject methods call get() on the matching field each time a screen is
         * injected. The screen therefore receives a factory to build its view model with, not a
         * finished view model.
         */
        private Provider<FavoriteUserMatchesViewModel.AssistedFactory> favoriteMatchesProvider;
        private Provider<PrepareRideEditViewModel.AssistedFactory> prepareRideEditProvider;
        /**
         * Read by two inject methods, those for CopilotFragment and CopilotMapFragment. Both
         * screens draw their factory from this one field, so replacing it changes what both
         * receive.
         */
        private Provider<CopilotViewModel.AssistedFactory> copilotProvider;
        private Provider<PublicProfileViewModel.AssistedFactory> publicProfileProvider;
        private Provider<AccountContainerViewModel.AccountContainerViewModelAssistedFactory> accountProvider;
        private Provider<BillingAddressViewModel.AssistedFactory> billingAddressProvider;
        private Provider<ChallengeDetailsViewModel.Factory> challengeProvider;
        private Provider<ContactCompanyManagerViewModel.AssistedFactory> contactCompanyManagerProvider;
        private Provider<TransitLinesViewModel.AssistedFactory> transitLinesProvider;
        private Provider<UsersListViewModel.AssistedFactory> usersListProvider;
        private Provider<CreditCardViewModel.AssistedFactory> creditCardProvider;
        private Provider<WalletAddMoneyViewModel.AssistedFactory> addMoneyProvider;
        private Provider<PoiEditViewModel.AssistedFactory> poiEditProvider;
        private Provider<FavoriteTrackViewModel.AssistedFactory> favoriteTrackProvider;
        private Provider<TransitPassEditViewModel.AssistedFactory> transitPassEditProvider;
        private Provider<ValidateIdentityDocumentsViewModel.AssistedFactory> validateIdentityDocumentsProvider;
        /**
         * Always the same object as this, since it is assigned from this when the instance is
         * created.
         */
        private final FragmentComponentImpl fragmentComponentImpl = this;
        /**
         * Source of every shared service set below. Each inject method calls get() on one of this
         * parent's provide...Provider fields and casts the result to the service type. A provider
         * yielding another type fails with ClassCastException at injection time.
         */
        private final AppComponentImpl parentComponent;
        /**
         * Stored together with the parent at construction. None of the three references is checked
         * for null here.
         */
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;

        private FragmentComponentImpl(AppComponentImpl parentComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.parentComponent = parentComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        /**
         * Sets the two base-class fields first through BaseFragmentInjector, then the screen's own
         * image manager. Every fragment method in this class follows this base-first order. Each
         * call does its own get() on the provider, and the same instance passed in is returned so
         * the caller can keep using it directly.
         */
        private CompanyFragment injectCompanyFragment(CompanyFragment companyFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(companyFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(companyFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            CompanyFragmentInjector.injectMImageManager(companyFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            return companyFragment;
        }

        /**
         * Same shape as the company screen: the base analytics pair, then an image manager set
         * through this screen's own injector helper.
         */
        private PartnersListFragment injectPartnersListFragment(PartnersListFragment partnersListFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(partnersListFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(partnersListFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PartnersListFragmentInjector.injectMImageManager(partnersListFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            return partnersListFragment;
        }

        /**
         * Here the screen-specific value is not a shared service but the assisted factory from
         * transitLinesProvider, so the fragment gets what it needs to build its own view model.
         */
        private TransitLinesFragment injectTransitLinesFragment(TransitLinesFragment transitLinesFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(transitLinesFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(transitLinesFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            // get() is called at injection time, so the factory is resolved anew for every
            // fragment instance passed in.
            TransitLinesFragmentInjector.injectMViewModel(transitLinesFragment, transitLinesProvider.get());
            return transitLinesFragment;
        }

        /**
         * Only the base analytics pair is set. That pair is the minimum every fragment method in
         * this class provides.
         */
        private ContactCompanyFragment injectContactCompanyFragment(ContactCompanyFragment contactCompanyFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(contactCompanyFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(contactCompanyFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            return contactCompanyFragment;
        }

        /**
         * Besides the base pair, this screen receives only a date helper, taken from the parent's
         * provideDateUtilsProvider.
         */
        private PauseEditFragment injectPauseEditFragment(PauseEditFragment pauseEditFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(pauseEditFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(pauseEditFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PauseEditFragmentInjector.injectMDateUtils(pauseEditFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            return pauseEditFragment;
        }

        /**
         * Three layers are set in order: the base analytics pair, then the connectivity helper
         * through ConnectivityFragmentInjector, then this screen's date helper, settings and
         * view-model factory. ValidateIdentityDocumentsFragment and ProfileEditFragment also take
         * the connectivity layer.
         */
        private TransitPassEditFragment injectTransitPassEditFragment(TransitPassEditFragment transitPassEditFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(transitPassEditFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(transitPassEditFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ConnectivityFragmentInjector.injectMConnectivityUtils(transitPassEditFragment, (ConnectivityUtils) parentComponent.provideConnectivityUtilsProvider.get());
            TransitPassEditFragmentInjector.injectDateUtils(transitPassEditFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            TransitPassEditFragmentInjector.injectSettings(transitPassEditFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            // The factory is set last, after the services the screen reads from the settings store
            // and date helper.
            TransitPassEditFragmentInjector.injectViewModel(transitPassEditFragment, transitPassEditProvider.get());
            return transitPassEditFragment;
        }

        /**
         * Base pair plus the view-model factory from contactCompanyManagerProvider; no shared
         * services beyond analytics.
         */
        private ContactCompanyManagerFragment injectContactCompanyManagerFragment(ContactCompanyManagerFragment contactCompanyManagerFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(contactCompanyManagerFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(contactCompanyManagerFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ContactCompanyManagerFragmentInjector.injectMViewModel(contactCompanyManagerFragment, contactCompanyManagerProvider.get());
            return contactCompanyManagerFragment;
        }

        /**
         * Gets the currency formatter. The wallet screens and PriceDialog read the same parent
         * field, provideCurrencyFormatterProvider.
         */
        private PaymentFragment injectPaymentFragment(PaymentFragment paymentFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(paymentFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(paymentFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PaymentFragmentInjector.injectCurrencyFormatter(paymentFragment, (CurrencyFormatter) parentComponent.provideCurrencyFormatterProvider.get());
            return paymentFragment;
        }

        /**
         * Receives settings and an image manager but no view-model factory, unlike the
         * transit-pass edit screen.
         */
        private TransitPassLandingFragment injectTransitPassLandingFragment(TransitPassLandingFragment transitPassLandingFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(transitPassLandingFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(transitPassLandingFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            TransitPassLandingFragmentInjector.injectMSettings(transitPassLandingFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            TransitPassLandingFragmentInjector.injectImageManager(transitPassLandingFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            return transitPassLandingFragment;
        }

        /**
         * Minimal injection: only the base analytics pair.
         */
        private ContactFragment injectContactFragment(ContactFragment contactFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(contactFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(contactFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            return contactFragment;
        }

        /**
         * Dialogs skip BaseFragmentInjector entirely. This dialog receives only a currency
         * formatter and no analytics services.
         */
        private PriceDialog injectPriceDialog(PriceDialog priceDialog) {
            PriceDialogInjector.injectCurrencyFormatter(priceDialog, (CurrencyFormatter) parentComponent.provideCurrencyFormatterProvider.get());
            return priceDialog;
        }

        /**
         * The image manager is set before the view-model factory from usersListProvider; both go
         * through UsersListFragmentInjector.
         */
        private UsersListFragment injectUsersListFragment(UsersListFragment usersListFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(usersListFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(usersListFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            UsersListFragmentInjector.injectMImageManager(usersListFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            UsersListFragmentInjector.injectMViewModel(usersListFragment, usersListProvider.get());
            return usersListFragment;
        }

        /**
         * Beyond the base pair this screen receives an image manager, settings, feature flags and
         * its view-model factory. provideFeatureFlagsProvider is read only here among the methods
         * of this class.
         */
        private CopilotFragment injectCopilotFragment(CopilotFragment copilotFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(copilotFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(copilotFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            CopilotFragmentInjector.injectMImageManager(copilotFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            CopilotFragmentInjector.injectSettingsStorage(copilotFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            CopilotFragmentInjector.injectFeatureFlag(copilotFragment, (FeatureFlags) parentComponent.provideFeatureFlagsProvider.get());
            // The factory comes from copilotProvider, the field shared with the copilot map
            // screen.
            CopilotFragmentInjector.injectViewModel(copilotFragment, copilotProvider.get());
            return copilotFragment;
        }

        /**
         * Not a fragment, so no base analytics pair. LocalStore is supplied only to this dialog
         * among the methods of this class.
         */
        private ProfilePictureDialog injectProfilePictureDialog(ProfilePictureDialog profilePictureDialog) {
            ProfilePictureDialogInjector.injectImageManager(profilePictureDialog, (ImageManager) parentComponent.provideImageManagerProvider.get());
            ProfilePictureDialogInjector.injectLocalStore(profilePictureDialog, (LocalStore) parentComponent.provideLocalStoreProvider.get());
            return profilePictureDialog;
        }

        /**
         * Base pair plus the settings store. No view-model factory is given to this screen.
         */
        private ValidateContactInfoFragment injectValidateContactInfoFragment(ValidateContactInfoFragment validateContactInfoFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(validateContactInfoFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(validateContactInfoFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ValidateContactInfoFragmentInjector.injectSettings(validateContactInfoFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            return validateContactInfoFragment;
        }

        /**
         * Receives its factory from copilotProvider, the same field CopilotFragment uses. It gets
         * none of that screen's image, settings or feature-flag services.
         */
        private CopilotMapFragment injectCopilotMapFragment(CopilotMapFragment copilotMapFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(copilotMapFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(copilotMapFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            CopilotMapFragmentInjector.injectViewModel(copilotMapFragment, copilotProvider.get());
            return copilotMapFragment;
        }

        /**
         * The date helper is set before the view-model factory from poiEditProvider.
         */
        private PoiEditFragment injectPoiEditFragment(PoiEditFragment poiEditFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(poiEditFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(poiEditFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PoiEditFragmentInjector.injectMDateUtils(poiEditFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            PoiEditFragmentInjector.injectViewModel(poiEditFragment, poiEditProvider.get());
            return poiEditFragment;
        }

        /**
         * Takes both a date helper and the language helper from provideLanguageUtilsProvider. Both
         * go through ValidateDriverLicenseFragmentInjector.
         */
        private ValidateDriverLicenseFragment injectValidateDriverLicenseFragment(ValidateDriverLicenseFragment validateDriverLicenseFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(validateDriverLicenseFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(validateDriverLicenseFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ValidateDriverLicenseFragmentInjector.injectDateUtils(validateDriverLicenseFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            ValidateDriverLicenseFragmentInjector.injectLanguageUtils(validateDriverLicenseFragment, (LanguageUtils) parentComponent.provideLanguageUtilsProvider.get());
            return validateDriverLicenseFragment;
        }

        /**
         * Sets only the analytics session, through BaseDialogInjector rather than
         * BaseFragmentInjector. No dialog in this class receives an analytics manager.
         */
        private BaseDialog injectDialog(BaseDialog dialog) {
            BaseDialogInjector.injectMAnalyticsSession(dialog, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            return dialog;
        }

        /**
         * Minimal injection: only the base analytics pair.
         */
        private PoiListFragment injectPoiListFragment(PoiListFragment poiListFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(poiListFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(poiListFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            return poiListFragment;
        }

        /**
         * Follows the three-layer pattern: base pair, then connectivity helper, then the factory
         * from validateIdentityDocumentsProvider. The factory is set through
         * ValidateIdentityDocumentsInjector.
         */
        private ValidateIdentityDocumentsFragment injectValidateIdentityDocumentsFragment(ValidateIdentityDocumentsFragment validateIdentityDocumentsFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(validateIdentityDocumentsFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(validateIdentityDocumentsFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ConnectivityFragmentInjector.injectMConnectivityUtils(validateIdentityDocumentsFragment, (ConnectivityUtils) parentComponent.provideConnectivityUtilsProvider.get());
            ValidateIdentityDocumentsInjector.injectViewModel(validateIdentityDocumentsFragment, validateIdentityDocumentsProvider.get());
            return validateIdentityDocumentsFragment;
        }

        /**
         * Settings and date helper come before the factory from creditCardProvider, all through
         * CreditCardFragmentInjector.
         */
        private CreditCardFragment injectCreditCardFragment(CreditCardFragment creditCardFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(creditCardFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(creditCardFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            CreditCardFragmentInjector.injectSettings(creditCardFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            CreditCardFragmentInjector.injectDateUtils(creditCardFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            CreditCardFragmentInjector.injectViewModel(creditCardFragment, creditCardProvider.get());
            return creditCardFragment;
        }

        /**
         * Base pair plus the factory from prepareRideEditProvider; no other shared services.
         */
        private PrepareRideEditFragment injectPrepareRideEditFragment(PrepareRideEditFragment prepareRideEditFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(prepareRideEditFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(prepareRideEditFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PrepareRideEditFragmentInjector.injectMViewModel(prepareRideEditFragment, prepareRideEditProvider.get());
            return prepareRideEditFragment;
        }

        /**
         * Minimal injection: only the base analytics pair.
         */
        private ValidateMailPhoneFragment injectValidateMailPhoneFragment(ValidateMailPhoneFragment validateMailPhoneFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(validateMailPhoneFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(validateMailPhoneFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            return validateMailPhoneFragment;
        }

        /**
         * The only value this dialog receives is the language helper.
         */
        private DateSelectorDialog injectDateSelectorDialog(DateSelectorDialog dateSelectorDialog) {
            DateSelectorDialogInjector.injectLanguageUtils(dateSelectorDialog, (LanguageUtils) parentComponent.provideLanguageUtilsProvider.get());
            return dateSelectorDialog;
        }

        /**
         * Unlike BaseDialog, the analytics session is set through this dialog's own injector,
         * after the image manager.
         */
        private PreviewPictureDialog injectPreviewPictureDialog(PreviewPictureDialog previewPictureDialog) {
            PreviewPictureDialogInjector.injectImageManager(previewPictureDialog, (ImageManager) parentComponent.provideImageManagerProvider.get());
            PreviewPictureDialogInjector.injectAnalyticsSession(previewPictureDialog, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            return previewPictureDialog;
        }

        /**
         * Minimal injection: only the base analytics pair.
         */
        private VehicleEditFragment injectVehicleEditFragment(VehicleEditFragment vehicleEditFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(vehicleEditFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(vehicleEditFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            return vehicleEditFragment;
        }

        /**
         * Receives the most values of any method here, nine in total. The session store comes from
         * the parent's provideClientConfigManagerProvider, the same field WebViewFragment reads
         * for its session store.
         */
        private DebugFragment injectDebugFragment(DebugFragment debugFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(debugFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(debugFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            DebugFragmentInjector.injectMClientConfigManager(debugFragment, (SessionStore) parentComponent.provideClientConfigManagerProvider.get());
            DebugFragmentInjector.injectSettings(debugFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            DebugFragmentInjector.injectDateUtils(debugFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            DebugFragmentInjector.injectDatabaseManager(debugFragment, (DatabaseManager) parentComponent.provideDatabaseManagerProvider.get());
            // The API service is not taken from a provider field but from the parent's account()
            // method, called once per injection.
            DebugFragmentInjector.injectApiService(debugFragment, parentComponent.account());
            // Both repositories come from this component's own methods rideSessionRepository() and
            // driverLicenseRepository(), not from the parent or a provider field.
            DebugFragmentInjector.injectRideSessionRepository(debugFragment, rideSessionRepository());
            DebugFragmentInjector.injectDriverLicenseRepository(debugFragment, driverLicenseRepository());
            return debugFragment;
        }

        /**
         * Connectivity helper first, after the base pair, then the date and language helpers
         * through ProfileEditFragmentInjector. No view-model factory is given here.
         */
        private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment profileEditFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(profileEditFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(profileEditFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ConnectivityFragmentInjector.injectMConnectivityUtils(profileEditFragment, (ConnectivityUtils) parentComponent.provideConnectivityUtilsProvider.get());
            ProfileEditFragmentInjector.injectDateUtils(profileEditFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            ProfileEditFragmentInjector.injectLanguageUtils(profileEditFragment, (LanguageUtils) parentComponent.provideLanguageUtilsProvider.get());
            return profileEditFragment;
        }

        /**
         * Base pair plus an image manager set through VerifyCompanyFragmentInjector.
         */
        private VerifyCompanyFragment injectVerifyCompanyFragment(VerifyCompanyFragment verifyCompanyFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(verifyCompanyFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(verifyCompanyFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            VerifyCompanyFragmentInjector.injectMImageManager(verifyCompanyFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            return verifyCompanyFragment;
        }

        /**
         * The route handler is obtained by calling the parent's createRouteHandler() during each
         * injection, rather than through a provider field.
         */
        private DeleteAccountConsentFragment injectDeleteAccountConsentFragment(DeleteAccountConsentFragment deleteAccountConsentFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(deleteAccountConsentFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(deleteAccountConsentFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            DeleteAccountConsentFragmentInjector.injectMRouteHandler(deleteAccountConsentFragment, parentComponent.createRouteHandler());
            return deleteAccountConsentFragment;
        }

        /**
         * Base pair plus an image manager set through ProfilePictureFragmentInjector.
         */
        private ProfilePictureFragment injectProfilePictureFragment(ProfilePictureFragment profilePictureFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(profilePictureFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(profilePictureFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ProfilePictureFragmentInjector.injectMImageManager(profilePictureFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            return profilePictureFragment;
        }

        /**
         * Settings, date helper and currency formatter are set before the factory from
         * addMoneyProvider. All four go through WalletAddMoneyFragmentInjector.
         */
        private WalletAddMoneyFragment injectWalletAddMoneyFragment(WalletAddMoneyFragment walletAddMoneyFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(walletAddMoneyFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(walletAddMoneyFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            WalletAddMoneyFragmentInjector.injectSettings(walletAddMoneyFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            WalletAddMoneyFragmentInjector.injectDateUtils(walletAddMoneyFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            WalletAddMoneyFragmentInjector.injectCurrencyFormatter(walletAddMoneyFragment, (CurrencyFormatter) parentComponent.provideCurrencyFormatterProvider.get());
            WalletAddMoneyFragmentInjector.injectViewModel(walletAddMoneyFragment, addMoneyProvider.get());
            return walletAddMoneyFragment;
        }

        /**
         * Minimal injection: only the base analytics pair.
         */
        private DeleteAccountReasonFragment injectDeleteAccountReasonFragment(DeleteAccountReasonFragment deleteAccountReasonFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(deleteAccountReasonFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(deleteAccountReasonFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            return deleteAccountReasonFragment;
        }

        /**
         * Base pair plus the date helper through PromoCodesFragmentInjector.
         */
        private PromoCodesFragment injectPromoCodesFragment(PromoCodesFragment promoCodesFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(promoCodesFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(promoCodesFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PromoCodesFragmentInjector.injectDateUtils(promoCodesFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            return promoCodesFragment;
        }

        /**
         * Takes the date helper and currency formatter but no view-model factory, unlike the
         * add-money screen.
         */
        private WalletTransactionHistoryFragment injectWalletTransactionHistoryFragment(WalletTransactionHistoryFragment walletTransactionHistoryFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(walletTransactionHistoryFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(walletTransactionHistoryFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            WalletTransactionHistoryFragmentInjector.injectDateUtils(walletTransactionHistoryFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            WalletTransactionHistoryFragmentInjector.injectCurrencyFormatter(walletTransactionHistoryFragment, (CurrencyFormatter) parentComponent.provideCurrencyFormatterProvider.get());
            return walletTransactionHistoryFragment;
        }

        /**
         * Base pair plus the factory from favoriteTrackProvider.
         */
        private FavoriteTrackFragment injectFavoriteTrackFragment(FavoriteTrackFragment favoriteTrackFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(favoriteTrackFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(favoriteTrackFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            FavoriteTrackFragmentInjector.injectMViewModel(favoriteTrackFragment, favoriteTrackProvider.get());
            return favoriteTrackFragment;
        }

        /**
         * Base pair plus the language helper through ProofGeneratorFragmentInjector.
         */
        private ProofGeneratorFragment injectProofGeneratorFragment(ProofGeneratorFragment proofGeneratorFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(proofGeneratorFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(proofGeneratorFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            ProofGeneratorFragmentInjector.injectLanguageUtils(proofGeneratorFragment, (LanguageUtils) parentComponent.provideLanguageUtilsProvider.get());
            return proofGeneratorFragment;
        }

        /**
         * Receives settings, the session store and the language helper. The session store comes
         * from provideClientConfigManagerProvider, shared with the debug screen.
         */
        private WebViewFragment injectWebViewFragment(WebViewFragment webViewFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(webViewFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(webViewFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            WebViewFragmentInjector.injectSettings(webViewFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            WebViewFragmentInjector.injectClientConfigManager(webViewFragment, (SessionStore) parentComponent.provideClientConfigManagerProvider.get());
            WebViewFragmentInjector.injectLanguageUtils(webViewFragment, (LanguageUtils) parentComponent.provideLanguageUtilsProvider.get());
            return webViewFragment;
        }

        /**
         * Settings, date helper and image manager are set before the factory. The factory is read
         * from the field named favoriteMatchesProvider.
         */
        private FavoriteUserMatchesFragment injectFavoriteUserMatchesFragment(FavoriteUserMatchesFragment favoriteUserMatchesFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(favoriteUserMatchesFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(favoriteUserMatchesFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            FavoriteUserMatchesFragmentInjector.injectSettings(favoriteUserMatchesFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            FavoriteUserMatchesFragmentInjector.injectDateUtils(favoriteUserMatchesFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            FavoriteUserMatchesFragmentInjector.injectImageManager(favoriteUserMatchesFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            FavoriteUserMatchesFragmentInjector.injectViewModel(favoriteUserMatchesFragment, favoriteMatchesProvider.get());
            return favoriteUserMatchesFragment;
        }

        /**
         * The image manager, settings and date helper come first, and the factory from
         * publicProfileProvider is set last. This is the last of the inject methods in this
         * component.
         */
        private PublicProfileFragment injectPublicProfileFragment(PublicProfileFragment publicProfileFragment) {
            BaseFragmentInjector.injectMAnalyticsSession(publicProfileFragment, (AnalyticsSession) parentComponent.provideAnalyticsSessionProvider.get());
            BaseFragmentInjector.injectMAnalyticsManager(publicProfileFragment, (AnalyticsManager) parentComponent.provideAnalyticsManagerProvider.get());
            PublicProfileFragmentInjector.injectMImageManager(publicProfileFragment, (ImageManager) parentComponent.provideImageManagerProvider.get());
            PublicProfileFragmentInjector.injectSettings(publicProfileFragment, (SettingsStore) parentComponent.provideSettingsStoreProvider.get());
            PublicProfileFragmentInjector.injectDateUtils(publicProfileFragment, (DateUtils) parentComponent.provideDateUtilsProvider.get());
            PublicProfileFragmentInjector.injectViewModel(publicProfileFragment, publicProfileProvider.get());
            return publicProfileFragment;
        }
    }
}
