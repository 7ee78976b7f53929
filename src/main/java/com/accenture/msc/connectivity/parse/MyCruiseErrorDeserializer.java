/*
 * Wraps another deserializer: parsing is delegated through ApiDeserializer, and any exception it
 * throws is rethrown as is. When that exception is a TaggedRequest, the cultureInfo value from
 * result.data of the same input is first stored as its payload, so whoever catches it also gets
 * that code.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

import app.account.TaggedRequest;

public class MyCruiseErrorDeserializer <T> extends ApiDeserializer<T> {

	public MyCruiseErrorDeserializer(JsonDeserializerWithArguments<? extends T> embedded) {
		super(embedded);
	}

	public static <T> JsonDeserializerWithArguments<T> wrap(JsonDeserializerWithArguments<? extends T> embedded) {
		return new MyCruiseErrorDeserializer<>(embedded);
	}

	@Override
	public T deserialize(JsonElement in, Object[] arguments) {
		try {
			return super.deserialize(in, arguments);
		} catch (Exception e) {
			if (e instanceof TaggedRequest) {
				JsonElement result = JsonUtils.getElement(in, "result", in);
				JsonElement data = JsonUtils.getElement(result, "data", result);
				String code = JsonUtils.getStringOrDefault(data, "cultureInfo", null);
				((TaggedRequest) e).setPayload(code);
			}
			// sneakyThrow never returns; the leading throw only marks this path as the end of the
			// method.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
