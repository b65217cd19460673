package my.application.premiere.daf.adm.mydiary.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import my.application.premiere.daf.adm.mydiary.Fragment.DiaryFragment;
import my.application.premiere.daf.adm.mydiary.Fragment.ImageFragment;
import my.application.premiere.daf.adm.mydiary.Fragment.PlanFragment;
import my.application.premiere.daf.adm.mydiary.Fragment.SettingsFragment;

/**
 * MainActivity's four pages, in the order of its tab icons: plans, notes, gallery, settings.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PlanFragment();
            case 1:
                return new DiaryFragment();
            case 2:
                return new ImageFragment();
            default:
                return new SettingsFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
