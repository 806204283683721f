/*
 * Hosts a paged form, with one fragment per page built by ACForm2PagerAdapter, and hands all form
 * logic to a presenter while acting as its view, factory and router. Field widgets go through the
 * presenter, which calls the open* methods here. Each of these records the field in pendingField
 * and starts another activity with its own request code. onActivityResult then turns the returned
 * data into a submission value, validates it and passes it to the form manager. The form manager
 * is written to a private file in saveState and read back in initState, so an open form survives
 * recreation; launch arguments come from buildArgs or buildIntent, and the finished submission
 * goes back to the caller through finishWithSubmission.
 */
package com.draderen.careworkerapp.controllers.form

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import app.serialization.SummaryRequest
import app.serialization.SummaryRequestFactory
import storage.FileStorage
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACSelectListActivity
import com.draderen.careworkerapp.controllers.base.ACSelectListAutocompleteActivity
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.controllers.form.subform_history.SubFormHistoryActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingList
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionSubformFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.careworkerapp.fragments.base.pager.IACPagerFragmentListener
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationFormActivity
import com.draderen.careworkerapp.views.widgets.layout.FormTabActions
import com.draderen.careworkerapp.views.widgets.pager.ACViewPager
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.util.BitmapUtil
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlags
import com.draderen.core.util.ObjectFileStore
import app.binding.FormPagerBinding
import app.binding.FormTabBinding
import app.dialog.Dialogs
import app.image2.GlideImageUtil
import java.io.File
import java.io.IOException
import clinical.LabelProvider
import logging2.LoggerHolder
import app.net.HttpMethodMapper
import device.PermissionUtils
import data.source.IdRepository
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver
import app.text.util.TextResource
import app.upload.UploadDispatcher

open class ACGenericForm2Activity : ACSessionActivity(), IACForm2Contract.GenericView, IACForm2Contract.Factory, IACForm2Contract.Router, IACPagerFragmentListener {
    open var formLayout: FormTabActions? = null
    private var pagerAdapter: ACForm2PagerAdapter? = null
    protected var currentFragment: ACPagerFragment? = null
    lateinit var presenter: IACForm2Contract.Presenter
    var formManager2: IACForm2Manager? = null
    var form: ACForm2? = null
    var submission: ACForm2Submission? = null
    var workSessionUuid: String? = null
        private set
    /**
     * Echoed back in the result intent by finishWithSubmission so the launching screen can tell
     * which request the returned submission answers.
     */
    private var callbackKey: String? = null
    private var uploadUrl: String? = null
    private var uploadType: String? = null
    /**
     * Numeric request method that createUpload hands to HttpMethodMapper; 1 is kept when the
     * launch arguments carry none.
     */
    private var uploadRequestType: Int = 1
    var clearLabel: String? = null
        private set
    var submitLabel: String? = null
    /**
     * Read from the launch arguments in initArgs; when true, a back press asks for confirmation
     * before leaving.
     */
    private var confirmLeave = true
    /**
     * Read once, when the activity object is created; when enabled, finishWithSubmission removes
     * the entity schema from the submission it returns.
     */
    private val clearEntitySchema =
        FeatureFlags.provider.isEnabled(FeatureFlag2.FORM_CLEAR_ENTITY_SCHEMA)

    private val validator = ACForm2FieldValidator()
    var viewPager: ACViewPager? = null
    open var primaryButton: AppCompatButton? = null
    open var secondaryButton: AppCompatButton? = null
    open var progressBar: ProgressBar? = null
    /**
     * Last page shown, kept in the saved state and applied to the pager again in setFormManager.
     */
    var currentPage = 0
    /**
     * File that the camera or drawing screen writes into; it is read again under request codes 300
     * and 400, and kept across recreation.
     */
    private var cameraFile: File? = null
    /**
     * Field that the running child activity is editing; every result branch in onActivityResult
     * writes its value into this field.
     */
    private var pendingField: ACForm2Field? = null
    /**
     * Launch that waits for a permission answer; onRequestPermissionsResult either starts it or
     * drops it.
     */
    private var pendingIntent: Intent? = null
    /**
     * Row of an array-of-arrays field being edited; it is passed to addOrUpdate when the editor
     * returns and is then reset.
     */
    private var pendingEntryRow: Int? = null
    private var inProgress = false

    private lateinit var binding: FormPagerBinding

    private lateinit var bindingTab: FormTabBinding

    /**
     * Runs from setContentLayout after the layout is set, so rootView exists. bindingTab is bound
     * only when the layout has a tab bar, so methods that use it need formLayout to be non-null.
     */
    open fun bindViews() {
        binding = FormPagerBinding.bind(rootView)
        formLayout = binding.tabLayout
        formLayout?.let {
            bindingTab = FormTabBinding.bind(it.bottomBarBinding)
        }
        viewPager = binding.viewPager
        primaryButton = binding.saveButton
        secondaryButton = binding.clearButton
        progressBar = binding.progressBar
    }

