package com.brinovo.android.backspin.proximity.model;

import com.brinovo.android.backspin.common.model.Beacon;

/**
 * Has no setters; the constructor sets every field once.
 */
public class ProximityEvent {
	private Beacon beacon;
	private Type type;
	private Distance distance;
	
	/**
	 * Creates a new ProximityEvent.
	 * 
	 * @param beacon the beacon that triggered the event
	 * @param type the type of proximity event
	 * @param distance the distance of interest
	 */
	public ProximityEvent(Beacon beacon, Type type, Distance distance) {
		this.beacon = beacon;
		this.type = type;
		this.distance = distance;
	}
	
	/**
	 * Gets the beacon that triggered the event.
	 */
	public Beacon getBeacon() {
		return beacon;
	}
	
	/**
	 * Gets the distance of interest.
	 */
	public Distance getDistance() {
		return distance;
	}
	
	/**
	 * Gets the type of proximity event. 
	 */
	public Type getType() {
		return type;
	}
	
	@Override
	public String toString() {
		// Dereferences the beacon, so an event built with a null beacon throws here.
		return "ProximityEvent{beacon="+beacon.getMajor()+":"+beacon.getMinor()+", type="+type+", distance="+distance+"}";
	}
	
	/**
	 * Type of proximity trigger.
	 */
	public enum Type {
		/**
		 * User enters the trigger distance
		 */
		ENTER,
		
		/**
		 * User exits the trigger distance
		 */
		EXIT
	}
	
	/**
	 * Distance that triggered the proximity event. 
	 */
	public enum Distance {
		/**
		 * Declared from nearest to farthest. ProximityWatcher walks values() by index and relies
		 * on these meters rising in this order.
		 */
		IMMEDIATE(1.0),
		NEAR(8.0),
		FAR(25.0);
		
		private double meters;
		Distance(double meters) { this.meters = meters; }
		
		/**
		 * Gets the trigger distance of the event.
		 */
		public double getMeters() {
			return meters;
		}
	}
}
