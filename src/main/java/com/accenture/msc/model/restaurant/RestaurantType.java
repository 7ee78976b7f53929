/*
 * Describes a restaurant category with a display name and an icon taken from the app resources.
 * The enum constructor and the string constructor both pick the name and icon for Complimentary or
 * YachtClub, and use Thematic for anything else. The third constructor takes all three values
 * directly. builder filters raw strings first and returns null for unknown categories, and getTag
 * gives a short code for each type.
 */
package com.accenture.msc.model.restaurant;

import android.graphics.drawable.Drawable;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

public class RestaurantType {

    public enum Type {

        Complimentary, Thematic, YachtClub
    }

    private final String name;
    private final Drawable image;
    private final Type type;

    public RestaurantType(Type type) {
        this.type = type;
        switch (type) {

            case Complimentary:
                name = MscApplication.getInstance().getResources().getString(R.string.complimentary_restaurant);
                image = MscApplication.getInstance().getResources()
                        .getDrawable(R.drawable.restaurant_complementary_category);
                break;

            case YachtClub:
                name = MscApplication.getInstance().getResources().getString(R.string.yacht_club_restaurant);
                image = MscApplication.getInstance().getResources().getDrawable(R.drawable.yatch);
                break;

            default:
                name = MscApplication.getInstance().getResources().getString(R.string.restaurant_thematic);
                image = MscApplication.getInstance().getResources().getDrawable(R.drawable.tematic);
                break;
        }
    }

    /**
     * Matching ignores case, and any string other than "complimentary" or "yachtclub" becomes
     * Thematic; type must not be null.
     */
    public RestaurantType(String type) {
        switch (type.toLowerCase()) {

            case "complimentary":
                this.type = Type.Complimentary;
                name = MscApplication.getInstance().getResources().getString(R.string.complimentary_restaurant);
                image = MscApplication.getInstance().getResources()
                        .getDrawable(R.drawable.restaurant_complementary_category);
                break;
            case "yachtclub":
                this.type = Type.YachtClub;
                name = MscApplication.getInstance().getResources().getString(R.string.yacht_club_restaurant);
                image = MscApplication.getInstance().getResources().getDrawable(R.drawable.yatch);
                break;
            default:
                this.type = Type.Thematic;
                name = MscApplication.getInstance().getResources().getString(R.string.restaurant_thematic);
                image = MscApplication.getInstance().getResources().getDrawable(R.drawable.tematic);
                break;
        }
    }

    public RestaurantType(String name, Type type, Drawable image) {
        this.name = name;
        this.type = type;
        this.image = image;
    }

    /**
     * Accepts only "complimentary", "yachtclub" and "speciality" in any case, and returns null
     * otherwise. "speciality" falls to the constructor's default branch, so it becomes Thematic.
     */
    public static RestaurantType builder(String type) {
        if (type == null) {
            return null;
        }
        switch (type.toLowerCase()) {

            case "complimentary":
            case "yachtclub":
            case "speciality":
                return new RestaurantType(type);
            default:
                return null;
        }
    }

    /**
     * Falls back to the placeholder drawable when no image was given, which only the
     * three-argument constructor allows.
     */
    public Drawable getImage() {
        return image == null ? BitmapUtils.loadDrawable(MscApplication.getInstance(), R.drawable.placeholder) : image;
    }

    public String getName() {
        return name;
    }

    /**
     * Two-letter codes: Complimentary gives "CL", Thematic gives "TH" and YachtClub gives "FL".
     */
    public String getTag() {
        switch (type) {

            case Complimentary:
                return "CL";
            case Thematic:
                return "TH";
            case YachtClub:
                return "FL";
            default:
                return null;
        }
    }

    public Type getType() {
        return type;
    }
}
