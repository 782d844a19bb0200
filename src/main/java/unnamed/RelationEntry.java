/*
 * One relation: the type text, which is used as the label, and the related name.
 */
package unnamed;

public class RelationEntry {

	public String type;
	public String name;
}
