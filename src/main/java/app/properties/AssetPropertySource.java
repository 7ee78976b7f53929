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

	public AssetPropertySource(String path)
	{
		try
		{
			InputStream stream = MscApplication.getInstance2().getAssets().open(path);
			InputStreamReader reader = new InputStreamReader(stream);

			registry = BaseApplication.getGsonHelper().fromJson(reader, ProfileRegistry.class);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void selectProfile(String profile)
	{
		PlaceholderProperties properties = registry.profile(profile);
		if (properties.isEmpty())
			properties = registry.profile("default");

		values.merge(properties);
	}

	@Override
	public String get(String key)
	{
		return values.get(key);
	}
}
