/*
 * Holds one drink offer read from JSON, with its price options, booking summary and the restaurant
 * and valralia recap items that turn it into a package. parseDrink reads the plain fields and
 * builds the DrinkPrice list. It then builds the drink and attaches the no-bookable reason, the
 * booking and the recap items through setters and addPackItem. Terms, alcoholic terms and pin come
 * from the caller, not from the element. The reservation, booking and package queries all walk the
 * same packages list and treat a null list as empty.
 */
package com.accenture.msc.model.foodAndBeverage;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.passenger.PassengerBooking;
import com.accenture.msc.model.restaurant.Restaurant;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Drink offer. It counts as a package once at least one recap item (restaurant or valralia) is
 * attached, and the packages list is created only when first needed.
 */
public class Drink implements Aggregation.Element,Serializable {

	private final String name;
	private final Spanned description;
	private final boolean bookable;
	private final boolean isCabin;
	private final boolean alcholic;
	private final boolean unlimited;
	private final String id;
	/**
	 * Stays null until addPackItem or getPackages creates it, so every method that reads it checks
	 * for null first.
	 */
	private List<FandBRecapInterface> packages;
	private final Spanned termsAndConditions;
	private final Spanned alcoholicTAndC;
	private final String pin;
	private final GraphicContext graphicContext;
	private final int maxAge;
	private final int minAge;
	private final boolean hasDetail;
	private final int serviceChargePercentage;
	/**
	 * Not final because getCategory replaces a null category with an empty string and keeps it.
	 */
	private String category;
	private final List<DrinkPrice> prices;
	/**
	 * Set after construction by parseDrink through setNoBookableReason.
	 */
	private NoBookableReason noBookableReason;
	/**
	 * Null when the JSON has no booking, because DrinkLight.parse returns null for a null element.
	 */
	private DrinkLight booking;
	private final Spanned disclaimer;
	private final Spanned chargeDisclaimer;
	private final boolean hasVirtualPrice;
	
	public Drink(GraphicContext graphicContext, String name, boolean isCabin, Spanned description,
			String id, boolean alcholic, boolean unlimited, String category,  Spanned termsAndConditions,
			boolean bookable, Spanned alcoholicTAndC,String pin,int maxAge,int minAge,boolean hasDetail,int serviceChargePercentage,List<DrinkPrice> prices
			,Spanned disclaimer,Spanned chargeDisclaimer,boolean hasVirtualPrice) {
		this.name = name;
		this.description = description;
		this.bookable = bookable;
		this.isCabin = isCabin;
		this.alcholic = alcholic;
		this.unlimited = unlimited;
		this.id = id;
		this.termsAndConditions = termsAndConditions;
		this.alcoholicTAndC = alcoholicTAndC;
		this.graphicContext = graphicContext;
		this.maxAge=maxAge;
		this.category=category;
		this.pin=pin;
		this.minAge=minAge;
		this.serviceChargePercentage=serviceChargePercentage;
		this.hasDetail=hasDetail;
		this.prices=prices;
		this.disclaimer=disclaimer;
		this.chargeDisclaimer=chargeDisclaimer;
		this.hasVirtualPrice=hasVirtualPrice;
	}

	/**
	 * Builds a drink from an id alone, with every flag false, both ages 0, no service charge and
	 * an empty mutable price list. Note that maxAge is 0 here, while parseDrink defaults it to
	 * 9999.
	 */
	@Deprecated
	public Drink(String id) {
		this(null, null,false, null, id, false, false, null, null,
				false, null,null,0,0,false,0,new ArrayList<DrinkPrice>(),null,null,false);
	}


