/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.accenture.msc.model.checkin;

public class TimeSlotRequestResponse {
}
