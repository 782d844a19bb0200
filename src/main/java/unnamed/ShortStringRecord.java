/*
 * Holds a short code with a string value; the owner is fixed at construction.
 */
package unnamed;

class ShortStringRecord {
    final AttributionProvider owner;
    short code;
    String value;

    ShortStringRecord(AttributionProvider owner) {
        this.owner = owner;
    }
}
