/*
 * Full-screen image viewer that pages through a list of image URLs passed in the intent. onCreate
 * binds the views with ButterKnife, then initData reads the "data" list and the "index" start
 * position, fills the pager and sets a "position/count" title. initEvent keeps that title in step
 * as pages change. Each page is a zoomable PhotoView loaded by Glide, and tapping any image closes
 * the activity.
 */
package com.calnotec.bangkepin.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ui.ImageBaseActivity;
import com.lzy.imagepicker.view.ViewPagerFixed;
import com.calnotec.bangkepin.R;
import com.calnotec.bangkepin.base.BaseApplication;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewImageActivity extends ImageBaseActivity {

    protected ImagePageAdapter mAdapter;
    @Bind(R.id.viewpager)
    ViewPagerFixed viewpager;
    protected View content;
    protected ArrayList<String> mImageItems;
    protected int mCurrentPosition = 0;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        // Must run before initData and initEvent, which both use viewpager and tvTitle.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        initEvent();
    }

    public void initData() {
        // If "data" is absent this is null and the size call below fails; a missing "index"
        // defaults to the first image.
        mImageItems = getIntent().getStringArrayListExtra("data");
        mCurrentPosition = getIntent().getIntExtra("index", 0);
        mAdapter = new ImagePageAdapter(this, mImageItems);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(mCurrentPosition, false);
        // The title is one-based; for example, index 2 of 5 images shows "3/5".
        tvTitle.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
    }


    public void initView() {

    }

    public void initEvent() {
        // setOnPageChangeListener replaces any earlier listener instead of adding another one.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText((position + 1) + "/" + mImageItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Pages are built on demand from the URL list, and each page object is the view itself, which
     * isViewFromObject relies on.
     */
    class ImagePageAdapter extends PagerAdapter {
        private ArrayList<String> images = new ArrayList<>();
        private Activity mActivity;

        public ImagePageAdapter(Activity activity, ArrayList<String> images) {
            this.mActivity = activity;
            this.images = images;
        }

        public void setData(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(mActivity);
            String url = images.get(position);
            // Loads with the application context, so the request is not tied to this activity's
            // lifecycle; the error drawable shows when a load fails.
            Glide.with(BaseApplication.mContext)
                    .load(url)
                    .error(R.mipmap.icon_error)
                    .into(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a list swapped in
            // through setData is reloaded.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