	@SuppressWarnings("deprecation")
	public static Drink parseDrink(JsonElement value,
			Spanned termsAndConditions,Spanned alcoholicTAndC,String pin) {
		GraphicContext graphicContext = GraphicContext
				.parseTotal(value);
		boolean isCabin = JsonUtils.getBoolean(value,"isCabin");
		boolean alcholic=JsonUtils.getBoolean(value, "alcoholic");
		boolean unlimited=JsonUtils.getBoolean(value, "unlimited");
		boolean bookable = BookableUtils.isBookable(value); 
		String name=JsonUtils.getStringIfPrimitive(value, "name");
		Spanned description=JsonUtils.getHtml(value, "description");
		String id=JsonUtils.getStringIfPrimitive(value, "id");
		String category=JsonUtils.getStringIfPrimitive(value, "category");
		Spanned disclaimer=JsonUtils.getHtml(value, "disclaimer");
		Spanned chargeDisclaimer=JsonUtils.getHtml(value, "paxChargeDisclaimer");

		// Missing age limits fall back to a 0 to 9999 range, so an element without limits puts no
		// practical bound on age.
		int maxAge=JsonUtils.getIntOrDefault(value, "maxAge",9999);
		int minAge=JsonUtils.getIntOrDefault(value, "minAge",0);
		int serviceChargePercentage=JsonUtils.getIntOrDefault(value, "serviceChargePercentage",0);

		boolean hasDetail=JsonUtils.getBooleanOrDefault(value, "hasDetail",false);
		List<DrinkPrice> prices=new ArrayList<>();
		// position becomes each DrinkPrice's star number and only grows for prices that carry a
		// description. For three prices whose second and third have descriptions, the stars are 0,
		// 1, 2. If the second has none, they are 0, 0, 1.
		int position=0;
		boolean first=true;
		boolean hasVirtualPrice=false;
		for(JsonElement element:JsonUtils.getArray(value, "prices")){
			String code=JsonUtils.getStringIfPrimitive(element, "code");
			String title=JsonUtils.getStringIfPrimitive(element, "title");
			// One flagged price is enough to mark the whole drink as having a virtual price.
			boolean isVirtualPrice=JsonUtils.getBooleanOrDefault(element, "isVirtualPrice",false);
			if(isVirtualPrice) hasVirtualPrice=true;
			//the first price carries no description
			Spanned description_price=first ? null : JsonUtils.getHtml(element, "description");
			if(description_price != null)position++;
			// Price.parse gets null when the price has no "price" member, and the result then
			// depends on Price.parse.
			Price price=Price.parse(JsonUtils.getElement(element, "price", null));
			// The drink's unlimited flag is copied into each price so that getPriceTitle can build
			// the per-day title.
			prices.add(new DrinkPrice(code,title,description_price,price,position,unlimited,isVirtualPrice));
			first=false;
		}
		Drink toReturn=new Drink(graphicContext, name,isCabin, description, id, alcholic, unlimited,category, termsAndConditions, bookable,
				alcoholicTAndC,pin,maxAge,minAge,hasDetail,serviceChargePercentage,prices,disclaimer,chargeDisclaimer,hasVirtualPrice);
		// A missing reason becomes the literal "NONE" rather than null.
		toReturn.setNoBookableReason(new NoBookableReason(JsonUtils.getStringOrDefault(value, "noBookableReason","NONE")));
		toReturn.setBooking(DrinkLight.parse(JsonUtils.getElement(value, "booking",null)));
		//restaurant
		for(JsonElement restaurant:JsonUtils.getArray(value, "restaurants")){
			// Each restaurant entry becomes a recap around a Restaurant built only from its id and
			// name. These recaps go into packages in array order.
			FandBRestaurantRecap recapToAdd=new FandBRestaurantRecap(new Restaurant(JsonUtils.getStringIfPrimitive(restaurant, "restaurantId"), JsonUtils.getStringIfPrimitive(restaurant, "name")));
			toReturn.addPackItem(recapToAdd);
		}
		//valralia
		ValraliaShowReference valraliaShowReference = ValraliaShowReference.parseReference(JsonUtils.getElement(value,"valralia",null));
		// At most one valralia recap is added, and it comes after all restaurant recaps.
		if(valraliaShowReference!=null){
			FandBValraliaRecap fandBValraliaRecap = new FandBValraliaRecap(valraliaShowReference);
			toReturn.addPackItem(fandBValraliaRecap);
		}
		return toReturn;
	}

	/**
	 * Creates the list on first use. Duplicates are not checked, so adding the same item twice
	 * lists it twice.
	 */
	public void addPackItem(FandBRecapInterface packItem){
		if(packages==null){
			packages=new ArrayList<>();
		}
		packages.add(packItem);
	}

	public Spanned getAlcoholicTAndC() {
		return alcoholicTAndC;
	}

