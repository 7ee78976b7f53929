/*
 * Stores properties whose values may refer to other keys as ${name}, resolving those references on
 * each get.
 */
package app.properties;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderProperties implements PropertySource
{
	// Matches ${name} placeholders inside property values
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{([^}]+)\\}");
	private final Properties properties = new Properties();

	public void merge(PlaceholderProperties other)
	{
		// Keys present in other overwrite existing ones.
		properties.putAll(other.properties);
	}

	public void put(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public boolean isEmpty()
	{
		return properties.isEmpty();
	}

	public void load(InputStream stream) throws IOException
	{
		properties.load(stream);
	}

	@Override
	public String get(String key)
	{
		String value = properties.getProperty(key);
		if (value == null)
			return null;

		// Placeholders are resolved recursively; unknown ones become empty
		Matcher matcher = PLACEHOLDER_PATTERN.matcher(value);
		StringBuffer result = new StringBuffer();
		while (matcher.find())
		{
			String replacement = get(matcher.group(1));
			// appendReplacement gets an empty string and the value is appended directly, so $ or \
			// in a resolved value is copied literally. Example: a=x${b}y with b=1 resolves a to
			// x1y; with b unset it gives xy.
			matcher.appendReplacement(result, "");
			if (TextUtils.isEmpty(replacement))
				replacement = "";

			result.append(replacement);
		}

		matcher.appendTail(result);
		return result.toString();
	}
}
