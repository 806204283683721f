/*
 * Base screen for forms inside a client activity. bindViews creates an ACFormPresenter, initForm
 * lets subclasses build fields in setUpForm, and saved values are then replayed into those fields.
 * Field callbacks from the presenter start the camera (request code 300) or an annotation map
 * (301). The field being served is remembered in currentField and the camera target in photoFile,
 * so onActivityResult can write the resulting path back into that field. Both survive recreation
 * through saveState and restoreState, along with the collected field values. Code 303 covers the
 * storage permission, which is requested on every resume.
 */
package com.draderen.careworkerapp.controllers.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.ACIntentUtil;
import com.draderen.careworkerapp.controllers.draw.ACAnnotationMapActivity;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.FormFieldMedia;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACAndroidPermissionException;
import com.draderen.core.exceptions.ACFileWriteException;
import com.draderen.core.util.BitmapUtil;

import app.dialog.Dialogs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public abstract class ACFormActivity extends ACClientActivity implements IACFormView {
   /**
    * Bundle keys are prefixed with the class's simple name, giving for example
    * "ACFormActivity.CurrentFileExtra".
    */
   private static final String CURRENT_FILE_EXTRA = ACFormActivity.class.getSimpleName() + ".CurrentFileExtra";
   private static final String RESTORED_FIELDS_EXTRA = ACFormActivity.class.getSimpleName() + ".RestoredFieldsExtra";
   /**
    * The field that started the latest camera or annotation request. It must be set before a 300
    * or 301 result or permission grant arrives, because those handlers read its name or type.
    */
   protected ACFormField currentField;
   /**
    * Target file of the pending camera capture. takePicture sets it, and it is cleared once its
    * path has been stored in the field.
    */
   protected File photoFile;
   protected ACFormPresenter presenter;
   /**
    * Field values from saved state, replayed into the form by restoreFields after setUpForm has
    * built the fields.
    */
   private Collection<ACFormField> restoredFields;

   @Override
   public void onFieldValueChanged(ACFormFieldLayout layout, String value) {
   }

   /**
    * The field is ignored; only the error is shown.
    */
   @Override
   public void onFieldError(ACFormField field, Throwable error) {
      this.showError(error);
   }

   /**
    * Adds a save action to the action bar; it submits the form like the form's own submit button.
    */
   protected void inflateFormMenu(Menu menu) {
      inflateMenu(R.menu.menu_save, menu);
      menu.findItem(R.id.action_save).setOnMenuItemClickListener(item -> {
         presenter.onSubmitClicked();
         return true;
      });
   }

   /**
    * Order matters: setUpForm must create the fields before restoreFields can write saved values
    * into them by name.
    */
   @Override
   protected void initForm() throws Exception {
      super.initForm();
      this.setUpForm();
      this.restoreFields();
   }

   /**
    * If creating the image file needs a permission, only the first missing one is requested, with
    * code 301, and a grant reopens the map from onRequestPermissionsResult. A write error is shown
    * and nothing starts. The map activity receives a placeholder background for the type and the
    * path it should write to.
    */
   @Override
   public void openAnnotationMap(ACFormField field, String type) {
      this.currentField = field;

      File file;
      try {
         file = FormFieldMedia.createImageFile(this, type);
      } catch (ACAndroidPermissionException e) {
         this.requestPermission(e.getPermissions()[0], 301);
         return;
      } catch (ACFileWriteException | IOException e) {
         this.showError(e);
         return;
      }

      Intent intent = new Intent(this, ACAnnotationMapActivity.class);
      intent.putExtra(ACAnnotationMapActivity.BACKGROUND_RES_ID_EXTRA, FormFieldMedia.getPlaceholderResId(type));
      intent.putExtra(ACAnnotationMapActivity.FILE_NAME_EXTRA, file.getAbsolutePath());
      this.startActivityForResult(intent, 301);
   }

   /**
    * Subclasses build their form fields here. It runs from initForm, after bindViews has created
    * the presenter and before saved values are restored.
    */
   protected abstract void setUpForm() throws Exception;

   /**
    * photoFile is set before the capture starts so the result handler knows where the image went.
    * A permission failure at either step requests it again with code 300, and a grant retries
    * takePicture.
    */
   @Override
   public void takePicture(ACFormField field) {
      this.currentField = field;

      File file;
      try {
         file = FormFieldMedia.createImageFile(this, "picture");
         this.photoFile = file;
      } catch (ACAndroidPermissionException e) {
         this.requestPermission(e.getPermissions()[0], 300);
         return;
      } catch (ACFileWriteException | IOException e) {
         this.showError(e);
         return;
      }

      try {
         ACIntentUtil.startImageCapture(this, file, 300);
      } catch (ACAndroidPermissionException e) {
         this.requestPermission(e.getPermissions()[0], 300);
      }
   }

   /**
    * The same reporting-session message is shown whatever the arguments are.
    */
   @Override
   public void onSessionAuthError(boolean first, Integer code, boolean second) {
      this.showErrorMessage(R.string.api_error_employee_session_auth_reporting);
   }

   protected void restoreFields() {
      Collection<ACFormField> fields = this.restoredFields;
      if (fields != null) {
         this.presenter.restoreFields(fields);
      }

   }

   /**
    * Values are collected with validate set to false, so partly filled forms can still be saved.
    * The collected list is also kept in restoredFields.
    */
   @Override
   protected void saveState(Bundle bundle) {
      super.saveState(bundle);
      SerializableBundleSerializer.putSerializable(this.currentField, bundle);
      File file = this.photoFile;
      if (file != null) {
         bundle.putString(CURRENT_FILE_EXTRA, file.getAbsolutePath());
      }

      try {
         ArrayList<ACFormField> fields = new ArrayList<>(this.presenter.getFieldValues(false).values());
         this.restoredFields = fields;
         SerializableBundleSerializer.putCollectionLimited(fields, bundle, RESTORED_FIELDS_EXTRA);
      } catch (ACFormIncompleteException e) {
         // An incomplete form keeps no field values in the saved state
      }

   }

   /**
    * Reads back what saveState wrote. photoFile is replaced only when a path was saved, so an
    * existing value is otherwise kept.
    */
   @Override
   protected void restoreState(Bundle bundle) throws Exception {
      super.restoreState(bundle);
      this.restoredFields = SerializableBundleSerializer.getListByKey(bundle, RESTORED_FIELDS_EXTRA);
      this.currentField = SerializableBundleSerializer.getSerializable(bundle, ACFormField.class);
      String path = bundle.getString(CURRENT_FILE_EXTRA);
      if (path != null) {
         this.photoFile = new File(path);
      }

   }

   protected void cancelForm() {
      // The form reports cancellation unless a subclass sets another result.
      this.setResult(RESULT_CANCELED);
      this.getFormLayout().clearAllFields();
      this.finish();
   }

   /**
    * A result of -101 carries a Throwable in the "ResultThrowableExtra" extra. It is reported
    * against currentField whatever the request code is.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode == -101) {
         this.onFieldError(this.currentField, (Throwable)data.getSerializableExtra("ResultThrowableExtra"));
      } else {
         if (resultCode == RESULT_OK) {
            if (requestCode == 300) {
               // A missing capture file stops here, and the field is left unchanged.
               File file = this.photoFile;
               if (file == null || !file.exists()) {
                  this.showErrorMessage(R.string.error_file_does_not_exist);
                  return;
               }

               // A decode failure is reported through onFieldError, but the path is still written
               // into the field and photoFile is cleared below.
               try {
                  BitmapUtil.decodeAndOptionallyRotate(this.photoFile, 1280, true);
               } catch (Throwable e) {
                  this.onFieldError(this.currentField, e);
               }

               this.presenter.setFieldText(this.currentField.getName(), this.photoFile.getAbsolutePath());
               this.photoFile = null;
               return;
            }

            // The path stored in the field is read from the same FILE_NAME_EXTRA key that was
            // passed to the map activity.
            if (requestCode == 301) {
               this.presenter.setFieldText(this.currentField.getName(), data.getStringExtra(ACAnnotationMapActivity.FILE_NAME_EXTRA));
               return;
            }
         }

         // Other request codes, and results that are not RESULT_OK, go to the superclass.
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   /**
    * Back never leaves directly. The leave button calls cancelForm, and the cancel button only
    * dismisses the dialog.
    */
   @Override
   public void onBackPressed() {
      Dialogs.showHtmlDialog(this, this.getString(R.string.form_leave_confirm_title), this.getString(R.string.form_leave_confirm_message), R.string.leave, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            ACFormActivity.this.cancelForm();
         }
      }, R.string.cancel, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
         }
      });
   }

   /**
    * The result starts as RESULT_CANCELED, so finishing without another setResult reports
    * cancellation.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setResult(RESULT_CANCELED);
   }

   /**
    * Drops the presenter's reference to this activity. The presenter is still null here if
    * bindViews never ran.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      ACFormPresenter formPresenter = this.presenter;
      if (formPresenter != null) {
         formPresenter.detachView();
      }

   }

   /**
    * For codes 300 and 301, a grant of the first permission retries takePicture or reopens the map
    * with currentField's type, and a denial is ignored. For 303, a denial shows the permission
    * dialog, whose buttons either ask again or finish the activity. All other codes go to the
    * superclass.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode != 300) {
         if (requestCode != 301) {
            if (requestCode != 303) {
               super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
               // A value other than PERMISSION_GRANTED means the storage permission was denied.
               if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                  this.showPermissionDialog(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        ACFormActivity.this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 303);
                     }
                  }, new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        ACFormActivity.this.finish();
                     }
                  });
                  return;
               }

            }
         } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ACFormField field = this.currentField;
            this.openAnnotationMap(field, field.getType());
         }
      } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         this.takePicture(this.currentField);
      }

   }

   /**
    * The presenter is created here, so initForm, the save menu and saveState all depend on
    * bindViews having run first.
    */
   @Override
   protected void bindViews(int layoutId) throws Exception {
      super.bindViews(layoutId);
      this.setDrawerEnabled(true);
      this.presenter = new ACFormPresenter(this);
   }

   /**
    * Storage write permission is requested on every resume with code 303. A denial can end in
    * finish() through the permission dialog.
    */
   @Override
   public void onResume() {
      super.onResume();
      this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 303);
      System.gc();
   }

   @Override
   public void onStop() {
      super.onStop();
      System.gc();
   }
}
