/*
 * Holds the ship's live position: coordinate and speed strings, a heading angle, a localized
 * compass label, and up to two map images that show where the ship is. The constructor turns the
 * direction code into the label once, using the application's string resources. isValid,
 * showButton and getFirstMap each look at which of the two maps, detail and map, are present, and
 * decide from that what can be shown.
 */
package com.accenture.msc.model.velbelia;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.msccruises.mscforme.R;

public class ShipPositioning {

    private final String latitudeN;
    private final String longitudeE;
    private final int angle;
    private final String direction;
    private final String speed;
    /**
     * Either map may be null. isValid needs at least one of them, and showButton needs both.
     */
    private final Map detail;
    private final Map map;

    public ShipPositioning(String latitudeN, String longitudeE, int angle, String speed, Map detail, Map shipMapPositioning, String direction) {
        this.latitudeN = latitudeN;
        this.longitudeE = longitudeE;
        this.angle = angle;
        this.speed = speed;
        this.detail = detail;
        map = shipMapPositioning;

        // direction must be non-null; it is lower-cased, so "NE" and "ne" both match. A code that
        // is not one of the eight compass points, such as "nne", gets the north label.
        switch (direction.toLowerCase()) {
            case "n":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_n);
                break;
            case "ne":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_ne);
                break;
            case "e":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_e);
                break;
            case "se":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_se);
                break;
            case "s":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_s);
                break;
            case "sw":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_sw);
                break;
            case "w":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_w);
                break;
            case "nw":
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_nw);
                break;
            default:
                this.direction = MscApplication.getInstance().getString(R.string.ship_real_position_n);
                break;
        }
    }

    /**
     * A switch between the two views only makes sense when both maps exist.
     */
    public boolean showButton() {
        return getMap() != null && getDetail() != null;
    }

    public boolean isValid() {
        return map != null || detail != null;

    }

    /**
     * Returns map when showMap is true and map exists; otherwise it returns detail, or map when
     * detail is missing. For example, showMap true with map null and detail set gives detail. The
     * result is null only when both are null, and each call logs the angles as warnings.
     */
    public Map getFirstMap(boolean showMap) {
        Logger2.warn("Map Angle general: " + getAngle());
        if (map != null && showMap) {
            Logger2.warn("Map Angle map: " + map.getAngle());
            return map;
        } else {
            if (detail != null) {
                Logger2.warn("Map Angle detail: " + detail.getAngle());
                return detail;
            } else {
                return map;
            }
        }
    }

    public String getLatitudeN() {
        return latitudeN;
    }

    public String getLongitudeE() {
        return longitudeE;
    }

    public String getSpeed() {
        return speed;
    }

    public int getAngle() {
        return angle;
    }

    public String getDirection() {
        return direction;
    }

    public Map getDetail() {
        return detail;
    }

    public Map getMap() {
        return map;
    }

    /**
     * One map image, with the ship's position on it and the rotation angle to draw it at.
     */
    public static class Map {
        private final GraphicContext graphicContext;
        private final float positionX;
        private final float positionY;
        private final int angle;

        public Map(GraphicContext graphicContext, float positionX, float positionY, int angle) {
            this.graphicContext = graphicContext;
            this.positionX = positionX;
            this.positionY = positionY;
            this.angle = angle;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public float getPositionX() {
            return positionX;
        }

        public float getPositionY() {
            return positionY;
        }

        public int getAngle() {
            return angle;
        }
    }
}
