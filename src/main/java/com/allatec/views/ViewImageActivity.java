/*
 * Shows the single image named by the "file" extra, loading it into the layout's ImageView with
 * Picasso; tapping the close control finishes the activity.
 */
package com.allatec.views;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.allatec.R;

public class ViewImageActivity extends Activity implements View.OnClickListener {

    private ImageView imageView;
    private String file;

    /**
     * setStatusBarColor needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorTheme)); //status bar or the time bar at the top
        setContentView(R.layout.activity_view_image);
        initViews();
        setListner();
        file = getIntent().getExtras().getString("file");
        // Picasso loads the image off the main thread and sets it on the view when it is ready, so
        // onCreate returns before the image appears.
        Picasso.with(this)
                .load(file)
                .into(imageView);
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    private void setListner() {
        findViewById(R.id.ll_cross).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cross:
                finish();
                break;
            default:
                break;
        }
    }
}
