/*
 * Describes one price option of a drink: code, title, optional description, Price, star number and
 * the unlimited and virtual flags. Drink.parseDrink creates these, passing the running description
 * count as the star number and the drink's unlimited flag.
 */
package com.accenture.msc.model.foodAndBeverage;

import android.text.Spanned;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Price;
import com.msccruises.mscforme.R;

public class DrinkPrice {

	private final String title;
	private final Spanned description;
	private final Price price;
	private final int starNumber;
	private final String code;
	private final boolean isUnlimited;
	private final boolean isVirtualPrice;

	public DrinkPrice(String code,String title,Spanned description,Price price,int starNumber,boolean isUnlimited,boolean isVirtualPrice) {
		this.code=code;
		this.title=title;
		this.description=description;
		this.price=price;
		this.starNumber=starNumber;
		this.isUnlimited=isUnlimited;
		this.isVirtualPrice=isVirtualPrice;
	}



	public String getCode() {
		return code;
	}

	public Spanned getDescription() {
		return description;
	}

	public Price getPrice() {
		return price;
	}

	/**
	 * For unlimited drinks with a title, puts the title into the "{title}" placeholder of the
	 * fb_price_per_day string resource. Otherwise it returns the title unchanged, which may be
	 * null. The unlimited branch needs the application instance to be available.
	 */
	public String getPriceTitle()
	{
		String price;
		if(isUnlimited&&title!=null){
			price=MscApplication.getInstance().getResources().getString(R.string.fb_price_per_day).replace("{title}", title);
		} else{
			price=title;
		}
		return price;
	}

	public int getStarNumber() {
		return starNumber;
	}

	public String getTitle() {
		return title;
	}

	public boolean isVirtualPrice() {
		return isVirtualPrice;
	}
}
