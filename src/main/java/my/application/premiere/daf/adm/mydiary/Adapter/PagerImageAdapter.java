package my.application.premiere.daf.adm.mydiary.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewImage's pager over the image pages it is given.
 */
public class PagerImageAdapter extends FragmentStatePagerAdapter {
    List<Fragment> list;

    public PagerImageAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
