package com.accenture.msc.model.IxraLor;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.passenger.FFLPassenger;

/**
 * Model for the result object of the stage '{@code Add Contact Request Status}' (usage phase of Friends & Family)
 */
public class AddContactRequestStatus extends Aggregation <FFLPassenger> {
}
