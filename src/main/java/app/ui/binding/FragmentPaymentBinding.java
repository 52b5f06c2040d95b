package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;

/**
 * Binding of {@code R.layout.fragment_payment}: the payment means: the card, the bank account for payouts and the wallet, each with its menu and help.
 */
public final class FragmentPaymentBinding {
	private final ScrollView rootView;
	public final TextView pendingAmountText;
	public final ImageButton menuWalletButton;
	public final ImageButton walletHelpButton;
	public final BelsavelPrimaryButton addMoneyButton;
	public final ImageButton paymentHelpButton;
	public final LinearLayout cardLayout;
	public final ImageView cardStatusIcon;
	public final TextView cardText;
	public final TextView cardStatusText;
	public final ImageButton menuCardButton;
	public final BelsavelPrimaryButton addCardButton;
	public final LinearLayout ibanLayout;
	public final TextView ibanText;
	public final ImageButton menuIbanButton;
	public final BelsavelPrimaryButton addIbanButton;
	public final TextView disclaimerText;

	private FragmentPaymentBinding(ScrollView rootView, TextView pendingAmountText, ImageButton menuWalletButton, ImageButton walletHelpButton, BelsavelPrimaryButton addMoneyButton, ImageButton paymentHelpButton, LinearLayout cardLayout, ImageView cardStatusIcon, TextView cardText, TextView cardStatusText, ImageButton menuCardButton, BelsavelPrimaryButton addCardButton, LinearLayout ibanLayout, TextView ibanText, ImageButton menuIbanButton, BelsavelPrimaryButton addIbanButton, TextView disclaimerText) {
		this.rootView = rootView;
		this.pendingAmountText = pendingAmountText;
		this.menuWalletButton = menuWalletButton;
		this.walletHelpButton = walletHelpButton;
		this.addMoneyButton = addMoneyButton;
		this.paymentHelpButton = paymentHelpButton;
		this.cardLayout = cardLayout;
		this.cardStatusIcon = cardStatusIcon;
		this.cardText = cardText;
		this.cardStatusText = cardStatusText;
		this.menuCardButton = menuCardButton;
		this.addCardButton = addCardButton;
		this.ibanLayout = ibanLayout;
		this.ibanText = ibanText;
		this.menuIbanButton = menuIbanButton;
		this.addIbanButton = addIbanButton;
		this.disclaimerText = disclaimerText;
	}

	public ScrollView getRoot() {
		return rootView;
	}

	public static FragmentPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_payment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Lookups stop at the first missing view; the exception names its id.
	 */
	public static FragmentPaymentBinding bind(View rootView) {
		int id;
		id = R.id.pending_amount_text_fragment_payment;
		TextView pendingAmountText = ViewBindings.findChildViewById(rootView, id);
		if (pendingAmountText != null) {
			id = R.id.menu_wallet_button_fragment_payment;
			ImageButton menuWalletButton = ViewBindings.findChildViewById(rootView, id);
			if (menuWalletButton != null) {
				id = R.id.wallet_help_button_fragment_payment;
				ImageButton walletHelpButton = ViewBindings.findChildViewById(rootView, id);
				if (walletHelpButton != null) {
					id = R.id.add_money_button_fragment_payment;
					BelsavelPrimaryButton addMoneyButton = ViewBindings.findChildViewById(rootView, id);
					if (addMoneyButton != null) {
						id = R.id.payment_help_button_fragment_payment;
						ImageButton paymentHelpButton = ViewBindings.findChildViewById(rootView, id);
						if (paymentHelpButton != null) {
							id = R.id.card_layout_fragment_payment;
							LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
							if (cardLayout != null) {
								id = R.id.card_status_icon_fragment_payment;
								ImageView cardStatusIcon = ViewBindings.findChildViewById(rootView, id);
								if (cardStatusIcon != null) {
									id = R.id.card_text_fragment_payment;
									TextView cardText = ViewBindings.findChildViewById(rootView, id);
									if (cardText != null) {
										id = R.id.card_status_text_fragment_payment;
										TextView cardStatusText = ViewBindings.findChildViewById(rootView, id);
										if (cardStatusText != null) {
											id = R.id.menu_card_button_fragment_payment;
											ImageButton menuCardButton = ViewBindings.findChildViewById(rootView, id);
											if (menuCardButton != null) {
												id = R.id.add_card_button_fragment_payment;
												BelsavelPrimaryButton addCardButton = ViewBindings.findChildViewById(rootView, id);
												if (addCardButton != null) {
													id = R.id.iban_layout_fragment_payment;
													LinearLayout ibanLayout = ViewBindings.findChildViewById(rootView, id);
													if (ibanLayout != null) {
														id = R.id.iban_text_fragment_payment;
														TextView ibanText = ViewBindings.findChildViewById(rootView, id);
														if (ibanText != null) {
															id = R.id.menu_iban_button_fragment_payment;
															ImageButton menuIbanButton = ViewBindings.findChildViewById(rootView, id);
															if (menuIbanButton != null) {
																id = R.id.add_iban_button_fragment_payment;
																BelsavelPrimaryButton addIbanButton = ViewBindings.findChildViewById(rootView, id);
																if (addIbanButton != null) {
																	id = R.id.disclaimer_text_fragment_payment;
																	TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
																	if (disclaimerText != null) {
																		return new FragmentPaymentBinding((ScrollView) rootView, pendingAmountText, menuWalletButton, walletHelpButton, addMoneyButton, paymentHelpButton, cardLayout, cardStatusIcon, cardText, cardStatusText, menuCardButton, addCardButton, ibanLayout, ibanText, menuIbanButton, addIbanButton, disclaimerText);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
