/*
 * Groups drinks into a two-level tree under a root category named by the food_beverage_drinks
 * string. Each drink goes into exactly one tag subcategory. getDrinkCategory creates a subcategory
 * the first time its tag is seen, so subcategory order follows the first drink with each tag.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.msccruises.mscforme.R;

import java.util.HashMap;
import java.util.List;

public class Drinks extends Aggregation<FandBCategory>{

	/**
	 * Holds one category per tag. Only the list constructor fills it, together with the root's
	 * children.
	 */
	private final HashMap<FandBCategory.DrinkCategoryTag, FandBCategory> categoryHashMap=new HashMap<>();

	public Drinks(){
		super();
	}
	
	public Drinks(List<Drink> drinks){
		super();
		FandBCategory rootCategory=new FandBCategory(MscApplication.getInstance().getResources().getString(R.string.food_beverage_drinks), null,null);
		add(rootCategory);
		FandBCategory.DrinkCategoryTag type;
		for(Drink element:drinks){
			// Unlimited is checked first, so an unlimited alcoholic drink is filed under UNLIMITED
			// only.
			if(element.isUnlimited()){
				type= FandBCategory.DrinkCategoryTag.UNLIMITED;
			} else if(element.isNonAlcholic()){
				type= FandBCategory.DrinkCategoryTag.NOTALCHOLIC;
			}else if(element.isAlcholic()){
				type= FandBCategory.DrinkCategoryTag.ALCHOLIC;
			} else continue;

			getDrinkCategory(type,rootCategory).add(element);
		}
	}

	/**
	 * Looks up the tag's category, or creates it, registers it in the map and appends it to the
	 * root. Later drinks with the same tag join the same instance.
	 */
	private FandBCategory getDrinkCategory(FandBCategory.DrinkCategoryTag type, FandBCategory rootCategory) {
		FandBCategory toReturn=categoryHashMap.get(type);
		if(toReturn==null) {
			toReturn=new FandBCategory(type);
			categoryHashMap.put(type,toReturn);
			rootCategory.add(toReturn);
		}
		return toReturn;
	}

	/**
	 * Relies on the root category being the first element, as the list constructor adds it.
	 * Returns the root's tag subcategories.
	 */
	public List<FandBCategory> getCategoryList(){
		return get(0).getCategories();
	}
}
