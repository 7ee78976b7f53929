/*
 * Caches one DailyPrograms result and the group picked from it by the configured daily-program
 * filter, and asks the ship service only while the cache is empty. loadPrograms and loadGroup
 * answer from the cache or call fetchPrograms, whose spinner listener stores the response through
 * updateFromPrograms before passing it on. refresh empties the programs cache and reloads in the
 * background with no caller waiting. The ShipApiClient is looked up on first use and then kept.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.dailyProgram.DailyPrograms;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.common.BaseFragment;
import app.network.PresenterOwner;
import com.android.volley.Response;

public class DailyProgramsRepository implements PresenterOwner<ShipApiClient> {

  private ShipApiClient dependencies;
  private DailyPrograms programs;
  private DailyPrograms.DailyProgramsGroup programsGroup;

  /**
   * Sends the cached group, not its argument; this relies on fetchPrograms storing the group
   * through updateFromPrograms before it calls the callback.
   */
  private void deliverGroup(Response.Listener<DailyPrograms.DailyProgramsGroup> responseCallback, DailyPrograms dailyPrograms) {
    responseCallback.onResponse(programsGroup);
  }

  public void deliverPrograms(Response.Listener<DailyPrograms> responseCallback) {
    responseCallback.onResponse(programs);
  }

  public void fetchPrograms(BaseFragment baseFragment, final Response.Listener<DailyPrograms> responseCallback) {
    new SpinnerRequestListener<DailyPrograms>(baseFragment) {
      @Override
      public void onResponse(DailyPrograms response) {
        super.onResponse(response);
        // Must come before the callback: the loadGroup chain reads programsGroup in deliverGroup,
        // which is set only here.
        updateFromPrograms(response);
        responseCallback.onResponse(response);
      }

      @Override
      protected boolean submit() {
        // Sends the request with this listener, so the result comes back to onResponse above.
        getDependencies().getDailyProgramService().requestDailyPrograms(this);
        return true;
      }
    }.start();
  }

  public final ShipApiClient getDependencies() {
    if (dependencies == null) {
      // The presenter is looked up once and cast to ShipApiClient; later calls reuse it.
      dependencies = (ShipApiClient) BaseApplication.getPresenter(this);
    }
    return dependencies;
  }

  public void loadPrograms(BaseFragment baseFragment, Response.Listener<DailyPrograms> responseCallback) {
    // A null response leaves programs null, so the next call fetches again rather than answering
    // null from the cache.
    if (programs == null) {
      fetchPrograms(baseFragment, responseCallback);
    } else {
      responseCallback.onResponse(programs);
    }
  }

  public void loadGroup(BaseFragment baseFragment, Response.Listener<DailyPrograms.DailyProgramsGroup> responseCallback) {
    if (programsGroup == null) {
      fetchPrograms(baseFragment, dailyPrograms -> deliverGroup(responseCallback, dailyPrograms));
    } else {
      responseCallback.onResponse(programsGroup);
    }
  }

  public void refresh() {
    // Cleared first so loadPrograms fetches anew until this response lands; programsGroup keeps
    // its old value until then.
    programs = null;
    getDependencies().getDailyProgramService().requestDailyPrograms(new ErrorAwareListener<DailyPrograms>(DailyPrograms.class) {
      @Override
      public void onResponse(DailyPrograms response) {
        updateFromPrograms(response);
      }
    });
  }

  public void updateFromPrograms(DailyPrograms dailyPrograms) {
    if (dailyPrograms != null) {
      programs = dailyPrograms;
      programsGroup = dailyPrograms.getByDaSpecialy(MscApplication.getConfiguration().getStrategy().getDailyProgramFilter());
      return;
    }
    // A null response empties both caches, so both loaders fetch on their next call.
    programs = null;
    programsGroup = null;
  }
}
