/*
 * Holds one key, value and comment triple as strings, each starting empty, with plain accessors
 * and no checks.
 */
package unnamed;

public class ItemInfo {
    private String key = "";
    private String value= "";
    private String comment = "";

    /**
     * The no-argument constructor leaves all three fields empty.
     */
    public ItemInfo(){}

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
