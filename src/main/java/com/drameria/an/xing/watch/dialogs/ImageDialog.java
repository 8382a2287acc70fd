/*
 * Decodes the file at path into the inflated ImageView and puts it in a centred dialog that closes
 * on a tap on the picture or outside it. An unreadable file leaves the view empty, since
 * decodeFile then returns null.
 */
package com.drameria.an.xing.watch.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.drameria.an.xing.watch.R;

/**
 * Shows a local picture file; a tap on it closes the box.
 */
public class ImageDialog {
    private Dialog mDialog;

    public ImageDialog(Context context, String path) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        mDialog = AlertDialog.newDialog(new Dialog(context), imageView, Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);
        imageView.setOnClickListener(v -> mDialog.dismiss());
    }

    public void show() {
        mDialog.show();
    }
}