    override fun setContentLayout(layoutResId: Int) {
        super.setContentLayout(layoutResId)
        bindViews()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_form2
    }

    open fun createPresenter(): IACForm2Contract.Presenter {
        return ACGenericForm2Presenter(
            this,
            this,
            UploadDispatcher.getInstance()
        )
    }

    /**
     * The tab bar's back and next buttons go through navigatePage, so the presenter decides every
     * page change.
     */
    private fun setupPager(pager: ViewPager) {
        formLayout?.apply {
            setupWithViewPager(pager)
            this@ACGenericForm2Activity.setLoading(false)
            setBackOnClickListener { onBackClick(this@ACGenericForm2Activity, it) }
            setNextOnClickListener { onNextClick(this@ACGenericForm2Activity, it) }
        }
    }

    private fun onBackClick(activity: ACGenericForm2Activity, view: View) {
        activity.navigatePage(false)
    }

    private fun onNextClick(activity: ACGenericForm2Activity, view: View) {
        // Moving focus to the clicked button takes it away from any field still being edited
        // before the presenter handles the page change.
        view.requestFocus()
        view.requestFocusFromTouch()
        activity.navigatePage(true)
    }

    override fun initButtons() {
        super.initButtons()
        // Swiping is turned off so that pages change only through navigatePage and the presenter.
        viewPager?.setScrollEnabled(false)
        primaryButton?.setOnClickListener { v -> onPrimaryButtonClick(this, v) }
        secondaryButton?.text = clearLabel
        secondaryButton?.setOnClickListener { v -> onSecondaryButtonClick(this, v) }
        loadForm()
    }

    private fun onPrimaryButtonClick(activity: ACGenericForm2Activity, view: View) {
        activity.submitForm()
    }

    private fun onSecondaryButtonClick(activity: ACGenericForm2Activity, view: View) {
        activity.clearForm()
    }

    fun submitForm() {
        presenter.discardForm()
    }

    fun clearForm() {
        presenter.saveDraft()
        notifyPagerChanged()
    }

    /**
     * isLastPage is true only when moving forward from the final page. For example, with 3 pages
     * and currentItem 2, next gives true. Going back never counts as the last page, and a missing
     * adapter gives false.
     */
    open fun navigatePage(next: Boolean) {
        val pager = viewPager ?: return
        val isLastPage =
            pagerAdapter != null && (pagerAdapter?.count ?: 0) == pager.currentItem + 1 && next

        presenter.loadHistory(next, pager.currentItem, isLastPage)
    }

    /**
     * All list and autocomplete pickers share request code 500, so onActivityResult tells them
     * apart by the field type of pendingField.
     */
    private fun startFieldActivity(field: ACForm2Field, intent: Intent) {
        pendingField = field
        startActivityForResult(intent, 500)
    }

    // Only the camera (300) and annotation map (400) requests wait for a permission
    private fun isPendingPermissionRequest(requestCode: Int) =
        pendingIntent != null && (requestCode == 300 || requestCode == 400)

    /**
     * Only the first entry is checked, which fits the single permission requested here; an empty
     * array, as when the request is interrupted, counts as denied.
     */
    private fun isPermissionGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

    /**
     * Leaving goes through cancelForm, which subclasses may override.
     */
    private fun onLeaveConfirmed(
        activity: ACGenericForm2Activity,
        dialog: DialogInterface,
        keyCode: Int
    ) {
        activity.cancelForm()
    }

    /**
     * Empty on purpose in effect: choosing cancel only closes the dialog and the form stays open.
     */
    private fun onLeaveCancelled(dialog: DialogInterface, keyCode: Int) {
    }

    /**
     * updatePageState runs before currentPage is updated; currentPage then holds the visible index
     * for saveState.
     */
    override fun onPageAppeared(fragment: ACPagerFragment?) {
        updatePageState()
        viewPager?.let {
            currentPage = it.currentItem
        }
        currentFragment = fragment
    }

    override fun onPageDisappeared(fragment: ACPagerFragment?) {
    }

    /**
     * Gives the presenter the visible index and the page count; the count is 0 before an adapter
     * exists.
     */
    open fun updatePageState() {
        val pager = viewPager ?: return
        presenter.onFieldChanged(pager.currentItem, pagerAdapter?.count ?: 0)
    }

