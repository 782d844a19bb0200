/*
 * One website URL and its type text; ContactSyncer uses the type text as both label and type
 * source.
 */
package unnamed;

public class WebsiteEntry
{

	public String url;
	public String type;
}
