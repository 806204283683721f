/*
 * Empty package-private base class that the public data model wrappers extend.
 */
package app.data.model;

class BaseModel {
    public BaseModel() {

    }
}
