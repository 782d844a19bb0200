/*
 * Mutable short code and string value, bound to a fixed AttributionProvider owner.
 */
package unnamed;

class ShortStringEntry {
    final AttributionProvider owner;
    short code;
    String value;

    ShortStringEntry(AttributionProvider owner) {
        this.owner = owner;
    }
}
