package net.valvinex.support.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Adapter for managing onboarding pages
 */
class OnboardingPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept as passed, not copied, so later changes to it change the page count.
     */
    private final List<OnboardingItem> items;
    private final int layoutRes;
    private final int styleRes;

    /**
     * @param fragmentManager FragmentManager for managing fragments
     * @param items List of onboarding items
     */
    OnboardingPagerAdapter(@NonNull FragmentManager fragmentManager,
                           @NonNull List<OnboardingItem> items,
                           int layoutRes,
                           int styleRes) {
        super(fragmentManager);
        this.items = items;
        this.layoutRes = layoutRes;
        this.styleRes = styleRes;
    }

    /**
     * Create fragment for given position
     *
     * @param position Position in the ViewPager
     * @return SplashFragment instance
     */
    @Override
    public Fragment getItem(int position) {
        // Splash items also receive styleRes; other pages are built from layoutRes alone. position
        // must lie between 0 and size minus 1.
        if (items.get(position).isSplash()) {
            return SplashFragment.newInstanceWithDuration(items.get(position), layoutRes, styleRes);
        } else {
            return SplashFragment.newInstance(items.get(position), layoutRes);
        }
    }

    /**
     * Get total number of items
     *
     * @return Number of onboarding pages
     */
    @Override
    public int getCount() {
        return items.size();
    }

}
