/*
 * Pages through a Tutorial with one fragment per page, created through the host's child fragment
 * manager. Each page fragment inflates a layout with two texts and an image and fills them from
 * its Tutorial.Page. It loads the image from the page icon's thumbnail URL through its own
 * getApiClient image loader.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.accenture.msc.model.InternetPackage.Tutorial;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import tutorial.BaseTutorialFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private final Tutorial tutorial;
    private final BaseTutorialFragment fragmentHost;

    public TutorialPagerAdapter(BaseTutorialFragment host, Tutorial tutorial) {
        // The child fragment manager ties the page fragments to the host fragment rather than to
        // its activity.
        super(host.getChildFragmentManager());
        this.tutorial = tutorial;
        this.fragmentHost = host;
    }

    @Override
    public int getCount() {
        return tutorial.getPages().size();
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions that have no fragment yet; fragments
        // it already holds are reused.
        return TutorialPageFragment.newInstance(tutorial.getPages().get(position));
    }

    public static class TutorialPageFragment extends FormFragment {
        /**
         * Set only by newInstance and not stored in the arguments, so a page fragment that the
         * system re-creates has a null page.
         */
        private  Tutorial.Page page;

        public static TutorialPageFragment newInstance(Tutorial.Page page) {
            TutorialPageFragment internetTutorialPageFragment = new TutorialPageFragment();
            internetTutorialPageFragment.page = page;
            return internetTutorialPageFragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.internet_tutorial_pager_fragment, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView tvFirstElement = (TextView) view.findViewById(R.id.first_element);
            TextView tvSecondElement = (TextView) view.findViewById(R.id.second_element);
            ImageView ivTutorialImage = (ImageView) view.findViewById(R.id.tutorial_image);
            // With no page, the views keep the layout's defaults.
            if (page == null)return;

            tvFirstElement.setText(page.getText());
            tvSecondElement.setText(page.getDescription());
            // The same placeholder drawable is passed for both placeholder arguments.
            getApiClient().getImageLoader().loadUrlWithPlaceholders(ivTutorialImage, page.getIcon().getThumbnail().getUrl(),
                    R.drawable.placeholder_thumbnail, R.drawable.placeholder_thumbnail);

        }
    }
}
