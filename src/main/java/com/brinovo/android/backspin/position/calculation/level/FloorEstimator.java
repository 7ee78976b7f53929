package com.brinovo.android.backspin.position.calculation.level;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.position.calculation.CalculationParameters;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Estimates the floor that you are on based on the strength of the scanned beacons.
 */
public class FloorEstimator {
	protected long lastEstimateTime;
	protected Integer currentFloor;

	/**
	 * This may return null when there are no scans. Sorting must come before estimating because
	 * the averages take the first three entries as the strongest. currentFloor and
	 * lastEstimateTime are set only afterwards, so the checks compare against the previous
	 * estimate.
	 */
	public Integer estimate(final CalculationParameters parameters) {
		Map<Integer, List<BeaconScanResult>> beaconsPerFloor = this.groupByFloor(parameters.getScanResults());
		this.sortByRssi(beaconsPerFloor);
		Integer strongestFloor = this.estimateFromScans(beaconsPerFloor);
		this.currentFloor = strongestFloor;
		this.lastEstimateTime = parameters.getTimestamp();
		return strongestFloor;
	}

	/**
	 * @param beaconsPerFloor a map with the beacons scanned per floor.
	 * @param floorsWithManyBeacons the floors with 3 or more scanned beacons.
	 * @param avgPerFloor a mapping of a floor to the avg of the three strongest scans.
	 * @return gives you the strongest floor.
	 */
	protected Integer pickStrongestFloor(Map<Integer, List<BeaconScanResult>> beaconsPerFloor,
	                                     List<Integer> floorsWithManyBeacons,
	                                     Map<Integer, Double> avgPerFloor) {
		// A single floor with 3 or more beacons is returned without the isFloorAllowed check.
		if (floorsWithManyBeacons.size() == 1) {
			Logger.Position.v("only one floor with 3 or more beacons was found");
			return floorsWithManyBeacons.get(0);
		} else {
			String avgLog = "";
			for (Map.Entry<Integer, Double> entry : avgPerFloor.entrySet()) {
				avgLog += "floor " + entry.getKey() + ": " + entry.getValue() + "\n";
			}
			Logger.Position.v(avgLog);

			double strongestAvg = -Double.MAX_VALUE;
			Integer strongestAvgFloor = null;
			// All floors in avgPerFloor compete here, including those with fewer than 3 beacons.
			// The current floor is always allowed, so the result is non-null whenever avgPerFloor
			// is not empty.
			for (Map.Entry<Integer, Double> entry : avgPerFloor.entrySet()) {
				if (entry.getValue() > strongestAvg && this.isFloorAllowed(entry.getKey(), beaconsPerFloor, avgPerFloor)) {
					strongestAvg = entry.getValue();
					strongestAvgFloor = entry.getKey();
				}
			}
			return strongestAvgFloor;
		}
	}

	/**
	 * @param beaconsPerFloor a map with the beacons scanned per floor.
	 * @param avgPerFloor a mapping of a floor to the avg of the three strongest scans.
	 * @return gives you the strongest floor.
	 */
	protected Integer pickFloorByStrongestBeacon(Map<Integer, List<BeaconScanResult>> beaconsPerFloor,
	                                             Map<Integer, Double> avgPerFloor) {
		double strongestRssi = -Double.MAX_VALUE;
		Integer strongestRssiFloor = null;
		String avgLog = "";
		for (Map.Entry<Integer, Double> entry : avgPerFloor.entrySet()) {
			avgLog += "floor " + entry.getKey() + ": " + entry.getValue() + "\n";
		}
		Logger.Position.v(avgLog);

		// The result is null only when beaconsPerFloor is empty.
		for (Map.Entry<Integer, List<BeaconScanResult>> entry : beaconsPerFloor.entrySet()) {
			for (BeaconScanResult scan : entry.getValue()) {
				if (scan.getEstimatedRssi() > strongestRssi && this.isFloorAllowed(entry.getKey(), beaconsPerFloor, avgPerFloor)) {
					strongestRssi = scan.getEstimatedRssi();
					strongestRssiFloor = entry.getKey();
				}
			}
		}
		return strongestRssiFloor;
	}

