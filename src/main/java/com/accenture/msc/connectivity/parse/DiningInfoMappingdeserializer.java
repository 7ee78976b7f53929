/*
 * Reads custom dining models into a DiningInfoMapping, keyed by ship code. Each
 * "customDiningModels" entry builds one model-to-value map, and that map is registered under every
 * ship code listed in the entry.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;

public class DiningInfoMappingdeserializer extends JsonDeserializerWithArguments<DiningInfo.DiningInfoMapping> {

	@Override
	public DiningInfo.DiningInfoMapping deserialize(JsonElement json, Object[] params){
		return parseMapping(json,params);
	}

	/**
	 *
	 * "customDiningModels":[
	 	{
	 	"shipCodes":["C8A"],
	 	"mapping":[
		 {"model":"GTAH01","value" : "Example Bistrot (Supplement)"} ,
		 {"model":"GTAH02","value" : "Example Grill"}
	 	 ]
	 	}
	 ]
	 *
	 */

	public DiningInfo.DiningInfoMapping parseMapping(JsonElement json, Object[] params){
		DiningInfo.DiningInfoMapping diningInfoMapping = new DiningInfo.DiningInfoMapping();
		JsonArray dining = JsonUtils.getArray(json, "customDiningModels");
		HashMap<String,String> mapping ;
		String[] shipCodes;
		for(JsonElement e : dining){
			shipCodes = JsonUtils.getStringArray(e,"shipCodes");
			// A fresh map is made for each entry, and that same map instance is shared by all the
			// ship codes of that entry.
			mapping = new HashMap<>();
			for(JsonElement me : JsonUtils.getArray(e,"mapping")){
				// If a model appears twice within one entry, the later value replaces the earlier
				// one in the HashMap.
				mapping.put(JsonUtils.getString(me,"model"),JsonUtils.getString(me,"value"));
			}
			for(String s : shipCodes){
				// With the sample above, ship C8A gets {GTAH01: "Example Bistrot (Supplement)",
				// GTAH02: "Example Grill"}.
				diningInfoMapping.putModel(s,mapping);
			}
		}
		return diningInfoMapping;
	}
}
