/*
 * Wraps another deserializer so that a TaggedRequest raised while parsing carries data from the
 * response before it propagates. deserialize delegates to ApiDeserializer; on a TaggedRequest it
 * reads "result" (or the root), attaches booked passenger ids and any "timeToWait" as payload,
 * then rethrows that same exception.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.account.TaggedRequest;

public class BookedPassengerErrorDeserializer<T> extends ApiDeserializer<T> {

	public BookedPassengerErrorDeserializer(JsonDeserializerWithArguments<T> callback) {
		super(callback);
	}

	@Override
	public T deserialize(JsonElement je, Object[] arguments) {
		try {
			return super.deserialize(je, arguments);
		} catch (Exception exception) {
			if (!(exception instanceof TaggedRequest)) {
				// Any other exception propagates unchanged.
				throw exception;
			}
			TaggedRequest e = (TaggedRequest) exception;
			JsonElement result = JsonUtils.getElement(je, "result", je);
			if (JsonUtils.getElement(result, "bookedPassengers", null) != null) {
				e.setPayload(extractPassengerIds(JsonUtils.getArray(result, "bookedPassengers")));
			}
			String timeToWait = JsonUtils.getStringOrDefault(result, "timeToWait", null);
			if (timeToWait != null) {
				// This is set after the passenger ids, so when both fields are present the wait
				// time is the payload set last.
				e.setPayload(timeToWait);
			}
			throw sneakyThrow(e);
		}
	}

	/**
	 * Output has the same length and order as the input; for example ["a", {"passengerId":"b"}]
	 * gives ["a", "b"].
	 */
	public String[] extractPassengerIds(JsonArray passengers) {
		String[] passengerIds = new String[passengers.size()];
		for (int i = 0; i < passengers.size(); i++) {
			JsonElement passenger = passengers.get(i);
			if (passenger.isJsonPrimitive()) {
				passengerIds[i] = passenger.getAsString();
			} else {
				passengerIds[i] = JsonUtils.getStringIfPrimitive(passenger, "passengerId");
			}
		}
		return passengerIds;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
		// The cast is unchecked under erasure, so the original throwable is thrown as is; the
		// RuntimeException return type only lets callers write "throw".
		throw (E) throwable;
	}

}
