/*
 * Builds a cancelable dialog that shows an image loaded from a URL into an image view sized to the
 * record_big_default drawable. The decoded placeholder is kept in a static field so later calls
 * reuse it instead of decoding again.
 */
package com.dalletra.miaoju.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alralor.baseapp.image.cache.ImageLoader;
import com.dalletra.miaoju.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PictureDialogs {
    private static Bitmap placeholderBitmap = null;

    public static Dialog createPictureDialog(Context context, String url) {
        Dialog dialog = new Dialog(context, R.style.theme_dialog_confirm);
        View view = View.inflate(context, R.layout.dialog_picture, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.record_dialog_image);
        if (placeholderBitmap == null) {
            placeholderBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.record_big_default);
        }
        // The box takes the placeholder bitmap's pixel size, so it does not depend on the size of
        // the image that ImageLoader loads.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = placeholderBitmap.getWidth();
        params.height = placeholderBitmap.getHeight();
        imageView.setLayoutParams(params);
        ImageLoader.getInstance(context).display(url, imageView, false);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
