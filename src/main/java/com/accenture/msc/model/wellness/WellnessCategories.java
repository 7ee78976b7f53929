package com.accenture.msc.model.wellness;

import com.accenture.msc.model.Aggregation;

/**
 * This class rapresents a set of categories of the onboard wellness structures.
 */
public class WellnessCategories extends Aggregation<WellnessCategory> {

}