	protected Map<Integer, List<BeaconScanResult>> groupByFloor(final List<BeaconScanResult> scans) {
		Map<Integer, List<BeaconScanResult>> result = new HashMap<>();
		for (BeaconScanResult scan : scans) {
			List<BeaconScanResult> list = result.get(scan.getBeacon().getLevelNumber());
			if (list == null) {
				list = new LinkedList<>();
				result.put(scan.getBeacon().getLevelNumber(), list);
			}
			list.add(scan);
		}
		return result;
	}

	protected Map<Integer, Double> averageRssiPerFloor(Map<Integer, List<BeaconScanResult>> beaconsPerFloor,
	                                                   List<Integer> floorsWithManyBeacons) {
		Map<Integer, Double> result = new HashMap<>();
		double avg = 0;
		for (Integer floor : beaconsPerFloor.keySet()) {
			// The lists must already be sorted strongest first. floorsWithManyBeacons is filled as
			// a second result. Floors with fewer scans use their strongest single scan, and every
			// list has one because groupByFloor creates a list only when adding.
			if (beaconsPerFloor.get(floor).size() >= 3) {
				floorsWithManyBeacons.add(floor);
				avg = CollectionUtil.average(
						beaconsPerFloor.get(floor).get(0).getEstimatedRssi(),
						beaconsPerFloor.get(floor).get(1).getEstimatedRssi(),
						beaconsPerFloor.get(floor).get(2).getEstimatedRssi()
				);
			} else {
				avg = beaconsPerFloor.get(floor).get(0).getEstimatedRssi();
			}
			result.put(floor, avg);
		}
		return result;
	}

	protected void sortByRssi(Map<Integer, List<BeaconScanResult>> beaconsPerFloor) {
		for (List<BeaconScanResult> list : beaconsPerFloor.values()) {
			Collections.sort(list, BeaconScanResult.ESTIMATED_RSSI_COMPARATOR_DESCENDING);
		}
	}

	protected boolean isNewFloorWithBeacons(Integer floor, Map<Integer, List<BeaconScanResult>> beaconsPerFloor) {
		// currentFloor is always a key here: isFloorAllowed checks avgPerFloor first, and both
		// maps share keys.
		return (beaconsPerFloor.get(floor).size() >= 3 && beaconsPerFloor.get(this.currentFloor).size() < 3);
	}

	protected boolean isFloorAllowed(Integer floor,
	                                 Map<Integer, List<BeaconScanResult>> beaconsPerFloor,
	                                 Map<Integer, Double> avgPerFloor) {
		// Leaving a scanned current floor needs one of three things: the candidate newly reaching
		// 3 beacons, more than 4000 ms since the last estimate, or an average difference of at
		// least 5.
		if (this.currentFloor == null ||
				this.currentFloor.equals(floor) ||
				!avgPerFloor.containsKey(this.currentFloor)) {
			return true;
		}
		//Check if there is a new floor that has now actual more beacons
		if (this.isNewFloorWithBeacons(floor, beaconsPerFloor)) {
			return true;
		}
		//the last estimate was too long ago. the user might have just changed the floor.
		if (DateUtil.millisSinceNow(this.lastEstimateTime) > 1000*4) {
			return true;
		}
		return this.isRssiDifferenceSignificant(floor, avgPerFloor);
	}


	protected Integer estimateFromScans(Map<Integer, List<BeaconScanResult>> beaconsPerFloor) {
		List<Integer> floorsWithManyBeacons = new LinkedList<>();
		Map<Integer, Double> avgPerFloor = this.averageRssiPerFloor(beaconsPerFloor, floorsWithManyBeacons);
		Logger.Position.v("there are " + floorsWithManyBeacons.size() + " floors with 3 or more beacons");
		//if there are any floors with more than two beacons, we will prefer them.
		return floorsWithManyBeacons.size() > 0 ?
				this.pickStrongestFloor(beaconsPerFloor, floorsWithManyBeacons, avgPerFloor) :
				this.pickFloorByStrongestBeacon(beaconsPerFloor, avgPerFloor);
	}

	protected boolean isRssiDifferenceSignificant(Integer floor, Map<Integer, Double> avgPerFloor) {
		double diff = avgPerFloor.get(floor) - avgPerFloor.get(this.currentFloor);
		// For example, -80 on the current floor against -76 gives a difference of 4 and blocks the
		// switch, while -75 allows it.
		return Math.abs(diff) >= 5;
	}
}
