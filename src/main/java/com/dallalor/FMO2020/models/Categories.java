/*
 * Holds one int id and one String of category data as a mutable bean, with three constructors,
 * getters and setters.
 */
package com.dallalor.FMO2020.models;

public class Categories {
    int _id;
    String categories_data;

    public Categories(){

    }
    public Categories(int id, String categories_data) {
        this._id = id;
        this.categories_data = categories_data;
    }
    /**
     * Leaves _id at 0, so only the two-argument constructor or setID gives it a value.
     */
    public Categories( String categories_data) {

        this.categories_data = categories_data;
    }

    public int getID() {
        return _id;
    }

    public void setID(int id) {
        this._id = id;
    }

    public String getCategories_data() {
        return categories_data;
    }

    public void setCategories_data(String categories_data) {
        this.categories_data = categories_data;
    }
}
