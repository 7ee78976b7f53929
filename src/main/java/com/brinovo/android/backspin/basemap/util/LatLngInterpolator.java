/*
 * Offers three ways to find the point a given fraction of the way from a to b. One follows the
 * great circle, one steps straight across latitude and longitude in degrees, and one does the same
 * but takes the longitude step the short way round across ±180.
 */
package com.brinovo.android.backspin.basemap.util;

import com.brinovo.android.backspin.common.model.position.LatLng;

/**
 * Interface for implementing location interpolator algorithms
 */
public interface LatLngInterpolator {

    /**
     * Interpolates LatLng between two LatLng points.
     *
     * @param fraction Fraction to interpolate to.
     * @param a        First LatLng coordinate.
     * @param b        Second LatLng coordinate.
     * @return Interpolated LatLng.
     */
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Spherical distance based interpolator.
     */
    class Spherical implements LatLngInterpolator {

        /**
         * Central angle in radians between two points given in radians, from the haversine
         * formula.
         */
        private double haversineAngle(double lat1, double lng1, double lat2, double lng2) {
            return 2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2.0), 2.0)
                    + Math.cos(lat1)
                    * Math.cos(lat2)
                    * Math.pow(Math.sin((lng1 - lng2) / 2.0), 2.0))
            );
        }

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat1 = Math.toRadians(a.getLatitude());
            double lng1 = Math.toRadians(a.getLongitude());
            double lat2 = Math.toRadians(b.getLatitude());
            double lng2 = Math.toRadians(b.getLongitude());

            double cosLat1 = Math.cos(lat1);
            double cosLat2 = Math.cos(lat2);

            double angle = haversineAngle(lat1, lng1, lat2, lng2);
            double sinAngle = Math.sin(angle);

            // sin(angle) is near zero both for nearly identical points and for nearly opposite
            // points. In either case a is returned unchanged instead of dividing by that value.
            if (sinAngle < 1E-6) { // too close distance, do not resolve
                return a;
            }

            // Spherical interpolation weights: fraction 0 gives factors 1 and 0 and so returns a,
            // and fraction 1 returns b.
            double aFactor = Math.sin((1 - fraction) * angle) / sinAngle;
            double bFactor = Math.sin(fraction * angle) / sinAngle;

            // Blends the two points as unit vectors in Cartesian form, then atan2 turns the vector
            // back into latitude and longitude.
            double x = aFactor * cosLat1 * Math.cos(lng1) + bFactor * cosLat2 * Math.cos(lng2);
            double y = aFactor * cosLat1 * Math.sin(lng1) + bFactor * cosLat2 * Math.sin(lng2);
            double z = aFactor * Math.sin(lat1) + bFactor * Math.sin(lat2);

            double latitude = Math.atan2(z, Math.sqrt(x * x + y * y));
            double longitude = Math.atan2(y, x);

            return new LatLng(Math.toDegrees(latitude), Math.toDegrees(longitude));
        }
    }

    /**
     * Linear multiplier-based interpolator.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Longitude is not wrapped, so from 170 to -170 the midpoint is 0 rather than 180.
            double lat = (b.getLatitude() - a.getLatitude()) * fraction + a.getLatitude();
            double lon = (b.getLongitude() - a.getLongitude()) * fraction + a.getLongitude();
            return new LatLng(lat, lon);
        }
    }

    /**
     * Linear multiplier-based fixed interpolator.
     * Fixes inconsistent behavior at the dateline/lng to -lng switch
     */
    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.getLatitude() - a.getLatitude()) * fraction + a.getLatitude();
            double lon_diff = b.getLongitude() - a.getLongitude();
            // For 170 to -170 the difference of -340 becomes 20, so fraction 0.5 gives 180. The
            // result is not wrapped, so fraction 0.75 gives 185.
            if (Math.abs(lon_diff) > 180) {
                lon_diff = lon_diff - Math.signum(lon_diff) * 360;
            }
            double lon = lon_diff * fraction + a.getLongitude();
            return new LatLng(lat, lon);
        }
    }
}
