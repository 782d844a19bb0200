/*
 * Mutable holder of two ints and a short, tied to one AttributionProvider.
 */
package unnamed;

class ShortIntRecord {
    final AttributionProvider owner;
    int low;
    int high;
    short kind;

    ShortIntRecord(AttributionProvider owner) {
        this.owner = owner;
    }
}