    /**
     * restoreForm runs first and throws when no form can be found, so the remaining arguments are
     * read only for a launch that carries a form. submitLabel falls back to the stock submit
     * string. confirmLeave is true only when there is no bundle, because Bundle.getBoolean returns
     * false for a missing key; buildArgs always writes that key.
     */
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        restoreForm(bundle)
        workSessionUuid = bundle?.getString(WORK_SESSION_UUID_KEY)
        callbackKey = bundle?.getString(CALLBACK_KEY)
        uploadUrl = bundle?.getString(UPLOAD_URL_KEY)
        uploadType = bundle?.getString(UPLOAD_TYPE_KEY)
        uploadRequestType = bundle?.getInt(UPLOAD_METHOD_KEY, uploadRequestType) ?: uploadRequestType
        submitLabel = bundle?.getString(SAVE_LABEL_KEY) ?: getString(R.string.action_submit)
        clearLabel = bundle?.getString(CLEAR_LABEL_KEY)
        confirmLeave = bundle?.getBoolean(SHOW_BACK_DIALOG_KEY) ?: true
    }

    override fun onAfterRestore(savedInstance: Bundle?) {
        super.onAfterRestore(savedInstance)
        // This runs after restoreForm and after a subclass has read its ids (FormActivity's client
        // and service), so a launch without a form throws before presenter exists. onDestroy guards
        // for that case.
        presenter = createPresenter()
    }

    /**
     * The form manager comes back from the private file named in the bundle. The file is deleted
     * after every read attempt, whether or not the bundle named it, so an old copy is not read on
     * a later restore. Read errors are only logged and leave formManager2 unset.
     */
    override fun initState(savedInstanceState: Bundle) {
        super.initState(savedInstanceState)
        try {
            if (savedInstanceState.containsKey(FORM_MANAGER_OBJ_FILE_KEY)) {
                formManager2 = ObjectFileStore.readObject<IACForm2Manager>(this, "form_manager_obj") {
                    LoggerHolder.get().log(TAG, "Error reading saved state: " + it.message)
                } as IACForm2Manager?
            }
            ObjectFileStore.deleteFile(this, "form_manager_obj")
        } catch (e: IOException) {
            LoggerHolder.get().log(TAG, "Error writing init state: " + e.stackTrace)
        }
        // form and submission are taken from the restored manager, so they become null when no
        // manager was restored.
        form = formManager2?.form
        submission = formManager2?.submission
        currentPage = savedInstanceState.getInt(CURRENT_POSITION_KEY, currentPage)
        // pendingEntryRow is set only when the key exists, because getInt would return 0 for a
        // missing key and 0 is a real row index.
        pendingField = savedInstanceState.getSerializable(RESTORE_FIELD_KEY) as? ACForm2Field
        if (savedInstanceState.containsKey(EDITING_ENTRY_ROW_KEY)) {
            pendingEntryRow = savedInstanceState.getInt(EDITING_ENTRY_ROW_KEY)
        }
        cameraFile = savedInstanceState.getSerializable(IMAGE_FILE_KEY) as? File
    }

    /**
     * The bundle is cleared after super writes to it, so only the keys below are kept. The form
     * manager goes to a file instead of the bundle, and the bundle holds only the key that
     * initState checks for. If writing fails, that key is not added and the manager is not
     * restored.
     */
    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.clear()
        try {
            ObjectFileStore.deleteFile(this, "form_manager_obj")
            ObjectFileStore.writeObject(this, "form_manager_obj", formManager2)
            outState.putString(FORM_MANAGER_OBJ_FILE_KEY, "form_manager_obj")
        } catch (e: IOException) {
            LoggerHolder.get().log(TAG, "Error writing save state to file. " + e.stackTrace)
        }
        outState.putInt(CURRENT_POSITION_KEY, currentPage)
        callbackKey?.let {
            outState.putString(CALLBACK_KEY, it)
        }
        pendingField?.let {
            outState.putSerializable(RESTORE_FIELD_KEY, it)
        }
        pendingEntryRow?.let {
            outState.putInt(EDITING_ENTRY_ROW_KEY, it)
        }
        outState.putSerializable(IMAGE_FILE_KEY, cameraFile)
    }

    /**
     * Values that are already set are kept; only a missing form or submission is read from the
     * arguments. If the form is still missing after that, the method throws
     * ACActivityMissingDataException.
     */
    @Throws(ACActivityMissingDataException::class)
    open fun restoreForm(args: Bundle?) {
        if (args != null) {
            if (form == null) {
                form = SerializableBundleSerializer.getSerializable(
                    args,
                    ACForm2::class.java
                )
            }
            if (submission == null) {
                submission = SerializableBundleSerializer.getSerializable(
                    args,
                    ACForm2Submission::class.java
                )
            }
        }
        if (form == null)
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
    }

    /**
     * checkNotNull throws IllegalStateException when the manager's submission has no client id or
     * uuid, so subforms can only be opened for a submission that has both. The draft is null here;
     * openSubmission fills it in through copy.
     */
    private fun buildSubFormParams(_form: ACForm2, field: ACForm2Field): SubFormActivityParams {
        return SubFormActivityParams(
            _form,
            null,
            checkNotNull(formManager2?.submission?.clientId),
            field.id,
            checkNotNull(formManager2?.submission?.uuid),
            formManager2?.submission?.draftSubmissionId,
            false
        )
    }

    open val hasWorkSession: Boolean
        get() = workSessionUuid != null

    /**
     * The typed text comes back under request code 500 and is handled in the same branch as the
     * list pickers.
     */
    override fun openTextEntry(
        field: ACForm2Field,
        hintText: String?,
        optionsList: ArrayList<AutocompleteItem>, excludedData: List<AutocompleteItem>?
    ) {
        startFieldActivity(
            field,
            ACSelectListActivity.createIntent(this, hintText, optionsList, excludedData, true, true, false, false)
        )
    }

    override fun openPicker(
        field: ACForm2Field,
        title: String?,
        path: String,
        selectedItems: List<AutocompleteItem>?,
        allowCustomValue: Boolean
    ) {
        startFieldActivity(
            field,
            ACSelectListAutocompleteActivity.createIntent(this, title, path, selectedItems, true, true, true, false, allowCustomValue)
        )
    }

    /**
     * The parent submission is saved before leaving, so its values are kept while the subform
     * history screen is open; the result under 800 goes to handleSubformResult.
     */
    override fun openForm(
        field: ACForm2Field,
        form: ACForm2
    ) {
        pendingField = field
        formManager2?.let {
            presenter.saveSubmission(it.submission)
        }

        startActivityForResult(
            SubFormHistoryActivity.createIntent(this, buildSubFormParams(form, field)),
            800
        )
    }

    /**
     * Works like openForm, but opens one subform submission directly and passes it in as the
     * draft.
     */
    override fun openSubmission(
        field: ACForm2Field,
        form: ACForm2,
        submission: ACForm2Submission?
    ) {
        pendingField = field
        formManager2?.let {
            presenter.saveSubmission(it.submission)
        }

        startActivityForResult(
            SubFormActivity.createIntent(this, buildSubFormParams(form, field).copy(draft = submission)),
            800
        )
    }

    /**
     * Opens a nested instance of this activity for one row, with no work session, upload url or
     * upload type, so the nested createUpload returns null. Its result comes back under 700 as a
     * submission that handleArrayOfArraysResult merges at entryRow.
     */
    override fun openFieldEditor(
        field: ACForm2Field,
        form: ACForm2,
        submission: ACForm2Submission?,
        saveLabel: String?,
        entryRow: Int?,
        showBackDialog: Boolean
    ) {
        val intent = buildIntent(this, null, form, submission, null, null, 1, saveLabel, null, showBackDialog)
        pendingField = field
        pendingEntryRow = entryRow
        startActivityForResult(intent, 700)
    }

    /**
     * Needs both the client id of the current submission and the medication settings from the
     * presenter. Without either one, only an error is shown and nothing is left pending. The
     * result shares code 700 with openFieldEditor.
     */
    override fun openScoreEntry(field: ACForm2Field, entryRow: Int?, submission: ACForm2Submission?) {
        val clientId = formManager2?.submission?.clientId
        val settings = presenter.getMedicationSettings()
        if (clientId != null && settings != null) {
            pendingField = field
            pendingEntryRow = entryRow
            startActivityForResult(
                MedicationFormActivity.createIntent(applicationContext, clientId, settings, true, submission),
                700
            )
        } else {
            showErrorMessage(R.string.error_data_not_found)
        }
    }

    /**
     * The bundle carries the title, the existing note if there is one, the field and the
     * submission uuid. The screen returns the note text under "extra_note" with request code 900.
     */
    override fun openSignature(field: ACForm2Field, note: String?) {
        pendingField = field
        formManager2?.submission?.let {
            presenter.saveSubmission(it)
        }
        val intent = Intent(this, ACForm2RichTextNoteActivity::class.java)
        val bundle = Bundle()
        SerializableBundleSerializer.putSerializableWithKey(field.label, bundle, "extra_title")
        if (note != null) {
            SerializableBundleSerializer.putSerializableWithKey(note, bundle, "extra_note")
        }
        SerializableBundleSerializer.putSerializableWithKey(field, bundle, "extra_field")
        SerializableBundleSerializer.putSerializableWithKey(formManager2?.submission?.uuid, bundle, "extra_submission_uuid")
        intent.putExtras(bundle)
        startActivityForResult(intent, 900)
    }

    /**
     * The photo is written into a file created here and shared through the FileProvider authority.
     * If ACAndroidPermissionException is thrown, the first missing permission is requested and the
     * intent waits in pendingIntent. If no file can be created, nothing is launched.
     */
    override fun openNote(field: ACForm2Field, fileName: String) {
        pendingField = field
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        try {
            val file = FileStorage.createFile(this, fileName)
            cameraFile = file
            if (file != null) {
                intent.putExtra(
                    "output",
                    FileProvider.getUriForFile(this, "com.draderen.careworkerapp.fileprovider", file)
                )
                PermissionUtils.requirePermission(this, "android.permission.CAMERA")
                startActivityForResult(intent, 300)
            }
        } catch (e: ACAndroidPermissionException) {
            requestPermission(e.getPermissions()[0], 300)
            pendingIntent = intent
        }
    }

    /**
     * The background can be a file path, a drawable resource or both. The drawing is saved to the
     * created file and read back under 400, in the same branch as the camera.
     */
    override fun startDrawing(
        field: ACForm2Field,
        fileName: String,
        imageResId: Int?,
        imagePath: String?,
        annotationData: String?
    ) {
        pendingField = field
        val intent = Intent(this, ACForm2AnnotationMapActivity::class.java)
        if (imagePath != null) {
            intent.putExtra(ACForm2AnnotationMapActivity.getBackgroundDrawableExtraKey(), imagePath)
        }
        if (imageResId != null) {
            intent.putExtra(ACForm2AnnotationMapActivity.getBackgroundDrawableResIdExtraKey(), imageResId)
        }
        intent.putExtra(ACForm2AnnotationMapActivity.EXTRA_ANNOTATION_DATA, annotationData)
        try {
            val file = FileStorage.createFile(this, fileName)
            cameraFile = file
            if (file != null) {
                intent.putExtra(ACForm2AnnotationMapActivity.getFileNameExtraKey(), file.absolutePath)
                startActivityForResult(intent, 400)
            }
        } catch (e: ACAndroidPermissionException) {
            requestPermission(e.getPermissions()[0], 400)
            pendingIntent = intent
        }
    }

    /**
     * A missing value throws ACDataNotFoundException instead of opening an empty detail screen.
     */
    override fun openFieldValue(field: ACForm2Field, value: IACForm2SubmissionFieldValue?) {
        if (value != null) {
            startActivity(
                ACForm2SubmissionFieldDetailActivity.createIntent(this, field, field.label ?: "", value, formManager2)
            )
        } else {
            throw ACDataNotFoundException(getString(R.string.error_data_not_found))
        }
    }

    override fun openFile(file: File) {
        ACIntentUtil.viewFile(this, file)
    }

    /**
     * Scrolls only when the visible fragment is a section view; any other fragment ignores the
     * call.
     */
    override fun setSubtitle(fieldIdentifier: String) {
        (currentFragment as? IACForm2SectionContract.View)?.scrollToField(fieldIdentifier)
    }

    override fun showFormError() {
    }

    override fun showSubmitted() {
    }

    override fun hideProgress() {
    }

    override fun showNoNetwork() {
    }

    override fun showSaving() {
    }

    /**
     * settings.type picks the request shape: "string" sets withFields, "page" sets
     * withPageAnswers, and any other type sets neither. The returned source is limited to
     * settings.path.
     */
    override fun createAutoCompleteSource(
        field: ACForm2Field,
        settings: ACSettingAutoComplete,
        labelProvider: LabelProvider?
    ): IdRepository<AutocompleteItem>? {
        val withFields = settings.type == "string"
        val withPageAnswers = settings.type == "page"
        val objectType = settings.objectType
        val resolver = AndroidStringResolver(this)
        val requestFactory = SummaryRequestFactory(
            withPageAnswers,
            withFields,
            objectType,
            resolver,
            labelProvider
        )
        val services = ApplicationServices.adapterParams()
        val request = SummaryRequest(
            services,
            AUTOCOMPLETE_KEY,
            requestFactory
        )
        return request.withPath(settings.path)
    }

    /**
     * The page index from currentPage is applied after setupPager, so a restored form opens on the
     * page where it was left. An activity that also implements FormManagerProvider gets an adapter
     * built with false as its third argument; any other activity uses the two-argument
     * constructor.
     */
    override fun setFormManager(formManager: IACForm2Manager) {
        this.formManager2 = formManager
        setTitle(formManager.form.name)

        pagerAdapter =
            if (this is IACForm2Contract.FormManagerProvider)
                ACForm2PagerAdapter(
                    supportFragmentManager,
                    formManager,
                    false
                )
            else
                ACForm2PagerAdapter(
                    supportFragmentManager,
                    formManager
                )

        viewPager?.let {
            it.adapter = pagerAdapter
            setupPager(it)
            it.currentItem = currentPage
        }
    }

    /**
     * Jumps to the page without animation, then refreshes the fields of that section.
     */
    override fun showPage(position: Int) {
        viewPager?.setCurrentItem(position, false)
        formManager2?.refreshSectionFields(position)
    }

    override fun showDraftSaved() {
        pagerAdapter?.refreshSections()
    }

    /**
     * Results fall into three cases. A cancel validates the field's current value again, so its
     * error state is refreshed. RESULT_OK is handled per request code. Any other non-OK code
     * except 600 changes nothing. In every case the pager is refreshed at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            if (resultCode != RESULT_CANCELED) {
                // 600: the called activity removed the image
                if (resultCode == 600) {
                    pendingField?.let { field ->
                        val value = ACForm2SubmissionImageFieldValue(null)
                        val errorType = validator.validate(field, value)
                        formManager2?.onFieldValueChanged(field, value, errorType)
                    }
                }
            } else {
                pendingField?.let { field ->
                    formManager2?.fieldStates?.let { fieldViews ->
                        val value = fieldViews[field.identifier]?.value
                        val errorType = validator.validate(field, value)
                        formManager2?.onFieldValueChanged(field, value, errorType)
                    }
                }
            }
        } else {
            when (requestCode) {
                // camera or annotation map
                300, 400 -> {
                    // Camera and drawing both write into cameraFile. If BitmapUtil throws while
                    // processing the file, the error goes to handleError but the field still gets
                    // the file path. Image values are stored with no validation and no error.
                    val file = cameraFile
                    val field = pendingField
                    if (file != null && field != null) {
                        try {
                            BitmapUtil.decodeAndOptionallyRotate(file, 640, true)
                        } catch (e: Exception) {
                            handleError(e)
                        }
                        val value = ACForm2SubmissionImageFieldValue(file.absolutePath)
                        formManager2?.onFieldValueChanged(field, value, null)
                    }
                }
                // A missing selection list becomes an empty list. AUTOCOMPLETE_MULTIPLE fields
                // keep the plain item list; every other field gets a list value whose other-option
                // flag comes from ACSettingList, and that flag is false when there are no
                // settings.
                500 -> data?.extras?.let { extras ->
                    pendingField?.let { field ->
                        val items = ACSelectListActivity.getSelectedItemsFromBundle(extras) ?: ArrayList()
                        val value: IACForm2SubmissionFieldValue? =
                            if (field.fieldType == ACFieldType.AUTOCOMPLETE_MULTIPLE) {
                                ACForm2SubmissionAutocompleteListMultipleFieldValue(items)
                            } else {
                                // Any field other than AUTOCOMPLETE_MULTIPLE that returns under
                                // 500 must carry ACSettingList settings or none (read typed, as
                                // the list's presenter reads them). Other settings types fail this cast.
                                val settings = field.fieldSetting as ACSettingList?
                                val addOtherOption = settings?.addOtherOption ?: false
                                ACForm2SubmissionListMultipleFieldValue.createFieldValue(items, addOtherOption)
                            }
                        val errorType = validator.validate(field, value)
                        formManager2?.onFieldValueChanged(field, value, errorType)
                    }
                }
                // Both the field editor and the score entry return a submission here.
                700 -> data?.extras?.let { handleArrayOfArraysResult(it) }
                800 -> data?.extras?.let { handleSubformResult(it) }
                // The returned note is validated as a text value; a missing "extra_note" gives a
                // text value holding null.
                900 -> data?.extras?.let { extras ->
                    val value = ACForm2SubmissionTextFieldValue(extras.getString("extra_note"))
                    pendingField?.let { field ->
                        val errorType = validator.validate(field, value)
                        formManager2?.onFieldValueChanged(field, value, errorType)
                    }
                }
            }
        }
        notifyPagerChanged()
    }

    /**
     * The field's existing subform value is reused, or a new one is made. A returned list is
     * applied first with setSubformEntries, then a single returned submission is added with
     * addSubformEntry; either one may be missing. The value is stored with no error.
     */
    private fun handleSubformResult(extras: Bundle) {
        val subform = SerializableBundleSerializer.getSerializable(
            extras,
            ACForm2Submission::class.java
        )
        val entries =
            SerializableBundleSerializer.getListByKey<ACForm2Submission>(extras, "subform_submissions")

        pendingField?.let { field ->
            val value =
                formManager2?.fieldStates
                    ?.get(field.identifier)?.value as? ACForm2SubmissionSubformFieldValue
                    ?: ACForm2SubmissionSubformFieldValue()

            entries?.let {
                value.setSubformEntries(it)
            }

            subform?.let {
                value.addSubformEntry(it)
            }

            formManager2?.onFieldValueChanged(field, value, null)
        }
    }

    /**
     * Merges only when the returned submission has fields. The field's existing value is reused,
     * or a new one is made over an empty list. pendingEntryRow picks the row for addOrUpdate and
     * is cleared once this method runs, so the next editor launch does not inherit the old row.
     */
    private fun handleArrayOfArraysResult(extras: Bundle) {
        val formSubmission = SerializableBundleSerializer.getSerializable(
            extras,
            ACForm2Submission::class.java
        )

        pendingField?.let { field ->
            formSubmission?.fields?.let { fields ->

                val value =
                    formManager2?.fieldStates
                        ?.get(field.identifier)?.value as? ACForm2SubmissionArrayOfArraysFieldValue
                        ?: ACForm2SubmissionArrayOfArraysFieldValue(ArrayList())

                value.addOrUpdate(fields, pendingEntryRow)
                formManager2?.onFieldValueChanged(field, value, null)
            }
        }
        pendingEntryRow = null
    }

    /**
     * The kept intent is started again with the same request code only when permission is granted
     * and the code is 300 or 400, so its result reaches the matching branch. pendingIntent is
     * cleared in every case, so a denied launch is dropped.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (isPermissionGranted(grantResults) && isPendingPermissionRequest(requestCode)) {
            pendingIntent?.let {
                startActivityForResult(it, requestCode)
            }
        }
        pendingIntent = null
    }

    /**
     * When confirmLeave is off, back behaves as usual.
     */
    override fun onBackPressed() {
        if (confirmLeave) {
            Dialogs.showHtmlDialog(
                this,
                getString(R.string.form_leave_confirm_title),
                getString(R.string.form_leave_confirm_message),
                R.string.leave,
                { dialog, which -> onLeaveConfirmed(this, dialog, which) },
                R.string.cancel,
                { dialog, which -> onLeaveCancelled(dialog, which) }
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears Glide's image cache every time the activity is destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        GlideImageUtil.clearCache(this)
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
    }

    open fun cancelForm() {
        presenter.submitForm()
        setResult(RESULT_CANCELED)
        beforeFinish()
        finish()
    }

    /**
     * The schema is removed from the passed submission object itself before it is serialized. The
     * callback key is added only when one was given at launch.
     */
    open fun finishWithSubmission(submission: ACForm2Submission) {
        val result = Intent()

        if (clearEntitySchema) {
            submission.entitySchema = null
        }

        val extra: Bundle = Bundle()
        SerializableBundleSerializer.putSerializable(submission, extra)
        result.putExtras(extra)
        if (callbackKey != null)
            result.putExtra(CALLBACK_KEY, callbackKey)

        setResult(RESULT_OK, result)
        finish()
    }

    override fun showSubmission(submission: ACForm2Submission) {
        finishWithSubmission(submission)
    }

    /**
     * Shows the submit label on both the main button and the tab bar's next button.
     */
    override fun showEmptyState() {
        primaryButton?.text = submitLabel
        formLayout?.setNextText(submitLabel)
    }

    override fun showRetry() {
        formLayout?.setNextText(R.string.next)
    }

    override fun setLoading(loading: Boolean) {
        formLayout?.setBackButtonVisible(loading)
    }

    override fun showLoading(loading: Boolean?) {
        setDirty(loading == true)
    }

    override fun setDirty(show: Boolean) {
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setEditable(enabled: Boolean) {
        primaryButton?.isEnabled = enabled
        formLayout?.setLayoutEnabled(enabled)
        bindingTab.nextButton.isEnabled = enabled
    }

    /**
     * While visible is true, the tab bar is hidden and the save button is shown; the clear button
     * also needs a clearLabel from the launch arguments. For example, visible true with clearLabel
     * null shows the primary button and hides the secondary one.
     */
    override fun setSaveEnabled(visible: Boolean) {
        inProgress = visible
        formLayout?.setLayoutVisibility(if (inProgress) View.GONE else View.VISIBLE)
        primaryButton?.visibility = if (visible) View.VISIBLE else View.GONE
        secondaryButton?.visibility =
            if (visible && clearLabel != null) View.VISIBLE else View.GONE
    }

    /**
     * Returns null unless both the url and the type came with the launch arguments. The !!
     * operators are needed because mutable properties are not smart-cast after the null check.
     */
    override fun createUpload(submission: ACForm2Submission): ACUpload? {
        if (uploadUrl == null || uploadType == null)
            return null

        val upload =
            ACUpload(
                submission.toJson(),
                uploadType!!,
                uploadUrl!!
            )
        upload.setRequestType(HttpMethodMapper.map(uploadRequestType))
        return upload
    }

    /**
     * An existing draft is addressed by its id, and a new one by "drafts". For example, with
     * uploadUrl "u" and draftSubmissionId "42", the url is "u/42" with request type 2; without an
     * id it is "u/drafts" with type 1. Both types go through HttpMethodMapper.
     */
    override fun createSubmissionUpload(submission: ACForm2Submission): ACUpload {
        val hasSubmissionId: Boolean = submission.draftSubmissionId != null
        val url =
            if (hasSubmissionId) uploadUrl + "/" + submission.draftSubmissionId else uploadUrl + "/" + "drafts"
        val requestType =
            if (hasSubmissionId) 2 else 1

        val taskUpload = ACUpload(
            submission.toJson(),
            "form_draft_submission",
            url
        )
        taskUpload.setRequestType(HttpMethodMapper.map(requestType))
        return taskUpload
    }

    open fun notifyPagerChanged() {
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * A restored manager is attached as it is; otherwise the form from the launch arguments is
     * loaded. form!! relies on restoreForm having thrown when no form was found.
     */
    open fun loadForm() {
        if (formManager2 != null)
            presenter.attachFormManager(formManager2!!)
        else
            presenter.loadForm(form!!, submission)
    }

    /**
     * Every key is prefixed with the simple name of this class, so subclasses use the same keys.
     */
    companion object {
        private val TAG = ACGenericForm2Activity::class.java.simpleName
        private val AUTOCOMPLETE_KEY = "$TAG.autocomplete"
        val WORK_SESSION_UUID_KEY = "$TAG.work_session_uuid"
        private val UPLOAD_URL_KEY = "$TAG.upload_url"
        private val UPLOAD_TYPE_KEY = "$TAG.upload_type"
        private val UPLOAD_METHOD_KEY = "$TAG.upload_method"
        private val FORM_MANAGER_OBJ_FILE_KEY = "$TAG.form_manager_obj_file"
        val FORM_DRAFT_OBJ_FILE_KEY = "$TAG.form_draft_obj_file"
        val FORM_OBJ_FILE_KEY = "$TAG.form_obj_file"
        private val CURRENT_POSITION_KEY = "$TAG.current_position"
        private val IMAGE_FILE_KEY = "$TAG.image_file"
        private val RESTORE_FIELD_KEY = "$TAG.restore_field"
        private val EDITING_ENTRY_ROW_KEY = "$TAG.editing_entry_row"
        private val SAVE_LABEL_KEY = "$TAG.save_label"
        private val CLEAR_LABEL_KEY = "$TAG.clear_label"
        private val SHOW_BACK_DIALOG_KEY = "$TAG.show_back_dialog"
        val CALLBACK_KEY = "$TAG.callback_key"

        /**
         * Form and submission are stored through SerializableBundleSerializer and read back in
         * restoreForm. showBackDialog is always written, so initArgs never falls back to
         * getBoolean's false default for a bundle built here.
         */
        fun buildArgs(
            workSessionUuid: String?,
            form: ACForm2?,
            submission: ACForm2Submission?,
            uploadUrl: String? = null,
            uploadType: String? = null,
            uploadRequestType: Int = 1,
            saveLabel: String? = null,
            clearLabel: String? = null,
            showBackDialog: Boolean = true
        ): Bundle {
            val bundle = Bundle()

            SerializableBundleSerializer.putSerializable(
                form,
                bundle
            )
            SerializableBundleSerializer.putSerializable(submission, bundle)

            bundle.putString(WORK_SESSION_UUID_KEY, workSessionUuid)
            bundle.putString(UPLOAD_URL_KEY, uploadUrl)
            bundle.putString(UPLOAD_TYPE_KEY, uploadType)
            bundle.putInt(UPLOAD_METHOD_KEY, uploadRequestType)
            bundle.putString(SAVE_LABEL_KEY, saveLabel)
            bundle.putString(CLEAR_LABEL_KEY, clearLabel)
            bundle.putBoolean(SHOW_BACK_DIALOG_KEY, showBackDialog)

            return bundle
        }

        /**
         * Always targets ACGenericForm2Activity itself, not a subclass; callbackKey is added only
         * when it is given.
         */
        fun buildIntent(
            context: Context,
            workSessionUuid: String?,
            form: ACForm2,
            submission: ACForm2Submission?,
            uploadUrl: String? = null,
            uploadType: String? = null,
            uploadRequestType: Int = 1,
            saveLabel: String? = null,
            clearLabel: String? = null,
            showBackDialog: Boolean = true,
            callbackKey: String? = null
        ): Intent {
            val args = buildArgs(
                workSessionUuid,
                form,
                submission,
                uploadUrl,
                uploadType,
                uploadRequestType,
                saveLabel,
                clearLabel,
                showBackDialog
            )

            if (callbackKey != null)
                args.putString(CALLBACK_KEY, callbackKey)

            return Intent(context, ACGenericForm2Activity::class.java)
                .putExtras(args)
        }

        /**
         * Reads back the submission that finishWithSubmission put in the result extras; a null
         * intent gives null.
         */
        fun getSubmissionFromIntent(intent: Intent?): ACForm2Submission? {
            intent ?: return null
            return SerializableBundleSerializer.getSerializable(
                intent.extras,
                ACForm2Submission::class.java
            )
        }
    }
}
