/*
 * Holds named property sets, one per profile, filled from streams.
 */
package app.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ProfileRegistry
{
	final private static PlaceholderProperties EMPTY_PROPERTIES = new PlaceholderProperties();
	final private HashMap<String, PlaceholderProperties> propertySets = new HashMap<>();

	/**
	 * Loading the same name again adds to its existing set, with later keys winning.
	 */
	public void load(String name, InputStream stream) throws IOException
	{
		PlaceholderProperties properties = propertySets.get(name);
		if (properties == null)
		{
			properties = new PlaceholderProperties();
			propertySets.put(name, properties);
		}

		properties.load(stream);
	}

	// Unknown profiles yield a shared empty set
	public PlaceholderProperties profile(String name)
	{
		PlaceholderProperties properties = propertySets.get(name);
		if (properties != null)
			return properties;
		else
			return EMPTY_PROPERTIES;
	}
}
