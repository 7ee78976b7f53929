/*
 * Holds back positions that jump through barriers. Each call finds the positive-strength barriers
 * of the current and last region that the step from the last accepted position crosses. It returns
 * the old position until those barriers have been hit on enough consecutive same-level updates.
 * Counters rise by 5 per hit and fall by 10 per miss, while the required count grows with
 * same-level updates; a level change resets everything.
 */
package com.brinovo.android.backspin.position.calculation.barrier;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Barrier;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.navigation.BarrierDetector;
import com.brinovo.android.backspin.common.utils.navigation.RegionFinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Blocks a new position that crosses a barrier until the barrier has been crossed often enough.
 */
public class BarrierFilter {
	//resolves the region of a position.
	private RegionFinder regionFinder;
	//indicates how often the barrier was hit.
	private Map<Barrier, Integer> barrierCounters;
	// the region in which the last position was
	private Region lastRegion;
	// the last location.
	private IndoorLocation lastLocation;
	// number of consecutive positions on the same level
	private int sameLevelCount = 0;

	public BarrierFilter() {
		this.regionFinder = new RegionFinder();
		this.barrierCounters = new HashMap<Barrier, Integer>();
	}

	/**
	 * The last region's barriers are included so a step that leaves it is checked against its
	 * walls; lastRegion is non-null here because this only runs after a located position was
	 * stored.
	 */
	private List<Barrier> getBarriersToCheck(Region currentRegion) {
		//collect all the barriers of the two regions
		List<Barrier> barriers = new LinkedList<Barrier>();
		barriers.addAll(currentRegion.getBarriers());
		//the barriers of the last region are only added if it differs from the current one.
		if (!currentRegion.equals(this.lastRegion)) {
			barriers.addAll(this.lastRegion.getBarriers());
		}
		List<Barrier> realBarriers = new LinkedList<Barrier>();
		for (Barrier b : barriers) {
			if (b.getStrength() > 0) {
				realBarriers.add(b);
			}
		}
		return realBarriers;
	}

	private void increaseCounter(Barrier barrier) {
		this.adjustCounter(barrier, 5);
	}

	/**
	 * Counters stay within 1..100: a result above 100 is capped, and one at or below 0 removes the
	 * entry, e.g. 5 minus 10 gives -5 and drops it.
	 */
	private void adjustCounter(Barrier barrier, int value) {
		Integer counter = this.barrierCounters.get(barrier);
		if (counter == null) {
			counter = 0;
		}
		counter += value;
		if (counter > 100) {
			counter = 100;
		}
		if (counter <= 0) {
			this.barrierCounters.remove(barrier);
		} else {
			this.barrierCounters.put(barrier, counter);
		}
		Logger.Position.v("changed barrier " + barrier.getId() + " counter to " + counter);
	}

	private boolean isPassable(List<Barrier> barriers) {
		// The blockade grows by 4 per same-level update up to 100, and a barrier needs a counter
		// above strength% of it. For example, strength 50 with 30 updates needs more than 50,
		// which takes 11 straight hits.
		float fullBlockade = this.sameLevelCount * 4f;
		if (fullBlockade > 100) {
			fullBlockade = 100;
		}
		for (Barrier barrier : barriers) {
			Integer counter = this.barrierCounters.get(barrier);
			float blockade = (barrier.getStrength() / 100f) * fullBlockade;
			Logger.Position.v("barrier " + barrier.getId() + ": " + counter + "/" + (int) blockade);
			// counter is non-null because updateCounters has already added every hit barrier; a
			// single barrier at or under its blockade blocks the whole step.
			if (counter <= blockade) {
				return false;
			}
		}
		return true;
	}

	private void decreaseCounter(Barrier barrier) {
		this.adjustCounter(barrier, -10);
	}

	private void updateCounters(List<Barrier> barriers) {
		for (Barrier barrier : barriers) {
			this.increaseCounter(barrier);
		}
		// A copy is iterated because decreaseCounter may remove keys from the map.
		Set<Barrier> oldBarriers = new HashSet<Barrier>(barrierCounters.keySet());
		for (Barrier barrier : oldBarriers) {
			if (!barriers.contains(barrier)) {
				this.decreaseCounter(barrier);
			}
		}
		if (this.barrierCounters.size() > 0) {
			Logger.Position.v("updated barrier counters - " + this.barrierCounters.size() + " still in map");
		}
	}

	public LatLng calculatePosition(
			final List<Region> regions,
			final LatLng coordinate,
			int level) {
		LatLng calculatedPosition = coordinate;
		Region region = this.regionFinder.resolveRegion(regions, calculatedPosition, level);
		// Without a region no barriers are known, so the coordinate passes and no state changes.
		if (region == null) {
			return calculatedPosition;
		}
		if (this.lastLocation != null && this.lastLocation.getLevel() == level) {
			this.sameLevelCount += 1;
			BarrierDetector breachDetector = new BarrierDetector(this.getBarriersToCheck(region));
			List<Barrier> hitBarriers = breachDetector.findCrossedBarriers(calculatedPosition, this.lastLocation.getLatLng());
			Logger.Position.d("detected " + hitBarriers.size() + " barriers between the old and the new position");
			// Counters must be updated before isPassable so the current hit counts towards
			// passing.
			this.updateCounters(hitBarriers);
			if (hitBarriers.size() > 0) {
				if (this.isPassable(hitBarriers)) {
					Logger.Position.d("barrier(s) breached - latest position will be accepted");
				} else {
					Logger.Position.d("barrier(s) not breached - latest position will be blocked");
					// A blocked step returns the last accepted position and keeps its region, so
					// the next step is measured from there again.
					calculatedPosition = this.lastLocation.getLatLng();
					region = this.lastRegion;
				}
			}
		} else {
			// Barrier history from another level no longer applies, so it is dropped and the
			// position passes unchecked.
			this.sameLevelCount = 0;
			this.barrierCounters.clear();
		}
		this.lastLocation = new IndoorLocation(calculatedPosition, level);
		this.lastRegion = region;
		return this.lastLocation.getLatLng();
	}
}
