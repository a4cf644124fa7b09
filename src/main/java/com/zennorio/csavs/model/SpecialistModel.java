/*
 * Extends UserModel with one int salePoint, which defaults to 0 when unset.
 */
package com.zennorio.csavs.model;

public class SpecialistModel extends UserModel {

    private int salePoint;

    public int getSalePoint() {
        return salePoint;
    }

    public void setSalePoint(int salePoint) {
        this.salePoint = salePoint;
    }
}
