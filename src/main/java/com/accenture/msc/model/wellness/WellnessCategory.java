package com.accenture.msc.model.wellness;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * This class rapresents an onboard wellness category.
 */
public class WellnessCategory implements Aggregation.Element, Serializable{

    private final String categoryName;
    private final String categoryCode;
    private final String categoryDescription;
    private final GraphicContext imageURL;
    private WellnessTreatments treatments;

    public WellnessCategory(String categoryName, String categoryCode, String categoryDescription, GraphicContext imageURL) {
        this.categoryName = categoryName;
        this.categoryCode = categoryCode;
        this.categoryDescription = categoryDescription;
        this.imageURL = imageURL;
    }

    /**
     * Only the code is set. Name, description, image and treatments stay null.
     */
    public WellnessCategory(String categoryCode) {
        this(null, categoryCode, null, null);
    }

    /**
     * Parse a JSON object into a WellnessCategory instance. The JSON here must be corresponding at
     * a bean returned by the wellness categories service.
     *
     * @param obj the JSON of the category
     * @return the instance of WellnessCategory, null if the method fail to parse the JSON.
     */
    public static WellnessCategory parseWellnessCategory(JsonElement obj) {
        String name = JsonUtils.getStringIfPrimitive(obj, "name");
        String code = JsonUtils.getStringIfPrimitive(obj,"id");
        String description = JsonUtils.getStringIfPrimitive(obj,"description");
        // The graphic context is parsed before the required-field check, even though it is
        // discarded when that check fails.
        GraphicContext graphicContext = GraphicContext.parseTotal(obj);
        // Both id and name are required. A missing description is accepted. Treatments are never
        // filled here and stay null until setTreatments.
        if (code == null || name == null) return null;
        return new WellnessCategory(name,code,description, graphicContext);
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public GraphicContext getImageURL() {
        return imageURL;
    }

    public WellnessTreatments getTreatments() {
        return treatments;
    }

    public void setTreatments(WellnessTreatments offerings) {
        this.treatments = offerings;
    }
}
