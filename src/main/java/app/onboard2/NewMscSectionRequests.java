/*
 * Fetches the foundation section content: the how-we-work, statute and missions pages, the project
 * list, a single project and the menu. Each method resolves its URL from the configuration by key,
 * builds a MappedRequest parsed into the matching model class, and enqueues it with one callback
 * acting as both success and error listener. This class has no fields of its own, and each call
 * stands alone.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.network2.JsonRequest;
import app.request.MappedRequest;

import com.android.volley.Response;

public class NewMscSectionRequests extends RequestDispatcher {
    public NewMscSectionRequests(Component component, Object key, ShipApiClient shipApiClient) {
        super(component, key, shipApiClient);
    }

    /**
     * A single content page, parsed as NewMscSectionItem like the statute, missions and
     * single-project replies.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void requestHowWeWork(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_msc_foundation_how_we_work");

        JsonRequest<NewMscSectionItem> r = new MappedRequest<>(
                url, NewMscSectionItem.class, null, callback, callback
        );
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void requestStatute(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_msc_foundation_statute");

        JsonRequest<NewMscSectionItem> r = new MappedRequest<>(
                url, NewMscSectionItem.class, null, callback, callback
        );
        enqueue(r);
    }

    /**
     * The project list is parsed as NewMscSectionItemAggregator rather than a single item.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<NewMscSectionItemAggregator> & Response.ErrorListener> void requestProjects(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_msc_foundation_projects");

        JsonRequest<NewMscSectionItemAggregator> r = new MappedRequest<>(
                url, NewMscSectionItemAggregator.class, null, callback, callback
        );
        enqueue(r);
    }

    /**
     * The id is substituted into the configured URL; the reply uses the same item type as the
     * other pages.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void requestProjectById(String id, T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_msc_foundation_project_by_id", new Object[]{id});

        JsonRequest<NewMscSectionItem> r = new MappedRequest<>(
                url, NewMscSectionItem.class, null, callback, callback
        );
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void requestMissions(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_msc_foundation_missions");

        JsonRequest<NewMscSectionItem> r = new MappedRequest<>(
                url, NewMscSectionItem.class, null, callback, callback
        );
        enqueue(r);
    }

    /**
     * The menu reply is parsed as NewMscSectionMenu, its own type rather than an item.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<NewMscSectionMenu> & Response.ErrorListener> void requestMenu(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_msc_foundation_menu");

        JsonRequest<NewMscSectionMenu> r = new MappedRequest<>(
                url, NewMscSectionMenu.class, null, callback, callback
        );
        enqueue(r);
    }
}
