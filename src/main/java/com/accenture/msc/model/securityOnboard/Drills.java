/*
 * An Aggregation of DailyActivity items that adds no members of its own.
 */
package com.accenture.msc.model.securityOnboard;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.dailyProgram.DailyActivity;

public class Drills extends Aggregation<DailyActivity> {
}
