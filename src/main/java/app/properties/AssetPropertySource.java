/*
 * Loads a ProfileRegistry from a JSON asset and builds one property set by merging selected
 * profiles. selectProfile accumulates, so later selections override earlier keys; setEnvironment
 * and setFlavor simply call it.
 */
package app.properties;

import app.common.BaseApplication;

import com.accenture.msc.MscApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetPropertySource implements PropertySource
{
	private final PlaceholderProperties values = new PlaceholderProperties();
	private final ProfileRegistry registry;

	/**
	 * Any I/O failure while opening or reading the asset is rethrown unchecked, so construction
	 * fails outright.
	 */
	public AssetPropertySource(String path)
	{
		try
		{
			try (InputStream stream = MscApplication.getInstance().getAssets().open(path);
				InputStreamReader reader = new InputStreamReader(stream))
			{
				registry = BaseApplication.getGsonHelper().fromReader(reader, ProfileRegistry.class);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void selectProfile(String profile)
	{
		// A selected base URL (rather than a profile name) is the value of ${shipServerBaseUrl}
		if (profile != null && profile.startsWith("http"))
			values.put("shipServerBaseUrl", profile);
		// An unregistered or empty profile, a URL among them, falls back to the default profile.
		PlaceholderProperties properties = registry.profile(profile);
		if (properties.isEmpty())
			properties = registry.profile("default");

		values.merge(properties);
	}

	public void setEnvironment(String profile)
	{
		selectProfile(profile);
	}

	public void setFlavor(String profile)
	{
		selectProfile(profile);
	}

	@Override
	public String get(String key)
	{
		return values.get(key);
	}
}
