/*
 * Logs the raw response body under the DevicesList tag. It then parses each entry of the data
 * array with PairedDevice.parse into a PairedDevices list, in array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.InternetPackage.PairedDevices;
import com.google.gson.JsonElement;

public class PairedDevicesDeserializer extends JsonDeserializerWithArguments<PairedDevices> {

	@Override
	public PairedDevices deserialize(JsonElement element, Object[] arguments) {

		// The whole element is turned into text for this log on every call.
		Logger2.warnWithTag("DevicesList", "Body -> " + element);

		PairedDevices pairedDevices = new PairedDevices();

		for (JsonElement item : JsonUtils.getArray(element, "data"))
			pairedDevices.add(PairedDevices.PairedDevice.parse(item));

		return pairedDevices;
	}

}
