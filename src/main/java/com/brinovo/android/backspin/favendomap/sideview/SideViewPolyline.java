/*
 * Wraps the list of projected side-view points passed to ShipView.setPolyline, keeping the
 * caller's list as given.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import com.brinovo.android.backspin.common.model.position.Point;

import java.util.List;

public class SideViewPolyline {

	private List<Point> points;

	public SideViewPolyline(List<Point> polyline) {
		this.points = polyline;
	}

	public List<Point> getPoints() {
		return this.points;
	}
}
