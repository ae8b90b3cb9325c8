package com.calnotec.bangkepin.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.calnotec.bangkepin.entity.ImageEntity;

/**
 * One banner page: loads the entity's imgUrl into the page's image view, which is the page view
 * itself or the first ImageView inside it.
 */
public class NetImageHolderView extends Holder<ImageEntity> {

    // No initializer: the Holder constructor calls initView, which sets this before the
    // subclass's own field initializers would run.
    private ImageView imageView;

    public NetImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        // Null when the page holds no ImageView; updateUI then loads nothing.
        imageView = findImageView(itemView);
    }

    @Override
    public void updateUI(ImageEntity data) {
        if (imageView != null) {
            // A null entity loads a null model, which clears the view, so a reused page does not
            // keep the previous picture.
            Glide.with(imageView.getContext()).load(data == null ? null : data.getImgUrl()).into(imageView);
        }
    }

    /**
     * Depth-first in child order: the first ImageView found wins.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
