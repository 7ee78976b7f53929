/*
 * Builds a BlackListConfig from the JSON's "cruiseIDBlackList" string array, which Arrays.asList
 * wraps as a fixed-size list backed by that array.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.config.BlackListConfig;
import com.google.gson.JsonElement;

import java.util.Arrays;

public class BlackListConfigDeserializer extends JsonDeserializerWithArguments<BlackListConfig> {

	@Override
	public BlackListConfig deserialize(JsonElement json, Object[] arguments) {
		BlackListConfig blackListConfig = new BlackListConfig();
		String[] cruiseIDBlackList = JsonUtils.getStringArray(json, "cruiseIDBlackList");
		blackListConfig.setBlackIdList(Arrays.asList(cruiseIDBlackList));
		return blackListConfig;
	}
}
