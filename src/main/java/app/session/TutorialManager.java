/*
 * Fetches a tutorial through the configured strategy when an activity is tracked and tutorials are
 * enabled, answering the caller with null when skipped or on error. A successful result is kept
 * for getTutorial and shouldShowTutorial. Static helpers read and write the two completion flags
 * in preferences.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.InternetPackage.Tutorial;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.network.PresenterOwner;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.Locale;

/**
 * Downloads the tutorial for the current activity, keeps the last result, and persists separate
 * completion flags for on board and valretia.
 */
public class TutorialManager extends ActivityTracker implements PresenterOwner<ShipApiClient> {

  private Tutorial tutorial = null;
  private ShipApiClient cachedDependencies;

  public TutorialManager(MscApplication application) {
    super(application);
  }

  public static boolean isOnboardTutorialCompleted() {
    // An unset flag reads as false.
    return BaseApplication.getPreferences().getBoolean("com.accenture.msc.fragment.postbooking.tutorial.tutorialCompletedOnBoard", false);
  }

  public static boolean isValretiaTutorialCompleted() {
    return BaseApplication.getPreferences().getBoolean("com.accenture.msc.fragment.postbooking.tutorial.tutorialCompletedValretia", false);
  }

  public static void resetTutorials() {
    // Each flag is written with apply, which stores it in the background.
    setOnboardCompleted(false);
    setValretiaCompleted(false);
  }

  public static void setOnboardCompleted(boolean value) {
    BaseApplication.getPreferences().edit().putBoolean("com.accenture.msc.fragment.postbooking.tutorial.tutorialCompletedOnBoard", value).apply();
  }

  public static void setValretiaCompleted(boolean value) {
    BaseApplication.getPreferences().edit().putBoolean("com.accenture.msc.fragment.postbooking.tutorial.tutorialCompletedValretia", value).apply();
  }

  public void fetchTutorial(Response.Listener<Tutorial> responseCallback) {
    // A null locale goes to downloadTutorial, which decides its meaning.
    fetchTutorialFor(null, responseCallback);
  }

  public void fetchTutorialFor(Locale locale, final Response.Listener<Tutorial> responseCallback) {
    // Skipped requests answer null at once and leave any stored tutorial as it was.
    if (getCurrentActivity() == null || !MscApplication.getConfiguration().getStrategy().isTutorialEnabled()) {
      responseCallback.onResponse(null);
      return;
    }

    MscApplication.getConfiguration().getStrategy().downloadTutorial(getDependencies(), locale, new ErrorAwareListener<Tutorial>(Tutorial.class) {
      @Override
      public void onResponse(Tutorial response) {
        // Stored before the callback, so the caller can already read getTutorial.
        tutorial = response;
        responseCallback.onResponse(response);
        Logger2.warnWithTag("TUTORIALMANAGER", "download tutorial complete");
      }

      @Override
      public void onErrorResponse(VolleyError errorResponse) {
        // Base error handling runs, then the caller gets null; a tutorial from an earlier success
        // stays stored.
        super.onErrorResponse(errorResponse);
        responseCallback.onResponse(null);
        Logger2.warnWithTag("TUTORIALMANAGER", "download tutorial on error");
      }
    });
  }

  public final ShipApiClient getDependencies() {
    if (cachedDependencies == null) {
      // The presenter is looked up once and cast to ShipApiClient.
      cachedDependencies = (ShipApiClient) BaseApplication.getPresenter(this);
    }
    return cachedDependencies;
  }

  public Tutorial getTutorial() {
    return tutorial;
  }

  public boolean shouldShowTutorial() {
    // Needs a stored tutorial that is valid and a strategy that does not hide tutorials.
    return tutorial != null && tutorial.isValid() && !MscApplication.getConfiguration().getStrategy().isTutorialHidden();
  }
}
