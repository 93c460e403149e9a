/*
 * Puts a ViewPager, built in code, inside a fullscreen dialog fragment. newInstance stores the
 * image URLs and the starting index in the arguments. onCreateView reads them back and gives the
 * pager an adapter that creates one ImageView per page and removes it when the pager drops the
 * page. It then moves the pager to the index.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selreren.orderproject.R;

import java.util.ArrayList;

/**
 * A review's pictures full screen, swiped through, opened at the one tapped; a tap closes it.
 */
public class ImageBrowseDialog extends DialogFragment {

    public static ImageBrowseDialog newInstance(ArrayList<String> images, int index) {
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        args.putInt("index", index);
        ImageBrowseDialog dialog = new ImageBrowseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the fullscreen theme applies to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayList<String> images = requireArguments().getStringArrayList("images");
        ViewPager viewPager = new ViewPager(requireContext());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                ImageView imageView = new ImageView(pager.getContext());
                ImageLoader.load(pager.getContext(), images.get(position), imageView, R.drawable.img_default_icon1);
                imageView.setOnClickListener(v -> dismiss());
                // destroyItem removes this same object, the one returned below.
                pager.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                pager.removeView((View) object);
            }
        });
        // Called after setAdapter, since the pager needs the pages before it can move to the
        // index.
        viewPager.setCurrentItem(requireArguments().getInt("index"));
        return viewPager;
    }
}
