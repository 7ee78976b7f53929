/*
 * Describes one casino game category parsed from JSON: its id, name, styled title and description,
 * graphics, and the games it contains. parseTypeOfGame reads each value from the JSON element and
 * then fills a fresh instance through the setters. Each nested TypeOfGames is built from one entry
 * of the element's games array.
 */
package com.accenture.msc.model.gambling;

import android.text.Spanned;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class CasinoToG {

    private String id;
    private Spanned description;
    private GraphicContext graphicContext;
    private String name;
    private Spanned title;
    /**
     * Replaced as a whole by setTypeOfGamesList. parseTypeOfGame always sets a non-null list,
     * which is empty when the games array has no entries.
     */
    private List<TypeOfGames> typeOfGamesList;

    /**
     * The JSON key "id" feeds the id field, and the HTML-valued keys title and description become
     * Spanned text. Games keep the order of the games array, so a category whose array has three
     * entries yields three TypeOfGames in that same order.
     */
    public static CasinoToG parseTypeOfGame(JsonElement game) {
        CasinoToG casinoToG = new CasinoToG();
        String name = JsonUtils.getStringIfPrimitive(game, "name");
        Spanned title = JsonUtils.getHtml(game, "title");
        GraphicContext graphicContext = GraphicContext.parseTotal(game);
        Spanned description = JsonUtils.getHtml(game, "description");
        String code = JsonUtils.getStringIfPrimitive(game, "id");
        List<TypeOfGames> gamesList = new ArrayList<TypeOfGames>();
        for (JsonElement gamesJson : JsonUtils.getArray(game, "games")) {
            String gameName = JsonUtils.getStringIfPrimitive(gamesJson, "name");
            GraphicContext gameGraphicContext = GraphicContext.parseTotal(gamesJson);
            Spanned gameDescription = JsonUtils.getHtml(gamesJson, "description");
            gamesList.add(new TypeOfGames(gameName, gameGraphicContext, gameDescription));
        }
        // The setters run only after every value has been read, so the instance is fully populated
        // when it is returned.
        casinoToG.setId(code);
        casinoToG.setDescription(description);
        casinoToG.setName(name);
        casinoToG.setGraphicContext(graphicContext);
        casinoToG.setTitle(title);
        casinoToG.setTypeOfGamesList(gamesList);
        return casinoToG;
    }

    public Spanned getDescription() {
        return description;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Spanned getTitle() {
        return title;
    }

    public List<TypeOfGames> getTypeOfGamesList() {
        return typeOfGamesList;
    }

    public void setDescription(Spanned description) {
        this.description = description;
    }

    public void setGraphicContext(GraphicContext graphicContext) {
        this.graphicContext = graphicContext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(Spanned title) {
        this.title = title;
    }

    public void setTypeOfGamesList(List<TypeOfGames> typeOfGamesList) {
        this.typeOfGamesList = typeOfGamesList;
    }

    /**
     * Name, graphics and styled description are set once by the constructor and are only read
     * afterwards through getters.
     */
    public static class TypeOfGames {

        private String name;
        private GraphicContext graphicContext;
        private Spanned description;

        public TypeOfGames(String name, GraphicContext graphicContext, Spanned description) {
            this.name = name;
            this.graphicContext = graphicContext;
            this.description = description;
        }

        public Spanned getDescription() {
            return description;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public String getName() {
            return name;
        }
    }
}
