/*
 * Hosts the card gateway page in a WebView built at run time, after first making sure the ship's
 * shadow internet session is up when the configuration uses one. The inherited webView loads the
 * shadow URL and onPageReady starts shadowTimeout; whichever comes first of onInfoParsed seeing a
 * live session, the timeout or a load error runs pendingAction, which builds the card WebView.
 * handleUrl filters navigation: the notify URL triggers the commit in finalizeCreditCard and the
 * error URL reports failure, both through the enclosing CreditCardFragment. A popup layer in
 * secondaryFrame is filled by CreditCardChromeClient and closed by onBack.
 */
package app.creditcard;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.account.ShipApiClient;
import app.widget.FocusFrameLayout.BackHandler;
import app.fragment.FormFragment;
import app.internet.InternetPackWebViewFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.navigation.WebViewUtils;
import com.android.volley.VolleyError;

import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.InternetPackInfo;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class CreditCardWebviewFragment extends InternetPackWebViewFragment implements BackHandler
{
	/**
	 * Query parameter names read from the notify and error callback URLs.
	 */
	static public String STATUS_KEY = "status";
	static public String ERROR_CODE_KEY = "errorCode";
	protected String errorUrl;
	protected String notifyUrl;
	protected String url;

	WebView popupWebView;
	FrameLayout secondaryFrame;

	/**
	 * Set by handleUrl once a notify or error URL is seen; CreditCardWebViewClient then cancels
	 * every further navigation.
	 */
	boolean urlHandled = false;
	/**
	 * Started from onPageReady; on expiry it pauses itself and, if the shadow wait is still open,
	 * builds the card page without a confirmed shadow session.
	 */
	protected final PeriodicRefreshTask shadowTimeout = new PeriodicRefreshTask(10000)
	{
		@Override
		protected void onExpired()
		{
			Logger2.debug("CCWebviewFragment shadow connection time out");
			CreditCardWebviewFragment.this.shadowTimeout.pause();
			if (shadowActive)
				runShadowCallback();
		}
	};
	/**
	 * True when the last parsed internet info reported a shadow session; it decides whether a stop
	 * command is sent on leaving.
	 */
	private boolean shadowSession = false;
	/**
	 * True while the shadow check is still waiting; runShadowCallback clears it so the card page
	 * is built once, and onDestroyView sets it back.
	 */
	private boolean shadowActive = true;

	/**
	 * The card WebView setup deferred until the shadow check ends; initWebView clears it.
	 */
	private Runnable pendingAction;
	private View iconView;
	private boolean submitting = false;

	/**
	 * Always creates the script subclass, with the URL relativized by the configuration.
	 */
	public static CreditCardWebviewFragment newInstance(String url)
	{
		CreditCardWebviewFragment fragment = new CreditCardScriptFragment();
		fragment.url = MscApplication.getConfiguration().relativizeUrl(url, true);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_container_for_webview, container, false);
	}

	@Override
	public void onDestroyView()
	{
		// Ends any shadow session before the view goes, and re-arms shadowActive so a new view
		// waits for the shadow check again.
		loadShadowPage();
		shadowActive = true;
		super.onDestroyView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		FragmentHelper.setAllFlags(true, this);
		FragmentHelper.setListFlag(true, this);
		FragmentHelper.setBackStatus(true, this);
		FragmentHelper.registerCallback(this, this);

		if (iconView != null)
			iconView.setOnClickListener(v -> onConfirmClick(v));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Both callback URLs must be non-null, because handleUrl lowercases them for every
		// navigation.
		notifyUrl = MscApplication.getConfiguration().getIngenicoNotifyUrl();
		errorUrl = MscApplication.getConfiguration().getIngenicoErrorUrl();

		View progressView = view.findViewById(R.id.wv_progress);

		secondaryFrame = (FrameLayout) view.findViewById(R.id.secondaryFrame);
		secondaryFrame.setVisibility(View.GONE);

		iconView = view.findViewById(R.id.dx_icon_x);
		// The card web view is not built here; checkShadowConnection runs initWebView either at
		// once or after the shadow wait.
		checkShadowConnection(() -> initWebView(view, progressView));
	}

	/**
	 * Returns false only for the notify and error URLs, after starting the commit or reporting
	 * failure, and true otherwise. Matching is case-insensitive containment, so a callback URL
	 * followed by extra query parameters still matches.
	 */
	final boolean handleUrl(Uri url)
	{
		if (url != null)
		{
			String message = "Uri [" + url + "] notify [" + notifyUrl + "] error [" + errorUrl + "]";
			Logger2.warn(message);

			TextViewUtils.showToast(getContext(), "Received: " + message);

			String lowerUrl = url.toString().toLowerCase();
			// Non-http schemes are passed to openExternalBrowser and still return true.
			if (lowerUrl.startsWith("http"))
			{
				if (lowerUrl.contains(notifyUrl.toLowerCase()))
				{
					urlHandled = true;
					loadShadowPage();
					// The status query parameter of the notify URL is passed on as the result
					// code; loadShadowPage first stops any shadow session.
					finalizeCreditCard(this, getApiClient(), url.getQueryParameter(STATUS_KEY));
					return false;
				}
				else if (lowerUrl.contains(errorUrl.toLowerCase()))
				{
					urlHandled = true;
					loadShadowPage();
					notifyResult(false, url.getQueryParameter(ERROR_CODE_KEY));
					return false;
				}
				return true;
			}
			else
				WebViewUtils.openExternalBrowser(getContext(), url);
		}
		return true;
	}

	private void onConfirmClick(View v)
	{
		if (getActivity() != null)
		{
			KeyboardUtils.hideKeyboard(getActivity());
			FragmentHelper.goBack(CreditCardFragment.findHost(this));
		}
	}

	private void initWebView(View parentView, View progressView)
	{
		// Skipped when detached, in which case pendingAction stays set.
		if (getContext() != null)
		{
			Logger2.warn("CC WebView partita l'inizializzazione della webview");
			WebView newWebView = new WebView(getContext());
			clearWebData(getContext(), newWebView);
			newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			FrameLayout frame = parentView.findViewById(R.id.frame);
			frame.addView(newWebView);

			newWebView.getSettings().setJavaScriptEnabled(true);
			newWebView.getSettings().setSupportMultipleWindows(true);
			// Multiple windows plus automatic window opening let window.open reach
			// CreditCardChromeClient.onCreateWindow.
			newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			newWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			newWebView.setWebViewClient(new CreditCardWebViewClient(this, progressView));
			newWebView.setWebChromeClient(new CreditCardChromeClient(this));

			// Subclasses add their bridge and user agent here, before the first load.
			configureCardWebView(newWebView);

			newWebView.loadUrl(url);
			pendingAction = null;
			Logger2.warn("CC WebView finita l'inizializzazione della webview");
		}
	}

	private void runShadowCallback()
	{
		// Does nothing once initWebView has cleared pendingAction; shadowActive and refresh are
		// turned off only when an action actually ran.
		Runnable action = pendingAction;
		if (action != null)
		{
			action.run();
			shadowActive = false;
			setRefreshEnabled(false);
		}
	}

	/**
	 * Runs onDone at once unless the strategy uses a shadow URL and the gateway response has one;
	 * then onDone is stored as pendingAction, refresh is enabled and the shadow URL loads in the
	 * inherited webView. An exception while reading the shadow URL falls through to the direct run
	 * at the end.
	 */
	private void checkShadowConnection(final Runnable onDone)
	{
		if (MscApplication.getConfiguration().getStrategy().usesShadowUrl())
		{
			try
			{
				String shadow = getCheckoutState().getGatewayResponse().getShadowUrl();
				if (shadow != null)
				{
					setRefreshEnabled(true);
					pendingAction = onDone;
					webView.loadUrl(shadow);
					return;
				}
				else
				{
					setRefreshEnabled(false);
					onDone.run();
					return;
				}
			}
			catch (Exception e)
			{
				setRefreshEnabled(false);
				Logger2.logException(e);
			}
		}
		else
		{
			setRefreshEnabled(false);
		}
		onDone.run();
	}

	/**
	 * Sends the stop command to the shadow page only when a shadow session was reported.
	 */
	private void loadShadowPage()
	{
		if (shadowSession)
			webView.loadUrl(buildClickScript(STOP_CMD));
	}

	public void notifyResult(boolean ok, String errorCode)
	{
		// findHost's result is used without a null check, so the fragment must sit inside a
		// CreditCardFragment.
		CreditCardFragment creditCardFragment = CreditCardFragment.findHost(this);
		creditCardFragment.showResult(ok, errorCode);
	}

	@Override
	public boolean onBack()
	{
		// While a popup is shown, back closes it: the popup WebView is destroyed and removed so a
		// later onCreateWindow starts with an empty frame.
		if (secondaryFrame != null && secondaryFrame.getVisibility() == View.VISIBLE)
		{
			secondaryFrame.setVisibility(View.GONE);

			if (popupWebView != null)
			{
				popupWebView.destroy();
				popupWebView = null;
			}
			secondaryFrame.removeAllViews();
			return false;
		}

		return true;
	}

	/**
	 * Hook called for the main card view and for each popup navigation; the base class adds
	 * nothing.
	 */
	protected void configureCardWebView(WebView cardWebView)
	{
	}

	@Override
	protected void onInfoParsed(InternetPackInfo info)
	{
		// Example: connected with a shadow session ends the wait; not connected with the start
		// button enabled clicks start and resumes the timer; not connected without the button also
		// ends the wait if it is still open.
		boolean start = info.isConnected() && info.isShadowSession();
		shadowSession = info.isShadowSession();

		if (!start && info.isShadowSessionButtonEnabled())
		{
			webView.loadUrl(buildClickScript(START_SHADOW_CMD));
			shadowTimeout.resume();
		}
		else if (shadowActive)
		{
			shadowTimeout.pause();
			runShadowCallback();
		}
	}

	@Override
	protected void onLoadError(WebResourceError error)
	{
		super.onLoadError(error);
		Logger2.debugWithTag("CCWebviewFragment error in shadow connection", error.toString());
		// A failed shadow page load does not block payment; the card page is built anyway.
		if (shadowActive)
			runShadowCallback();
	}

	@Override
	protected void onPageReady()
	{
		Logger2.warn("Start shadow Time Out");
		shadowTimeout.markRefreshed();
		shadowTimeout.start();
	}

	@Override
	protected void onRefreshTick()
	{
	}

	public void finalizeCreditCard(FormFragment host, final ShipApiClient api, final String status)
	{
		// Blocks a second commit while one is in flight, for example if the notify URL is seen
		// twice; both callbacks clear the flag.
		if (submitting)
			return;
		submitting = true;

		final List<String> passengerIds = new ArrayList<>();
		// Every passenger, the logged-in one included, goes into the commit.
		for (Passenger passenger : getCheckoutState().getPassengers())
			passengerIds.add(passenger.getPassengerId());

		new SpinnerRequestListener<BillingCompact>(host)
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(null);

				submitting = false;
				TextViewUtils.showToast(CreditCardWebviewFragment.this.getContext(), "Fallisce perché la onboard_cc_register_commit è andata in errore: " + error);

				notifyResult(false, null);
			}

			@Override
			protected boolean submit()
			{
				// The commit sends the gateway's payment token with the FINALIZE stage.
				api.getAgendaInfo().registerCreditCardCommit(new CreditCardGatewayRequest(passengerIds, getCheckoutState().getGatewayResponse().getPaymentToken(), CreditCardGatewayRequest.CCGatewayStage.FINALIZE), this);
				return true;
			}

			@Override
			public void onResponse(BillingCompact response)
			{
				super.onResponse(response);

				submitting = false;

				// Card details are copied into the checkout state only when the response has a
				// card; success is reported with the notify status in either case.
				if (response != null && response.getCreditCard() != null)
				{
					getCheckoutState().setCardDescription(response.getCreditCard().getSerialN());
					getCheckoutState().setCardName(response.getCreditCard().getType());
					getCheckoutState().setPending(response.isAppRating());
				}
				else
					TextViewUtils.showToast(CreditCardWebviewFragment.this.getContext(), "Nella onboard_cc_register_commit non è presente la credit card");

				notifyResult(true, status);
			}
		}.start();
	}

	protected CreditCardFragment.CreditCardState getCheckoutState()
	{
		return CreditCardFragment.getState(this);
	}
}
