/*
 * A mutable pair of strings, both null until assigned.
 */
package unnamed;

public class StringPair
{
	public String first = null;
	public String second = null;
}
