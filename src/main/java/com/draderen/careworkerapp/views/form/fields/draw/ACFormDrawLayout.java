/*
 * Shows a drawing preview and stores the drawing as a file path instead of a bitmap. setValue
 * accepts only a path to an existing file. It deletes the previously stored file, records the new
 * path, notifies listeners and loads a downsampled preview. A tap on the button or the preview
 * passes drawingType to the form interface through onFieldTextChanged. When an optional field has
 * no path, getValue exports whatever the preview currently shows to a new image file and returns
 * that path. setField copies the field type into drawingType, which picks a placeholder image
 * while no file is set.
 */
package com.draderen.careworkerapp.views.form.fields.draw;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldMedia;
import com.draderen.careworkerapp.views.form.fields.FormFieldInflater;
import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;
import com.draderen.core.util.BitmapUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;

import device.DebugLogger;

/**
 * A form layout for drawings such as signatures. Instead of returning the image (bitmap), it
 * returns a file path pointing to the saved drawing.
 */
public class ACFormDrawLayout extends ACFormFieldLayout implements View.OnClickListener {
	protected String filePath;
	protected String drawingType;
	protected ImageView previewImage;
	protected Button button;

	public ACFormDrawLayout(Context context) {
		super(context);
	}

	@Override
	public String getValue() {
		// An optional field with no path gets one by exporting the preview; if export fails, the
		// error is only logged and the empty or null path is returned.
		if ((filePath == null || filePath.isEmpty()) && !isRequired()) {
			try {
				filePath = getDefaultValue();
			} catch (Exception e) {
				SentryLogcatAdapter.e("ACFormDrawLayout", "getDefaultValue failed for type : " + drawingType, e);
			}
		}
		return filePath;
	}

	@Override
	public void setValue(String value) {
		File file;

		// Null, empty and unchanged paths are ignored, so setting the current path again never
		// deletes its own file.
		if ((value == null || value.equals(filePath)) || value.isEmpty()) {
			return;
		}

		file = new File(value);
		// A path to a missing file is dropped, and the previous file and preview stay as they
		// were.
		if (!file.exists()) {
			return;
		}

		// This must run before filePath is reassigned, because deleteFile reads filePath to find
		// the old file.
		this.deleteFile();
		DebugLogger.logTrace(this, "setValue: " + value);
		this.filePath = value;
		this.notifyValueChanged();
		try {
			// Any Throwable here, including OutOfMemoryError, goes to notifyError; the new path is
			// already stored by then.
			previewImage.setImageBitmap(BitmapUtil.decodeSampledBitmap(file, 320, 320));
		} catch (Throwable e) {
			notifyError(e);
		}
	}

	protected LinearLayout createContainer() {
		return FormFieldInflater.inflateSignature(getContext());
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	public boolean deleteFile() {
		boolean result = true;
		File f;
		if (filePath != null && !filePath.isEmpty()) {
			DebugLogger.logTrace(this, "deleteFile: " + filePath);
			f = new File(filePath);
			if (f.exists()) {
				result = f.delete();
			}
		}
		return result;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The title is shown as the button text instead (see setTitle).
		this.setTitleVisible(false);

		LinearLayout ll = this.createContainer();
		this.addToFieldContainer(ll);

		button = ll.findViewById(R.id.button);
		button.setOnClickListener(this);

		previewImage = ll.findViewById(R.id.img_preview);
		previewImage.setDrawingCacheEnabled(true);
		previewImage.setBackgroundColor(Color.WHITE);
		previewImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// With no interface attached, clicks do nothing.
		if (getInterface() != null) {
			getInterface().onFieldTextChanged(this, drawingType);
		}
	}

	/**
	 * Subclasses override this to change what an empty optional field returns.
	 */
	protected String getDefaultValue() throws Exception {
		return exportImage(previewImage);
	}

	/**
	 * Each call writes the view into a new file from FormFieldMedia and returns its absolute path,
	 * so repeated calls produce separate files.
	 */
	protected String exportImage(ImageView view) throws IOException, OutOfMemoryError, ACAndroidPermissionException, ACFileWriteException {
		File f = FormFieldMedia.createImageFile(getContext(), drawingType);
		BitmapUtil.saveViewAsImage(view, f, 1200);

		return f.getAbsolutePath();
	}

	public void setDrawingType(String drawingType) {
		Integer r;

		this.drawingType = drawingType;

		// The placeholder is applied only while no file is set, so a chosen drawing is not
		// replaced; a null resource id leaves the preview unchanged.
		if (filePath == null) {
			r = FormFieldMedia.getPlaceholderResId(drawingType);
			if (r != null) {
				previewImage.setImageResource(r);
			}
		}
	}

	@Override
	public void setField(ACFormField field) {
		super.setField(field);
		this.setDrawingType(field.getType());
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		// The title is rendered as HTML on the button, so initViews must have created the button
		// before this runs.
		button.setText(Html.fromHtml(getTitle()));
	}
}
