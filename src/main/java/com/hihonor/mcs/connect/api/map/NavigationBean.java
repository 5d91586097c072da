/*
 * Holds one navigation guide update as a mutable bean: a distance with its unit, an operation
 * string, a destination and a turn image bitmap. MapClient.updateNavGuideInfo takes it as its
 * argument. Every field starts null, is filled through its setter and is never validated.
 */
package com.hihonor.mcs.connect.api.map;

import android.graphics.Bitmap;

/**
 * The bean class for map navigation info.
 *
 */
public class NavigationBean {

    private String distance;

    private String distanceUnit;

    private String operation;

    private String destination;

    private Bitmap turnImage;

    public String getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getOperation() {
        return operation;
    }

    public String getDestination() {
        return destination;
    }

    public Bitmap getTurnImage() {
        return turnImage;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setTurnImage(Bitmap turnImage) {
        this.turnImage = turnImage;
    }

    @Override
    public String toString() {
        // The bitmap is printed through Bitmap.toString, which shows the object reference and not
        // the image, and any unset field appears as the word null.
        return "NavigationBean{" +
            "distance=" + distance +
            ", distanceUnit=" + distanceUnit +
            ", operation=" + operation +
            ", destination=" + destination +
            ", turnImage=" + turnImage +
            '}';
    }
}
