/*
 * Mutable pair of shorts bound to a fixed AttributionProvider owner; both start at zero.
 */
package unnamed;

class ShortPairRecord {
    final AttributionProvider owner;
    short first;
    short second;

    ShortPairRecord(AttributionProvider owner) {
        this.owner = owner;
    }
}
