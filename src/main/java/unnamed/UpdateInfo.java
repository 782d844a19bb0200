/*
 * Holds update details as plain fields with getters and setters. Integer fields start at -1 and
 * string fields start empty, which marks values that were never set. name and flags have setters
 * but no getters, so they can be written but not read back through this class.
 */
package unnamed;

public class UpdateInfo
{
	private int versionCode = -1;
	private int level = -1;
	private String url = "";
	private String name = "";
	private String description = "";
	private int type = -1;
	private String title = "";
	private int flags = -1;

	public int getVersionCode()
	{
		return versionCode;
	}

	public void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUrl()
	{
		return url;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getType()
	{
		return type;
	}

	public String getTitle()
	{
		return title;
	}
}
