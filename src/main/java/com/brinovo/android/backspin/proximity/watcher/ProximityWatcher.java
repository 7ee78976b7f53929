package com.brinovo.android.backspin.proximity.watcher;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.proximity.ProximityModule;
import com.brinovo.android.backspin.proximity.listener.OnProximityEventListener;
import com.brinovo.android.backspin.proximity.model.ProximityEvent;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last distance of each watched beacon and turns changes into ENTER/EXIT events per
 * Distance threshold. It has no locking of its own; ProximityModule calls onScanResults under its
 * lock.
 */
public class ProximityWatcher {

	private ProximityModule module;
	/**
	 * Keyed by beacon identifier; a duplicate identifier keeps the beacon added last.
	 */
	private Map<String, Beacon> beacons;
	/**
	 * Holds only beacons present in the latest scan; a missing key reads as Double.MAX_VALUE.
	 */
	private Map<String, Double> lastDistances;
	private OnProximityEventListener listener;
	
	public ProximityWatcher(ProximityModule module) {
		this.beacons = new HashMap<>();
		this.lastDistances = new HashMap<>();
		this.module = module;
	}
	
	/**
	 * Adds beacons to the {@link ProximityWatcher}.
	 * 
	 * @param beacons the beacons to observe
	 * 
	 * @return the {@link ProximityWatcher}
	 */
	@NonNull
	public ProximityWatcher addBeacons(@NonNull List<Beacon> beacons) {
		this.beacons.putAll(toBeaconMap(beacons));
		return this;
	}
	
	/**
	 * Clears all beacons from proximity observation.
	 * 
	 * @return the {@link ProximityWatcher}
	 */
	@NonNull
	public ProximityWatcher clearBeacons() {
		this.beacons.clear();
		this.lastDistances.clear();
		return this;
	}
	
	/**
	 * Gets the beacons that have been added to the {@link ProximityWatcher}.
	 * 
	 * @return copy of the beacons that have been set, keyed by beacon identifier
	 */
	public Map<String, Beacon> getBeacons() {
		return new HashMap<>(this.beacons);
	}
	
	/**
	 * Gets the event listener that was set via {@code ProximityWatcher#setListener(OnProximityEventListener)}.
	 * 
	 * @return the {@link OnProximityEventListener}
	 */
	public OnProximityEventListener getListener() {
		return listener;
	}

	/**
	 * Should be called on each scan update to trigger ENTER/EXIT events.
	 * 
	 * @param scanResults the latest scan results
     */
	public void onScanResults(List<BeaconScanResult> scanResults) {
		for (BeaconScanResult scanResult : scanResults) {
			final String key = scanResult.getBeacon().getBeaconIdentifier();
			
			if (isWatching(key)) {
				final double lastDistance = getLastDistance(key);
				
				// Example: from 10 m to 5 m fires only ENTER NEAR (FAR was already entered). From
				// 5 m to 10 m fires EXIT NEAR. An unchanged distance fires nothing but is still
				// stored.
				if (scanResult.getDistance() > lastDistance) {
					notifyExits(scanResult.getBeacon(), lastDistance, scanResult.getDistance());
				} else if (scanResult.getDistance() < lastDistance) {
					notifyEntries(scanResult.getBeacon(), lastDistance, scanResult.getDistance());
				}
				
				lastDistances.put(key, scanResult.getDistance());
			}
		}
		
		// beacons missing from this scan are treated as out of range
		LinkedList<Map.Entry<String, Double>> lastDistances = new LinkedList<>(this.lastDistances.entrySet());
		
		// Loops over a copied entry list because the body removes from lastDistances. Removing
		// while iterating the map itself would throw ConcurrentModificationException.
		for (Map.Entry<String, Double> entry : lastDistances) {
			if (!containsBeacon(scanResults, entry.getKey())) {
				// Double.MAX_VALUE exits every threshold the beacon was inside. For example, a
				// last distance of 5 m fires EXIT NEAR, then EXIT FAR.
				notifyExits(this.beacons.get(entry.getKey()), entry.getValue(), Double.MAX_VALUE);
				this.lastDistances.remove(entry.getKey());
			}
		}
	}
	
	/**
	 * Sets the {@link OnProximityEventListener}
	 * 
	 * @param listener the {@link OnProximityEventListener}
	 * 
	 * @return the {@link ProximityWatcher}
	 */
	@NonNull
	public ProximityWatcher setListener(@NonNull OnProximityEventListener listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Starts the {@link ProximityWatcher}
	 * 
	 * @return the {@link ProximityWatcher}
	 */
	@NonNull
	public ProximityWatcher start() {
		// The result of addWatcher is dropped, so set the listener and beacons before start, or
		// the watcher silently stays unregistered.
		this.module.addWatcher(this);
		return this;
	}
	
	/**
	 * Stops the {@link ProximityWatcher}
	 * 
	 * @return the {@link ProximityWatcher}
	 */
	@NonNull
	public ProximityWatcher stop() {
		this.module.removeWatcher(this);
		return this;
	}

	private Map<String, Beacon> toBeaconMap(List<Beacon> beacons) {
		Map<String, Beacon> map = new HashMap<>();
		for (Beacon b : beacons) map.put(b.getBeaconIdentifier(), b);
		return map;
	}
	
	// walks the distances from farthest to nearest
	private void notifyEntries(Beacon beacon, double lastDistance, double newDistance) {
		// Once newDistance exceeds a threshold, every nearer one is exceeded too, so the loop
		// stops. A distance equal to a threshold counts as inside.
		for (int i = ProximityEvent.Distance.values().length - 1; i >= 0; --i) {
			if (newDistance <= ProximityEvent.Distance.values()[i].getMeters()) {
				if (lastDistance > ProximityEvent.Distance.values()[i].getMeters()) {
					fireEvent(beacon, ProximityEvent.Type.ENTER, ProximityEvent.Distance.values()[i]);
				}
			} else {
				break;
			}
		}
	}
	
	// walks the distances from nearest to farthest
	private void notifyExits(Beacon beacon, double lastDistance, double newDistance) {
		for (int i = 0; i < ProximityEvent.Distance.values().length; ++i) {
			// Once newDistance is within a threshold, every farther one is within too, so the loop
			// stops.
			if (newDistance > ProximityEvent.Distance.values()[i].getMeters()) {
				if (lastDistance <= ProximityEvent.Distance.values()[i].getMeters()) {
					fireEvent(beacon, ProximityEvent.Type.EXIT, ProximityEvent.Distance.values()[i]);
				}
			} else {
				break;
			}
		}
	}
	
	private void fireEvent(Beacon beacon, ProximityEvent.Type type, ProximityEvent.Distance distance) {
		OnProximityEventListener listener = this.listener;
		// Without a listener, events are dropped, but distances are still tracked.
		if (listener != null) {
			listener.onProximityEvent(new ProximityEvent(beacon, type, distance));
		}
	}

	private boolean isWatching(String key) {
		return beacons.keySet().contains(key);
	}

	private boolean containsBeacon(List<BeaconScanResult> scanResults, String beaconIdentifier) {
		for (BeaconScanResult scanResult : scanResults) {
			if (scanResult.getBeacon().getBeaconIdentifier().equals(beaconIdentifier)) return true;
		}
		
		return false;
	}

	private double getLastDistance(String key) {
		// An unseen beacon counts as infinitely far. Its first sighting at 5 m fires ENTER FAR,
		// then ENTER NEAR.
		return lastDistances.containsKey(key) ? lastDistances.get(key) : Double.MAX_VALUE;
	}
}
