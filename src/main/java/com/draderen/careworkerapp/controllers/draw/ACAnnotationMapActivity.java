/*
 * Landscape drawing screen on which the user draws over an optional background image; the drawing
 * is saved as an image file and its path is returned to the caller. readIntentExtras reads the
 * target file name, a size limit and a background resource id. bindViews locks the orientation and
 * wires the buttons through initViews, and showViews loads the background when one was given. A
 * color button switches the brush between blue and red, with colorState recording which is active.
 * The done button saves and finishes with RESULT_OK, or with code -101 and the throwable when
 * saving fails.
 */
package com.draderen.careworkerapp.controllers.draw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivity;
import com.draderen.careworkerapp.views.draw.ACAnnotationMapView;

import java.io.File;

import device.DebugLogger;

import com.draderen.core.util.BitmapUtil;

public class ACAnnotationMapActivity extends ACActivity {

    /**
     * Extra keys are prefixed with the class's simple name. FILE_NAME_EXTRA carries the input path
     * and, on success, the absolute path of the saved file going back.
     */
    public static final String FILE_NAME_EXTRA = ACAnnotationMapActivity.class.getSimpleName() + ".FileNameExtra";
    public static final String FILE_MAX_DIMEN_EXTRA = ACAnnotationMapActivity.class.getSimpleName() + ".FileMaxDimenExtra";

    public static final String BACKGROUND_RES_ID_EXTRA = ACAnnotationMapActivity.class.getSimpleName() + ".BackgroundDrawableResIdExtra";

    protected ACAnnotationMapView annotationView;

    protected Button colorButton;
    protected String fileName;

    protected Integer backgroundResId;
    /**
     * Default size limit passed to BitmapUtil.saveViewAsImage when the caller sends no
     * FILE_MAX_DIMEN_EXTRA.
     */
    protected int maxDimension = 1200;
    /**
     * Expected to hold one of the two STATE_COLOR constants. toggleColor treats any other value as
     * red and switches to blue.
     */
    protected String colorState = STATE_COLOR_BLUE;

    protected static final String STATE_COLOR_BLUE = "state_color_blue";
    protected static final String STATE_COLOR_RED = "state_color_red";

    @Override
    public void showViews() throws Exception {
        super.showViews();
        // A null id means no background. A missing resource is only logged, and the canvas is left
        // without a background.
        if (backgroundResId != null) {
            try {
                annotationView.setImageResource(backgroundResId);
            } catch (Resources.NotFoundException e) {
                DebugLogger.logError(this, "showViews : background resource not found", e);
            }
        }
    }

    protected void initViews() {
        annotationView = (ACAnnotationMapView) findViewById(R.id.annotation_canvas);
        colorButton = (Button) findViewById(R.id.color_button);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleColor();
            }
        });
        // Every setup starts in blue, whatever colorState held before, so the first press of the
        // button switches to red.
        applyColorState(STATE_COLOR_BLUE);
        Button accept = (Button) findViewById(R.id.done);

        Button clearBtn = (Button) findViewById(R.id.clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annotationView.clear();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(annotationView);
            }
        });
    }


    /**
     * The button label names the other color, the one a press switches to. An unknown state still
     * updates colorState but changes neither the brush nor the label.
     */
    protected void applyColorState(String state) {
        this.colorState = state;
        switch (state) {
            case STATE_COLOR_BLUE:
                annotationView.setBrushColor(Color.BLUE);
                colorButton.setText(R.string.red);
                break;
            case STATE_COLOR_RED:
                annotationView.setBrushColor(Color.RED);
                colorButton.setText(R.string.blue);
                break;
        }
    }

    protected void toggleColor() {
        String state;
        switch (colorState) {
            case STATE_COLOR_BLUE:
                state = STATE_COLOR_RED;
                break;
            case STATE_COLOR_RED:
            default:
                state = STATE_COLOR_BLUE;


        }
        applyColorState(state);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.annotationlayout;
    }

    @Override
    protected void configureActionBar(ActionBar actionbar) {
        actionbar.hide();
    }

    @Override
    protected void readIntentExtras(Bundle savedInstance) throws Exception {
        super.readIntentExtras(savedInstance);
        fileName = getIntent().getStringExtra(FILE_NAME_EXTRA);
        maxDimension = getIntent().getIntExtra(FILE_MAX_DIMEN_EXTRA, maxDimension);
        // A missing extra gives -1, and any id of zero or below becomes null so that showViews
        // skips the background. For example, 0 becomes null while a positive id is kept.
        backgroundResId = getIntent().getIntExtra(BACKGROUND_RES_ID_EXTRA, -1);
        backgroundResId = backgroundResId > 0 ? backgroundResId : null;
    }

    @Override
    protected void bindViews(int fromWhere) throws Exception {
        super.bindViews(fromWhere);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        initViews();
    }


    protected void save(View v) {
        // fileName must be set, because new File(null) throws NullPointerException here, outside
        // the try block.
        File f = new File(fileName);
        // The launching intent is reused as the result intent, so the caller gets its own extras
        // back plus either the saved path or the throwable.
        Intent extra = getIntent();
        v.setDrawingCacheEnabled(true);
        // The background is set to white before capture, so the saved image is drawn over white.
        v.setBackgroundColor(Color.WHITE);
        try {
            BitmapUtil.saveViewAsImage(v, f, maxDimension);
            extra.putExtra(FILE_NAME_EXTRA, f.getAbsolutePath());
            setResult(Activity.RESULT_OK, extra);
        } catch (Throwable throwable) {
            extra.putExtra("ResultThrowableExtra", throwable);
            setResult(-101, extra);
        }
        // Runs after both branches, so the activity always closes with a result set.
        finish();
    }

}
