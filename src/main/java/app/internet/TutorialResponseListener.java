/*
 * Handles the response to the tutorial request made from InternetPackageFragment. When the
 * tutorial has at least one page, it opens the tutorial pager for that fragment's package;
 * otherwise it does nothing.
 */
package app.internet;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.InternetPackage.Tutorial;

import app.common.BaseFragment;
import app.tutorial.InternetTutorialPagerFragment;

class TutorialResponseListener extends ErrorAwareListener<Tutorial> {

    final InternetPackageFragment owner;

    TutorialResponseListener(InternetPackageFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void onResponse(Tutorial response) {
        if (response.getPages().size() > 0) {
            FragmentUtils.navigateWithResultSimple(owner, InternetTutorialPagerFragment.newInstance(response, owner.internetPackage, false));
        }

    }
}
