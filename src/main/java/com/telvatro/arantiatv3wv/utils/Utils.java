/*
 * Static UI helpers: one fetches a URL synchronously into a Drawable, one loads a remote image
 * with Picasso into a button's background, and one shows an error message, then hides it five
 * seconds later.
 */
package com.telvatro.arantiatv3wv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.InputStream;
import java.net.URL;

public class Utils {

    public static Drawable LoadImageFromWebOperations(String url) {
        // Opens the connection on the calling thread and blocks until read; any failure, including
        // a malformed URL, returns null.
        try (InputStream is = (InputStream) new URL(url).getContent()) {
            return Drawable.createFromStream(is, "src name");
        } catch (Exception e) {
            return null;
        }
    }

    public static void setButtonBackFromUrl(Context context, String url, final Button button) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                button.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure only a log line is written; the button keeps whatever background it
                // had.
                Log.v("UTILS", "ERROR LOADING BITMAP IMAGE AS BUTTON BACKGROUND: " + errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // Picasso holds targets weakly, so keeping it in the tag stops it being collected before a
        // callback arrives.
        button.setTag(target);

        Picasso.with(context)
                .load(url)
                .into(target);
    }

    public static void showRegisterError(final TextView textToChange, int errorType) {
        //Show error to the user
        textToChange.setVisibility(View.VISIBLE);
        // errorType is a string resource id, resolved by setText(int).
        textToChange.setText(errorType);
        //Remove error after some time
        Handler handler = new Handler();
        Runnable runnable = new Runnable(){
            public void run() {
                textToChange.setVisibility(View.INVISIBLE);
            }
        };
        // Each call schedules its own hide 5000 ms later; earlier scheduled hides are not
        // cancelled.
        handler.postDelayed(runnable,5000);
    }

}
