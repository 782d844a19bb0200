/*
 * Orders ContactItem objects by indexLetter, ignoring case, so a sorts before B. The raw compare
 * casts both arguments and throws ClassCastException for any other type.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator for sorting contacts by their alphabetical index letter.
 * Uses case-insensitive string comparison.
 */
class ContactComparator implements Comparator {

    public int compareByIndex(ContactItem left, ContactItem right) {
        String leftIndex = left.indexLetter;
        String rightIndex = right.indexLetter;
        return leftIndex.compareToIgnoreCase(rightIndex);
    }

    @Override
    public int compare(Object o1, Object o2) {
        ContactItem itemLeft = (ContactItem) o1;
        ContactItem itemRight = (ContactItem) o2;
        return compareByIndex(itemLeft, itemRight);
    }
}
