/*
 * Shows the single photo from the intent's EXTRA_PHOTO in a plain black ImageView, unlike the
 * library, which offers a title bar, paging between photos and zoom.
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for BGAPhotoPicker's BGAPhotoPreviewActivity: shows the photo at one URL, loaded with Glide.
 * Declare it in the manifest.
 */
public class BGAPhotoPreviewActivity extends Activity {

    private static final String EXTRA_PHOTO = "EXTRA_PHOTO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PHOTO)).into(photo);
    }

    public static class IntentBuilder {

        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        public IntentBuilder previewPhoto(String photoPath) {
            intent.putExtra(EXTRA_PHOTO, photoPath);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
