/*
 * Shows images in a pager, one ImageViewFragment per file path, with a back icon that closes the
 * screen. The caller passes the path to open in the filePath extra. When gridAdapter is true,
 * every path in ImageList.list becomes a page and the pager opens on the matching one; otherwise
 * only that single image is shown.
 */
package my.application.premiere.daf.adm.mydiary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import my.application.premiere.daf.adm.mydiary.Adapter.PagerImageAdapter;
import my.application.premiere.daf.adm.mydiary.Fragment.ImageViewFragment;

public class ViewImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        ImageView back = findViewById(R.id.back_im);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewPager pager = findViewById(R.id.view_pager);
        List<Fragment> list = new ArrayList<>();

        // Stays 0 when no path in the list matches. With duplicates the last matching index wins,
        // because the loop never stops early. For a list a, b, c and filePath b, the pager opens
        // on page 1.
        int position = 0;

        String s = getIntent().getStringExtra("filePath");
        if (getIntent().getBooleanExtra("gridAdapter", false)){
            for (int i = 0; i < ImageList.list.size(); i++){
                ImageViewFragment imageViewFragment = new ImageViewFragment();
                imageViewFragment.path = ImageList.list.get(i);
                list.add(imageViewFragment);
                if (s.equals(ImageList.list.get(i))){
                    position = i;
                }
            }
        } else {
            ImageViewFragment imageViewFragment = new ImageViewFragment();
            imageViewFragment.path = s;
            list.add(imageViewFragment);
        }

        Log.d("mTAG", "VIEW IMAGE: S = " + s);
        PagerImageAdapter pagerImageAdapter = new PagerImageAdapter(getSupportFragmentManager(), this,list);
        pager.setAdapter(pagerImageAdapter);

        pager.setCurrentItem(position);

    }
}
