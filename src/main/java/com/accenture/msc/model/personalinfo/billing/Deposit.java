/*
 * Declares an aggregation of Price values that adds no members of its own.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Price;

public class Deposit extends Aggregation<Price> {
	
}
