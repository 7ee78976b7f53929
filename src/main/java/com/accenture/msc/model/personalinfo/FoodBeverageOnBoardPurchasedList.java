/*
 * Typed Aggregation of Drink elements that adds no members of its own.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.foodAndBeverage.Drink;

public class FoodBeverageOnBoardPurchasedList extends Aggregation<Drink> {}
