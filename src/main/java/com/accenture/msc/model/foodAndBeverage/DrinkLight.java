/*
 * Keeps the name, code and samePackage flag of a drink booking read from JSON. parse returns null
 * for a null element, which Drink stores as having no booking.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.base.util.JsonUtils;
import com.google.gson.JsonElement;

public class DrinkLight {

	private final String name;
	private final String code;
	private final boolean samePackage;

	public DrinkLight(String name, boolean samePackage, String code) {
		this.name = name;
		this.code=code;
		this.samePackage = samePackage;
	}

	public static DrinkLight parse(JsonElement value) {
		if (value != null) {
			boolean samePackage = JsonUtils.getBooleanOrDefault(value,
					"samePackage",false);
			String name = JsonUtils.getStringIfPrimitive(value, "name");
			String code=JsonUtils.getStringIfPrimitive(value, "code");
			return new DrinkLight(name, samePackage,code);
		}
		return null;
	}

	public String getCode() { return code; }

	public String getName() {
		return name;
	}

	public boolean isSamePackage() {
		return samePackage;
	}

}
