/*
 * Shows a single Drawable enlarged in a dialog. The themed constructor stores the drawable.
 * onCreate inflates dialog_big_image and puts the drawable into its image_big_image view. With the
 * other two constructors the field stays null, so the view keeps whatever the layout gives it.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.selledex.freelancer.R;

public class ShowBigImageDialog extends Dialog {
    /**
     * Set only by the themed constructor and read once, in onCreate, when the view is built.
     */
    private Drawable imageResource;

    public ShowBigImageDialog(Context context) {
        super(context);
    }

    public ShowBigImageDialog(Context context, int themeResId, Drawable imageResource) {
        super(context, themeResId);
        this.imageResource = imageResource;
    }

    protected ShowBigImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_big_image);

        ImageView image = (ImageView) findViewById(R.id.image_big_image);
        // The null check lets the dialog open without an image instead of clearing the layout's
        // default.
        if (imageResource != null) {
            image.setImageDrawable(imageResource);
        }
    }

}
