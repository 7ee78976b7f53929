/*
 * Turns a billing response into a Billing model of passengers, payment methods, a compact summary
 * and transactions. Fields are read from the "data" object, or from the root when there is none.
 * Passengers are parsed first because each transaction's "buyer" id is matched against that list
 * by findPassengerWrapper. Payment methods start with a credit card entry built from app
 * resources, followed by any digital wallet methods. Transactions are appended to the Billing one
 * by one and then ordered in a single pass at the end.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Html;
import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.personalinfo.billing.PaymentMethod;
import com.accenture.msc.model.personalinfo.billing.TotalPriceType;
import com.accenture.msc.model.personalinfo.billing.Transaction;
import com.accenture.msc.model.personalinfo.billing.TransactionDetail;
import com.accenture.msc.model.personalinfo.billing.TransactionType;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BillingDeserializer extends JsonDeserializerWithArguments<Billing> {

	@Override
	public Billing deserialize(JsonElement je, Object[] objects) {
		// One UTC date-time format is shared by passenger parsing and transaction posDate parsing,
		// so both read timestamps the same way.
		SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();

		JsonElement data = JsonUtils.getElement(je, "data", je);

		// Passenger
		List<PassengerWrapper> passengers = new ArrayList<PassengerWrapper>();
		for (JsonElement jPassanger : JsonUtils.getArray(data, "passengers")) {
			PassengerWrapper passengerWrapper = new PassengerWrapper(Passenger.parsePassengerShort(dateFormat, jPassanger));

			passengerWrapper.setNonRefundableCredit(Price.parse(JsonUtils.getElement(jPassanger, "nonRefundableCredit", null)));
			// skip passengers without an id
			if (passengerWrapper.getPassenger().getPassengerId() != null) {
				// Because only passengers with an id are kept, findPassengerWrapper can call
				// equals on every stored id without a null check.
				passengers.add(passengerWrapper);
			}
		}

		JsonElement jDigitalWallet = JsonUtils.getElement(data, "digitalWallet", null);
		List<PaymentMethod> paymentMethods = new ArrayList<>();
		// The credit card option is always at index 0, ahead of any wallet methods; its code and
		// its last argument are the same constant string, and two of its texts are parsed from
		// HTML resources.
		PaymentMethod creditCardMethod = new PaymentMethod(
				"com.accenture.msc.model.personalinfo.billing.CREDIT_CARD",
				MscApplication.getInstance().getString(R.string.credit_card_advantages),
				Html.fromHtml(MscApplication.getInstance().getString(R.string.credit_card_advantages_generic_message)),
				MscApplication.getInstance().getString(R.string.link_credit_card),
				Html.fromHtml(MscApplication.getInstance().getString(R.string.description_alipay_credit_card)),
				"com.accenture.msc.model.personalinfo.billing.CREDIT_CARD"
		);
		paymentMethods.add(creditCardMethod);

		// Without a "digitalWallet" object the list holds only the credit card entry.
		if (jDigitalWallet != null) {
			for (JsonElement paymentMethodJson : JsonUtils.getArray(jDigitalWallet, "paymentMethods")) {
				String code = JsonUtils.getStringIfPrimitive(paymentMethodJson, "code");
				String infoTitle = JsonUtils.getStringIfPrimitive(paymentMethodJson, "infoTitle");
				Spanned infoDesc = JsonUtils.getHtml(paymentMethodJson, "infoDescription");
				String title = JsonUtils.getStringIfPrimitive(paymentMethodJson, "title");
				Spanned subTitle = JsonUtils.getHtml(paymentMethodJson, "subTitle");
				// The last PaymentMethod argument is read from the "name" field.
				String forwardUrl = JsonUtils.getStringIfPrimitive(paymentMethodJson, "name");

				paymentMethods.add(
						new PaymentMethod(code, infoTitle, infoDesc, title, subTitle, forwardUrl)
				);
			}
		}

		BillingCompact billingCompact = BillingCompact.parse(data);
		Billing billing = new Billing(passengers, billingCompact, paymentMethods);
		// Financial statement
		billing.setFinancialStatementURL(JsonUtils.getStringIfPrimitive(data, "financialStatementURL"));

		// Transactions
		for (JsonElement jTransaction : JsonUtils.getArray(data, "transactions")) {
			// Base transaction
			Price amount = Price.parse(JsonUtils.getElement(jTransaction, "amount", null));
			TransactionType transactionType = TransactionType.parse(JsonUtils.getStringOrDefault(jTransaction, "type", null));
			String passengerId = JsonUtils.getStringIfPrimitive(jTransaction, "buyer");
			// The buyer is null when "buyer" is absent or matches no kept passenger, for example a
			// buyer whose passenger entry had no id and was skipped above.
			PassengerWrapper buyer = findPassengerWrapper(passengers, passengerId);
			String title;

			// shipboard credits get a localized title, other types use the title field
			switch (transactionType) {
				case SHIPBOARD_CREDIT:
					title = MscApplication.getInstance().getResources().getString(R.string.personal_info_shipboard_credits);
					break;
				default:
					title = JsonUtils.getStringOrDefault(jTransaction, "title", null);
					break;
			}
			Date posDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(jTransaction, "posDate"), dateFormat);

			// Transaction details
			List<TransactionDetail> transactionDetails = new ArrayList<TransactionDetail>();
			for (JsonElement jTransactionDetail : JsonUtils.getArray(jTransaction, "details")) {
				String detailTitle = JsonUtils.getStringIfPrimitive(jTransactionDetail, "title");
				String subTitle = JsonUtils.getStringIfPrimitive(jTransactionDetail, "subtitle");
				Price price = Price.parse(JsonUtils.getElement(jTransactionDetail, "price", null));

				TransactionDetail detail = new TransactionDetail(detailTitle, subTitle, price);
				transactionDetails.add(detail);
			}

			// The transaction's total pairs the parsed amount with its type.
			TotalPriceType totalPriceType = new TotalPriceType(amount, transactionType);
			Transaction transaction = new Transaction(transactionDetails, buyer, posDate, totalPriceType, title);
			billing.add(transaction);
		}
		// Sorting by Transaction's natural ordering and then reversing leaves the children in
		// descending order of that ordering.
		Collections.sort(billing.getChildren());
		Collections.reverse(billing.getChildren());
		return billing;
	}

	/**
	 * Linear scan that returns the first wrapper whose passenger id equals passengerId; a null
	 * passengerId never matches, so the result is then null.
	 */
	private PassengerWrapper findPassengerWrapper(List<PassengerWrapper> passengers, String passengerId) {
		for (PassengerWrapper passengerWrapper : passengers) {
			if (passengerWrapper.getPassenger().getPassengerId().equals(passengerId)) {
				return passengerWrapper;
			}
		}
		return null;
	}
}