	public DrinkLight getBooking() {
		return booking;
	}
	
	/**
	 * Never returns null. A null category is replaced by "" and stored.
	 */
	public String getCategory() {
		if(category==null) category="";
		return category;
	}

	public Spanned getChargeDisclaimer() {
		return chargeDisclaimer;
	}

	public Spanned getDescription() {
		return description;
	}

	public Spanned getDisclaimer() {
		return disclaimer;
	}

	public GraphicContext getGraphicContext() {
		return graphicContext;
	}

	public String getId() {
		return id;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public int getMinAge() {
		return minAge;
	}

	public String getName() {
		return name;
	}

	public NoBookableReason getNoBookableReason() {
		return noBookableReason;
	}

	/**
	 * Returns the internal list itself, creating it if needed. Items added through it therefore
	 * count for isPackage and the other package queries.
	 */
	public List<FandBRecapInterface> getPackages() {
		if(packages==null){
			packages=new ArrayList<>();
		}
		return packages;
	}

	public String getPin() {
		return pin;
	}

	public List<DrinkPrice> getPrices() {
		return prices;
	}

	/**
	 * Collects the non-null reservation ids of the recap items in package order. The result is
	 * empty when no items are attached.
	 */
	public List<String> getReservationIdsList() {
		List<String> toReturn = new ArrayList<>();
		if(packages == null) return toReturn;
		for (FandBRecapInterface item:packages){
			if (item.getReservationId() != null) {
				toReturn.add(item.getReservationId());
			}
		}
		return toReturn;
	}

	/**
	 * Returns the bare number as text with no percent sign; 15 becomes "15" and a missing value
	 * becomes "0".
	 */
	public String getServiceCharge() {
		return String.valueOf(serviceChargePercentage);
	}

	/**
	 * Flattens the restaurant bookings of every recap item into one new list, keeping item order.
	 */
	public List<PassengerBooking> getTemporaryBooking() {
		List<PassengerBooking> toReturn = new ArrayList<>();
		if(packages == null) return toReturn;
		for (FandBRecapInterface item:packages){
			toReturn.addAll(item.getRestaurantBookings());
		}
		return toReturn;
	}

	public Spanned getTermsAndConditions() {
		return termsAndConditions;
	}

	public boolean isAlcholic() {
		return alcholic;
	}

	/**
	 * An item counts as booked when it has a date or reports all its restaurants booked. The
	 * result is false when the list was never created. It is true when the list exists but is
	 * empty, for example after getPackages was called on a drink without items.
	 */
	public boolean isAllPackageBooked() {
		if(packages == null) return false;
		for (FandBRecapInterface item:packages){
			if (item.getDate() == null && !item.isRestaurantAllBooked()) {
				return false;
			}
		}
		return true;
	}

	public boolean isBookable() {
		return bookable;
	}

	public boolean isCabin() {
		return isCabin;
	}

	public boolean isHasDetail() {
		return hasDetail;
	}

	public boolean isHasVirtualPrice() {
		return hasVirtualPrice;
	}

	/**
	 * Uses the same test as isPackage: a logged-in account is required exactly when at least one
	 * recap item is attached.
	 */
	public boolean isLoggedAccountObligatory(){
		return packages != null && !packages.isEmpty();
	}

	public boolean isNonAlcholic() {
		return !alcholic;
	}

	public boolean isPackage(){
		return packages != null && !packages.isEmpty();
	}

	/**
	 * True as soon as any one recap item has a date, unlike isAllPackageBooked, which needs every
	 * item.
	 */
	public boolean isPackageBooked() {
		if(packages == null) return false;
		for (FandBRecapInterface item:packages){
			if (item.getDate() != null) {
				return true;
			}
		}
		return false;
	}

	public boolean isUnlimited() {
		return unlimited;
	}

	/**
	 * Asks every recap item to drop its booking. It does nothing when there are no items.
	 */
	public void resetReservations() {
		if(packages != null && !packages.isEmpty()){
			for (FandBRecapInterface pack : packages){
				pack.resetBooking();
			}
		}
	}

	public void setBooking(DrinkLight booking) {
		this.booking = booking;
	}

	public void setNoBookableReason(NoBookableReason noBookableReason) {
		this.noBookableReason = noBookableReason;
	}
}
