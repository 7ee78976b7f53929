/*
 * Forms a node in a drink category tree with child categories, drinks, a name, an optional icon
 * font, color and link. The tag constructor takes its name from a localized string and leaves icon
 * and color null. getAllElements flattens one level of the tree into a new unnamed category. The
 * alcoholic and unlimited checks judge a category only by its first drink. showItems tells whether
 * the tree is shallow enough to list drinks directly.
 */
package com.accenture.msc.model.foodAndBeverage;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FandBCategory implements Aggregation.Element,Serializable{

	public enum DrinkCategoryTag implements Serializable{
		UNLIMITED,ALCHOLIC,NOTALCHOLIC
	}
	
	private final List<FandBCategory> categories = new ArrayList<>();
	private final List<Drink> drinks = new ArrayList<>();
	private final String name;
	private final String iconFont;
	private final String color;
	/**
	 * Not set by any constructor; it stays null until setLink is called.
	 */
	private QrCodeLink link;

	/**
	 * Each of the three tags maps to its own string resource. The name is the translated text, not
	 * the tag itself.
	 */
	public FandBCategory(DrinkCategoryTag type){
		String rTool_categoryTag = null;
		switch (type) {
			case UNLIMITED:
				rTool_categoryTag = MscApplication.getInstance().getString(R.string.food_and_beverage_unlimited);
				break;
			case ALCHOLIC:
				rTool_categoryTag = MscApplication.getInstance().getString(R.string.food_and_beverage_alcoholic);
				break;
			case NOTALCHOLIC:
				rTool_categoryTag = MscApplication.getInstance().getString(R.string.food_and_beverage_non_alcoholic);
				break;
		}
		name = rTool_categoryTag;
		iconFont=null;
		color=null;
	}

	public FandBCategory(String name) {
		this(name,null,null);
	}
	
	public FandBCategory(String name,String iconFont,String color) {
		this.name = name;
		this.iconFont=iconFont;
		this.color=color;
	}	

	public void add(Drink element) {
		drinks.add(element);
	}

	public void add(FandBCategory element) {
		categories.add(element);
	}
	
	/**
	 * Copies the drinks of the direct children first, then this category's own drinks, into a new
	 * category named "". Drinks of grandchildren are not included, and child categories themselves
	 * are not copied.
	 */
	public FandBCategory getAllElements(){
		FandBCategory toReturn=new FandBCategory("");
		for(FandBCategory temp:categories){
			for(Drink temp2:temp.getDrinks()){
				toReturn.add(temp2);
			}
		}
		for(Drink temp:drinks){
			toReturn.add(temp);
		}
		return toReturn;
	}

	public List<FandBCategory> getCategories() {
		return categories;
	}

	public String getColor() {
		return color;
	}

	public List<Drink> getDrinks() {
		return drinks;
	}

	public String getIconFont() {
		return iconFont;
	}

	public QrCodeLink getLink() {
		return link;
	}

	public String getName() {

		return name;

	}

	/**
	 * Only the first drink decides the result. An empty category returns false from isAlcholic,
	 * isNotAlcholic and isUnlimited, so it counts as neither alcoholic nor non-alcoholic.
	 */
	public boolean isAlcholic(){
		if(drinks.size()>0){
			return drinks.get(0).isAlcholic();
		}
		return false;
	}
	public boolean isNotAlcholic(){
		if(drinks.size()>0){
			return !drinks.get(0).isAlcholic();
		}
		return false;
	}
	public boolean isUnlimited(){
		if(drinks.size()>0){
			return drinks.get(0).isUnlimited();
		}
		return false;
	}

	public void setLink(QrCodeLink link) {
		this.link = link;
	}

	/**
	 * True with no children, or with exactly one child that has no children of its own. False with
	 * two or more children, or with a single child that has its own subcategories.
	 */
	public boolean showItems() {
		if(getCategories().isEmpty()) return true;
		if(getCategories().size()>1) return false;
		if(getCategories().get(0).getCategories().isEmpty()) return true;
		return false;
	}
}
