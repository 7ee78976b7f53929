package app.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.ReflectionUtils;
import com.accenture.msc.MscApplication;

import java.util.Locale;

/**
 * resources overlaying ship specific drawables and remote texts on the default ones
 */
public class RemoteResources extends Resources {
    /**
     * constructor symmetrical to the super class
     * @param assets passed to the super costructor
     * @param metrics passed to the super costructor
     * @param config passed to the super costructor
     */
    public RemoteResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * @param id resource identifier
     * @return resource name
     */
    private String resourceEntryName(int id) {
        return super.getResourceEntryName(id);
    }

    /**
     * forwards the message to the user tracker
     * @param message logged text content
     */
    public static void logMessage(String message) {
        MscApplication.getUserTracker().log(message);
    }


    /**
     * @param name resource symbolic name
     * @return associated resource id
     */
    @DrawableRes
    private int drawableId(String name) {
        // getIdentifier returns 0 when no resource has this name, so callers test for a value
        // above 0.
        return this.getIdentifier(name, "drawable", MscApplication.getInstance().getPackageName());
    }

    /**
     * @param name resource symbolic name
     * @return associated resource id
     */
    @StringRes
    private int stringId(String name) {
        return this.getIdentifier(name, "string", MscApplication.getInstance().getPackageName());
    }

    /**
     * @param id resource id
     * @param context context to search resources into
     * @return resource id of the corresponding customized resource
     */
    public static
    @DrawableRes
    int shipDrawableId(int id, Context context) {
        // Ship variants are named as lowercased ship code, "_" and entry name, e.g. ship code "AB"
        // and entry "icon" look up "ab_icon"; the given id is kept when none exists.
        String shipCode = (MscApplication.getConfiguration() == null) ? null : MscApplication.getConfiguration().getShipCode();

        // getResourceEntryName throws Resources.NotFoundException for an unknown id, even when
        // there is no ship code.
        String name = context.getResources().getResourceEntryName(id);
        if (shipCode != null) {
            String shipName = shipCode.toLowerCase(Locale.ROOT) + "_" + name;
            int shipId = context.getResources().getIdentifier(shipName, "drawable", MscApplication.getInstance().getPackageName());
            if (shipId > 0) {
                id = shipId;
            }
        }
        return id;
    }

    /**
     *
     * @return remote resources context ready for dynamic load
     */
    public static RemoteResources install(RemoteResources remoteResources, Resources base) {
        // Creation failures are only logged; the null result makes the caller fall back to the
        // base resources.
        if (remoteResources == null) {
            try {
                remoteResources = new RemoteResources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        if (remoteResources != null) {
            remoteResources.injectImpl(base);
        }
        return remoteResources;
    }

    /**
     * finds resources customized for the current ship code
     * @param id entry name of the resource required
     * @return drawable related to the resources of the current ship, or null
     */
    public Drawable shipDrawable(String id) {

        // Returns null when there is no ship code, no variant drawable, or loading it throws, so
        // callers fall back to the generic drawable.
        String shipCode = (MscApplication.getConfiguration() == null) ? null : MscApplication.getConfiguration().getShipCode();

        Drawable ret = null;

        if (shipCode != null) {
            try {
                id = shipCode.toLowerCase(Locale.ROOT) + "_" + id;
                int drawableId = drawableId(id);
                if (drawableId > 0)
                    ret = super.getDrawable(drawableId);
            } catch (Exception ex) {
                Logger2.errorWithTag("RemoteResources", "Exception", ex);
            }

        }
        return ret;
    }

    /**
     * found resources customized for the current ship code
     * @param id of the resource required
     * @return drawable related to the resources of the current ship or general icon
     */
    @Override
    public Drawable getDrawable(int id) {
        // The ship variant wins; the requested id is loaded only when no variant exists.
        String name = resourceEntryName(id);
        Drawable ret = shipDrawable(name);
        if (ret == null)
            ret = super.getDrawable(id);
        return ret;
    }

    /**
     * found resources customized for the current ship code
     * @param id of the resource required
     * @return drawable related to the resources of the current ship or general icon
     */
    @Override
    public Drawable getDrawable(int id, @Nullable Resources.Theme theme) {
        String name = resourceEntryName(id);
        Drawable ret = shipDrawable(name);
        if (ret == null)
            ret = super.getDrawable(id, theme);
        return ret;
    }

    @Override
    public @NonNull
    CharSequence getText(@StringRes int id) {
        return getText(id, null);
    }

    @Override
    public CharSequence getText(@StringRes int id, CharSequence def) {
        // Lookup order: remote text for "SHIP.name", bundled string named "SHIP.name", remote text
        // for the plain name, then the resource itself. Unlike drawables, the ship code keeps its
        // case and uses "." as separator.
        CharSequence ret = null;
        String shipCode = null;
        String languageCode = null;

        // A configuration failure is logged and leaves both codes null, so only the bundled text
        // is returned.
        try {
            languageCode = (MscApplication.getConfiguration().getBootstrapReal() == null) ? null : MscApplication.getConfiguration().getBootstrapReal().getLanguage().getLanguageCode();
            shipCode = MscApplication.getConfiguration().getShipCode();

        } catch (Exception ex) {
            Logger2.errorWithTag("RemoteResources", "get configuration Exception: ", ex);
        }
        String name;
        try {
            name = resourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            if (def == null) throw e;
            return def;
        }
        if (shipCode != null) {
            String shipName = shipCode + "." + name;
            if (languageCode != null)
                ret = MscApplication.getUserTracker().getTranslation(languageCode, shipName);
            if (ret == null) {
                int shipId = stringId(shipName);
                if (shipId > 0) {
                    ret = super.getText(shipId);
                }
            }
        }
        if (ret == null) {
            if (languageCode != null)
                ret = MscApplication.getUserTracker().getTranslation(languageCode, name);
        }
        // Returns def when id does not resolve.
        if (ret == null) ret = super.getText(id, def);
        return ret;
    }

    /**
     * Injects the resources implementation of the given resources
     * into this resources instance.
     *
     * @param original The resources to be copied from
     */
    public void injectImpl(Resources original) {
        try {
            // Resources has no public way to swap its implementation, so it is copied by
            // reflection; this instance then shares the original's assets and configuration.
            // Failures are only logged.
            final Object resourcesImpl = ReflectionUtils.invokeMethod(Resources.class, "getImpl", original);
            ReflectionUtils.invokeMethod(Resources.class, "setImpl", this, resourcesImpl);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
