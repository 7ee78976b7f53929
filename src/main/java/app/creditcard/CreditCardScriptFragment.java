/*
 * Adds a JavaScript bridge to the card web view so the payment page can ask the app for its start
 * parameters. When the page posts "init" through androidInterface, the fragment checks that the
 * page still has the start URL's scheme and authority and then calls the page's start function
 * with a JSON object: API base URL, guest token, callback URLs, the other passengers and the
 * selected payment amount. It also pauses the inherited shadow-connection timer while the fragment
 * is paused and resumes it afterwards.
 */
package app.creditcard;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.account.BaseApiRequest;
import app.account.ShipApiClient;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class CreditCardScriptFragment extends CreditCardWebviewFragment
{
	/**
	 * Records that onPause stopped a running timer, so onResume resumes only a timer it paused
	 * itself.
	 */
	boolean pausedByTimeout = false;

	private class JsBridge
    {
        @JavascriptInterface
        public void postMessage(String functionName)
        {
            Logger2.warnWithTag("postMessage", "functionName: " + functionName);
            // Bridge methods are called on a JavaScript thread, so the script is injected by
            // posting to the WebView's own thread.
            if ("init".equals(functionName))
                scriptWebView.post(() -> injectStartScript());
        }

        private void injectStartScript()
        {
            // The start script carries the guest's token: only a page of the payment page's origin gets it.
            Uri page = Uri.parse(String.valueOf(scriptWebView.getUrl())), start = Uri.parse(url);
            if ((page.getScheme() + "://" + page.getAuthority()).equalsIgnoreCase(start.getScheme() + "://" + start.getAuthority()))
                scriptWebView.loadUrl(buildStartScript());
        }
    }

    private WebView scriptWebView;

	/**
	 * Lists every checkout passenger except the logged-in one, comparing ids case-insensitively.
	 * An exception while reading the passengers is logged and the ids gathered so far are
	 * returned.
	 */
	private JsonArray buildRoutingPassengers()
    {
        String loggedPassengerId = MscApplication.getLoggedAccount().identity.getPassengerId();
        JsonArray routingPassengers = new JsonArray();
        try
        {
            List<Passenger> passengers = getCheckoutState().getPassengers();
            for (Passenger passenger : passengers)
            {
                if(!(loggedPassengerId.equalsIgnoreCase(passenger.getPassengerId())))
                    routingPassengers.add(passenger.getPassengerId());
            }
        }
        catch(Exception e)
        {
            Logger2.logException(e);
        }
        return routingPassengers;
    }

	@Override
	protected void configureCardWebView(final WebView cardWebView)
	{
		// Pages see the bridge as window.androidInterface. PopupWebViewClient also calls this for
		// popup views, so scriptWebView points at whichever view was configured last.
		cardWebView.addJavascriptInterface(new JsBridge(), "androidInterface");
		cardWebView.getSettings().setUserAgentString(ShipApiClient.USER_AGENT);
		scriptWebView = cardWebView;
	}

	protected String buildStartScript()
    {
        String nativeBaseUrl = MscApplication.getConfiguration().getStrategy().getNativeBaseUrl() + "/api/jsonws";
        String shipCode = "";
        // A ship code is sent only in test configurations; otherwise it is an empty string.
        if (MscApplication.getConfiguration().isTest())
            shipCode = MscApplication.getConfiguration().getStrategy().getHeaderShipConfig().getHeaderShipCode();
        String token = MscApplication.getLoggedAccount().mscAccount.token;

        JsonObject jsonComplete = new JsonObject();
        jsonComplete.addProperty("baseUrl", nativeBaseUrl);
        jsonComplete.addProperty("token", token);
        jsonComplete.addProperty("shipCode", shipCode);
        jsonComplete.addProperty("notifyURL", notifyUrl);
        jsonComplete.addProperty("errorURL", errorUrl);


        JsonArray routingPassengers = buildRoutingPassengers();
        // The routingPassengers key is left out entirely when the logged-in guest is the only
        // passenger.
        if(routingPassengers.size() > 0)
            jsonComplete.add("routingPassengers", routingPassengers);

        PaymentMethod paymentMethod = getCheckoutState().getSelectedPaymentMethod();
        // Payment code and amount are added only when a method is selected; otherwise neither key
        // is present.
        if(paymentMethod != null)
        {
            jsonComplete.addProperty("paymentMethod", paymentMethod.getCode());
            jsonComplete.addProperty("amount", paymentMethod.getAmountValue());
        }

        String testModes = BaseApiRequest.getTestModes();
        if(!TextUtils.isEmpty(testModes))
            jsonComplete.addProperty("testMode", testModes);

		Logger2.warnWithTag("Card webView", "Start script built");

        // The JSON text becomes a single-quoted string argument, producing
        // javascript:start('{...}').
        return "javascript:start('" + jsonComplete + "');";
    }

	@Override
	public void onPause()
	{
		super.onPause();
		// Only a timer that was actually running is paused, so onResume never starts one that had
		// not been started.
		if (shadowTimeout.isRunning())
		{
			Logger2.warnWithTag("ShadowTimeOut", "stop");
			pausedByTimeout = true;
			shadowTimeout.pause();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (pausedByTimeout)
		{
			Logger2.warnWithTag("ShadowTimeOut", "resume");
			shadowTimeout.resume();
			pausedByTimeout = false;
		}
	}
}
