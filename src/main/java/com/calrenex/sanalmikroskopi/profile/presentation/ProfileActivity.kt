/*
 * Shows a user's profile and, when the profile is the signed-in user's own, lets them edit fields,
 * change the password and replace or remove the profile photo. onCreate resolves which user to
 * show, builds the ViewModel for that id, binds the layout, wires the UI and then asks the server
 * for the profile. Results come back through the ViewModel's live data in onObserveValues, which
 * shows confirmation dialogs and leaves edit mode. Edit mode lives in the ViewModel and is
 * mirrored into isInEditMode, which drives the toolbar menu. Picked photos return through
 * onActivityResult and are uploaded from there.
 */
package com.calrenex.sanalmikroskopi.profile.presentation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.sylerex.cabpresentation.observeDataHolder
import com.sylerex.simpleanimationpopuplibrary.SapDialog
import com.ceylonlabs.imageviewpopup.ImagePopup
import com.github.dhaval2404.imagepicker.ImagePicker
import com.livinglifetechway.quickpermissions_kotlin.runWithPermissions
import com.sha.formvalidator.widget.FormEditText
import com.squareup.picasso.Picasso
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.databinding.ActivityMyProfileBinding
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.KeyboardUtils
import java.io.File
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ProfileActivity : TelepathBaseAppCompatActivity() {
    /**
     * Stays -1 until onCreate sets it; it picks the profile loaded by the ViewModel and the photo
     * shown by showPopupImage.
     */
    private var userId = -1
    /**
     * True only when the shown id equals the stored id of the signed-in user.
     */
    private var isMyProfile: Boolean = false
    private lateinit var viewModel: ProfileViewModel
    private lateinit var dataBinding: ActivityMyProfileBinding
    /**
     * Local copy of the ViewModel's edit mode, read by onPrepareOptionsMenu when the menu is
     * rebuilt.
     */
    private var isInEditMode: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val myId = DbHelper.getUserIdFromSP()

        // When any extras exist, the id is read from KEY_USER_ID; with no extras the activity
        // opens the caller's own profile.
        if (intent?.extras != null) {
            userId = intent.extras!!.getInt(KEY_USER_ID)
        } else {
            userId = myId
        }

        // Example: stored id 42 and extra 42 gives true; extra 7 gives false, which hides the edit
        // action.
        isMyProfile = myId == userId

        // userId must already be set here, because Koin passes it to the ViewModel as its
        // constructor parameter.
        viewModel = getViewModel { parametersOf(userId) }
        onViewModelAttached(viewModel)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_profile)
        dataBinding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData used in the layout expressions refresh the
        // views.
        dataBinding.lifecycleOwner = this

        // Must run after the binding exists, since it uses dataBinding and findViewById on the
        // inflated layout.
        arrangeUI()

        // The fetch starts last, once the binding and all listeners are in place.
        viewModel.getProfileFromServer()
    }

    override fun onObserveValues() {
        super.onObserveValues()

        observeDataHolder(viewModel.uploadProfilePhotoLiveData) {
            it?.let {
                //pp changed
            }
        }

        observeDataHolder(viewModel.getProfileInfoLiveData) {
            it?.let {
                //pp fetched
            }
        }

        observeDataHolder(viewModel.deletePPLiveData) {
            it?.let {
                // After a successful delete the photo falls back to the placeholder drawable.
                dataBinding.imgProfile.setImageResource(R.drawable.ic_person_white_48dp)
            }
        }

        viewModel.isInEditModeLiveData.observe(this, Observer {
            //keep the toolbar actions in sync with the edit mode
            isInEditMode = it
            // Each change rebuilds the menu, so Android calls onPrepareOptionsMenu again with the
            // new mode.
            invalidateOptionsMenu()
        })

        observeDataHolder(viewModel.uploadProfileLiveData) {
            it?.let {
                //profile updated
                currentDialog?.dismiss()
                SapDialog(this).apply {
                    titleText = getString(R.string.done)
                    messageText = getString(R.string.saved)
                    animResource = R.raw.done_anim
                    addPositiveButton(getString(R.string.ok)) { }
                    currentDialog = build().show()
                }
                // A successful save ends edit mode, which in turn updates the toolbar through the
                // observer above.
                viewModel.setEditMode(false)
            }
        }

        observeDataHolder(viewModel.changePasswordLiveData) {
            it?.let {
                //password changed
                currentDialog?.dismiss()
                SapDialog(this).apply {
                    titleText = getString(R.string.done)
                    messageText = getString(R.string.password_changed_successfully)
                    animResource = R.raw.done_anim
                    addPositiveButton(getString(R.string.ok)) { }
                    currentDialog = build().show()
                }
                viewModel.setEditMode(false)
            }
        }
    }

    /**
     * Sets up the toolbar and all click and touch listeners; setTintForApi runs at the end.
     */
    private fun arrangeUI() {
        val actionBar = supportActionBar
        actionBar?.title = getString(R.string.my_profile)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        dataBinding.imgProfile.setOnClickListener {
            showPopupImage()
        }

        dataBinding.myProfileFabMenu.setOnMenuToggleListener { opened: Boolean ->
            if (opened) {
                // Opening the FAB menu hides the soft keyboard.
                KeyboardUtils.hideKeyboard(this)
            }
        }

        dataBinding.myProfileCameraFab.setOnClickListener {
            // Each FAB action first closes the menu, then starts its work.
            dataBinding.myProfileFabMenu.close(true)
            pickCameraImage()
        }

        dataBinding.myProfileChooseGalleryFab.setOnClickListener {
            dataBinding.myProfileFabMenu.close(true)
            pickGalleryImage()
        }

        dataBinding.myProfileDeleteProfilePhotoFab.setOnClickListener {
            dataBinding.myProfileFabMenu.close(true)
            deleteImage()
        }

        dataBinding.myProfileBaseSv.setOnTouchListener { _, _ ->
            dataBinding.myProfileFabMenu.close(true)
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls while
            // the menu closes.
            false
        }

        dataBinding.changePasswordButton.setOnClickListener {
            currentDialog?.dismiss()
            currentDialog = ChangePasswordDialog(this).show { currentPass, newPass ->
                if (currentPass != null && newPass != null) {
                    dataBinding.viewModel?.changePassword(currentPass, newPass)
                }
            }
        }

        setTintForApi()
    }

    /**
     * Gives the title field the accent-tinted android icon and the other form fields their own
     * tinted icons through setTintForApiCore.
     */
    private fun setTintForApi() {
        // İkonları vurgu rengiyle boya
        val drawableAndroid = ContextCompat.getDrawable(this, R.drawable.ic_android_black_24dp)
        if (drawableAndroid != null) {
            DrawableCompat.setTint(
                drawableAndroid,
                ContextCompat.getColor(this, R.color.colorAccent)
            )

            findViewById<FormEditText>(R.id.txtTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAndroid, null, null, null)
        }

        // txtSurname appears twice; setTintForApiCore runs for both pairs in order, so the account
        // box icon is the one it ends with.
        listOf<Pair<EditText, Int>>(
            findViewById<FormEditText>(R.id.txtSurname) to R.drawable.ic_account_circle_white_24dp,
            findViewById<FormEditText>(R.id.txtName) to R.drawable.ic_account_box_white_24dp,
            findViewById<FormEditText>(R.id.txtSurname) to R.drawable.ic_account_box_white_24dp,
            findViewById<FormEditText>(R.id.txtMail) to R.drawable.ic_contact_mail_white_24dp,
            findViewById<FormEditText>(R.id.txtPhone) to R.drawable.ic_contact_phone_white_24dp,
            findViewById<FormEditText>(R.id.txtDescription) to R.drawable.ic_contacts_white_24dp
        ).forEach {e->
            setTintForApiCore(e.first, e.second)
        }
    }

    /**
     * Tints the given drawable with the accent color using SRC_IN, so the icon keeps its shape but
     * takes only the accent color, and places it at the start side of the field.
     */
    private fun setTintForApiCore(et: EditText, drawable: Int) {
        val drawableAndroid = ContextCompat.getDrawable(this, drawable)
        if (drawableAndroid != null) {
            DrawableCompat.setTint(
                drawableAndroid,
                ContextCompat.getColor(this, R.color.colorAccent)
            )
            DrawableCompat.setTintMode(drawableAndroid, PorterDuff.Mode.SRC_IN)

            et.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAndroid, null, null, null)
        }
    }

    /**
     * Opens the full-size photo of userId in a popup, loading it through a Picasso instance built
     * on each tap with the client's downloader.
     */
    private fun showPopupImage(){
        val imagePopup = ImagePopup(this)

        val oldClient = RetrofitTelepathClient.getClientForPicasso()

        val picassoInstanceForImagePath = Picasso.Builder(this)
            .downloader(oldClient).build()

        val fullSizeStringPath = NetworkHelper.getExpertPPPathFullSizeFromId(userId)
        imagePopup.initiatePopupWithPicassoInstance(picassoInstanceForImagePath, fullSizeStringPath).viewPopup()
    }

    /**
     * The picker starts only after CAMERA and WRITE_EXTERNAL_STORAGE are granted; its result
     * arrives in onActivityResult. compress(1024) caps the file size in kilobytes.
     */
    fun pickCameraImage() = runWithPermissions(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) {
        ImagePicker.with(this)
            .cameraOnly()
            //Crop image(Optional), Check Customization for more option
            .crop()
            .compress(1024)
            //Final image resolution will be less than 1080 x 1080
            .maxResultSize(1080, 1080)
            .start()
    }

    /**
     * Gallery picking only needs READ_EXTERNAL_STORAGE; the result path is the same as for the
     * camera.
     */
    fun pickGalleryImage() = runWithPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) {
        ImagePicker.with(this)
            .galleryOnly()
            //Crop image(Optional), Check Customization for more option
            .crop()
            .compress(1024)
            //Final image resolution will be less than 1080 x 1080
            .maxResultSize(1080, 1080)
            .start()
    }

    /**
     * Asks for confirmation first; the ViewModel does the delete, and the deletePPLiveData
     * observer resets the image.
     */
    fun deleteImage() {
        currentDialog?.dismiss()
        SapDialog(this).apply {
            titleText = getString(R.string.warning)
            messageText = getString(R.string.sure_to_remove_pp)
            addPositiveButton(getString(R.string.delete)) {
                viewModel.deletePP()
            }
            addNegativeButton(getString(R.string.cancel)) { }
            currentDialog = build().show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.my_profile_toolbar_menu, menu)
        return true
    }

    /**
     * In edit mode cancel and save are shown and edit is hidden; outside it only edit is shown. On
     * another user's profile edit is always hidden, so the menu offers no way into edit mode.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val cancel = menu.findItem(R.id.action_my_profile_cancel)
        val edit = menu.findItem(R.id.action_my_profile_edit)
        val save = menu.findItem(R.id.action_my_profile_save)

        cancel.isVisible = isInEditMode
        edit.isVisible = !isInEditMode
        save.isVisible = isInEditMode

        if(!isMyProfile){
            edit.isVisible = false
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow behaves like the back button.
            android.R.id.home -> onBackPressed()
            R.id.action_my_profile_cancel -> {
                viewModel.setEditMode(false)
                // Cancel both leaves edit mode and restores the values from before editing.
                viewModel.rollbackFormChanges()
                //re-validate the form once the rolled back values are bound
                Handler().postDelayed({
                    // The 500 ms delay gives data binding time to push the restored values into
                    // the fields, so validation checks them rather than the edited text.
                    dataBinding.profileForm.validate()
                }, 500)
            }
            R.id.action_my_profile_edit -> viewModel.setEditMode(true)
            R.id.action_my_profile_save -> {
                validateFormAndSave()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true; any other item falls through to the superclass.
        return true
    }

    private fun validateFormAndSave() {
        // An invalid form shows no dialog; the save request is sent only after validation passes
        // and the user confirms.
        var isValid = dataBinding.profileForm.validate()
        if (isValid) {
            currentDialog?.dismiss()
            SapDialog(this).apply {
                titleText = getString(R.string.warning)
                messageText = getString(R.string.sure_to_update_prf)
                animResource = R.raw.warning_anim
                addPositiveButton(getString(R.string.save)) {
                    viewModel.saveProfile()
                }
                addNegativeButton(getString(R.string.cancel)) { }
                currentDialog = build().show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success the preview is shown from the returned URI at once, before the upload
        // finishes.
        if (resultCode == Activity.RESULT_OK) {
            val fileUri = data?.data
            dataBinding.imgProfile.setImageURI(fileUri)

            val file: File? = ImagePicker.getFile(data)
            ImagePicker.getFilePath(data)

            // The upload is requested only when a file could be resolved from the result.
            if (file != null) {
                viewModel.uploadProfilePhoto(file)
            }
        } else {
            // Picker errors are shown as a toast; a cancelled pick does nothing.
            if (resultCode == ImagePicker.RESULT_ERROR) {
                Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
            }
        }

    }

    companion object {
        /**
         * Extra key callers use to pass the id of the user whose profile should open.
         */
        const val KEY_USER_ID = "KEY_USER_ID"
    }
}
