/*
 * Supplies a pager with one CarouselFragment per URL in the list, the page count being the list
 * size.
 */
package app.alvitia.interstitial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

final class CarouselAdapter extends FragmentPagerAdapter {

    private List<String> urls;
    private CarouselFragment.OnCarouselClickListener listener;

    public CarouselAdapter(FragmentManager fragmentManager, List<String> urls) {
        super(fragmentManager);
        this.urls = urls;
    }

    @Override
    public final Fragment getItem(int position) {
        // Each page takes the listener held when it is built; set it before the pager creates
        // pages.
        return CarouselFragment.newInstance(urls.get(position)).setListener(listener);
    }

    @Override
    public final int getCount() {
        return urls.size();
    }

    public final void setListener(CarouselFragment.OnCarouselClickListener listener) {
        this.listener = listener;
    }
}
