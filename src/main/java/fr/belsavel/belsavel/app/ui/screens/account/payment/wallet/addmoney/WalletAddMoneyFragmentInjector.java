/*
 * Static setters that write each dependency as given into a WalletAddMoneyFragment field, one
 * overload per dependency type.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney;

import app.date.CurrencyFormatter;
import app.date.DateUtils;
import app.remoteconfig.SettingsStore;

// Field setters used to inject WalletAddMoneyFragment's dependencies.
public final class WalletAddMoneyFragmentInjector {
    /**
     * The argument goes into a field named currencyUtils, not currencyFormatter.
     */
    public static void inject(WalletAddMoneyFragment fragment, CurrencyFormatter currencyFormatter) {
        fragment.currencyUtils = currencyFormatter;
    }

    public static void inject(WalletAddMoneyFragment fragment, DateUtils dateUtils) {
        fragment.dateUtils = dateUtils;
    }

    public static void inject(WalletAddMoneyFragment fragment, SettingsStore settingsStore) {
        fragment.settingsStore = settingsStore;
    }

    /**
     * This stores the factory, not a view model.
     */
    public static void inject(WalletAddMoneyFragment fragment, WalletAddMoneyViewModel.AssistedFactory assistedFactory) {
        fragment.walletAddMoneyViewModelFactory = assistedFactory;
    }
}
