/*
 * Shows one image from the path field in a zoomable PhotoView; the caller must set path before the
 * view is created, and an empty path only logs and leaves the view blank.
 */
package my.application.premiere.daf.adm.mydiary.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

import my.application.premiere.daf.adm.mydiary.R;

public class ImageViewFragment extends Fragment {

    /**
     * Read once in onViewCreated; changing it afterwards does not update the shown image.
     */
    public String path = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.slide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        if (!path.isEmpty())
        {
            // Uri.parse takes the stored string as it is, whatever its scheme.
            photoView.setImageURI(Uri.parse(path));
        }
        else
            Log.d("mTAG","path empty");
    }
}
