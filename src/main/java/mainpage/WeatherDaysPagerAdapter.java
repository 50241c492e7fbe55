/*
 * Gives a view pager one WeatherDayFragment per WeatherDay and labels each tab with that day's
 * title. setDays swaps the whole list and notifies the pager, and count, pages and titles all read
 * that same list, so a page position is an index into it.
 */
package mainpage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ui.weatherday.WeatherDayFragment;
import weathermodel.WeatherDay;

/**
 * One WeatherDayFragment page per forecast day; the page titles are the tab labels.
 */
public class WeatherDaysPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<WeatherDay> days = new ArrayList<>();

    public WeatherDaysPagerAdapter(FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setDays(ArrayList<WeatherDay> days) {
        // The caller's list is kept as is, not copied, and the notify makes the pager ask again
        // for count, pages and titles.
        this.days = days;
        notifyDataSetChanged();
    }

    public WeatherDay getDay(int position) {
        return days.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return WeatherDayFragment.newInstance(days.get(position));
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getTitle();
    }
}
