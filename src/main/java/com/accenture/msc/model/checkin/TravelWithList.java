/*
 * Aggregation of TravelWith elements that adds nothing beyond what Aggregation provides.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.model.Aggregation;

import java.io.Serializable;

public class TravelWithList extends Aggregation<TravelWith> implements Serializable {
}
