/*
 * Shows education materials and folders in a generic list fragment and sends user actions to
 * EducationMaterialsViewModel. The activity passes the view model class to
 * GenericListFragment.newInstance and then reacts to the view model's event streams: opening a
 * material's detail screen, a long-press rename and delete menu, and finishing. The floating
 * button creates a folder when the user is at the root and otherwise starts SendFilesActivity to
 * add a material. Back presses go to the view model, and the activity calls finish only when
 * mustFinishActivity emits.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.sylerex.eventforlivedata.EventObserver
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListFragment
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.consultation.CaseIdType
import com.calrenex.sanalmikroskopi.consultation.Constant
import com.calrenex.sanalmikroskopi.consultation.ConsultationType
import com.calrenex.sanalmikroskopi.consultation.SendFileType
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationMaterial
import com.calrenex.sanalmikroskopi.consultation.presentation.CaseDetailActivity
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFilesActivity
import com.calrenex.sanalmikroskopi.databinding.EducationMaterialLayoutBinding
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.TelepathBaseAppCompatActivity
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showOptionsDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showTextFieldDialog
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showYesNoDialog

class EducationMaterialsActivity : TelepathBaseAppCompatActivity() {

    private lateinit var dataBinding : EducationMaterialLayoutBinding

    private lateinit var viewModel: EducationMaterialsViewModel
    /**
     * Set by putFragment to the fragment last placed in the container.
     */
    private var currentFragment : Fragment ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel(EducationMaterialsViewModel::class.java)
        dataBinding = DataBindingUtil.setContentView(this,
            R.layout.education_material_layout
        )
        dataBinding.viewModel = viewModel
        // The lifecycle owner lets the layout's LiveData bindings update while this activity is
        // active.
        dataBinding.lifecycleOwner = this
        title = getString(R.string.education_materials)
        enableActionBarBackButton()

        // In the root folder the button creates a folder. Anywhere else it starts adding a
        // material to the current folder.
        dataBinding.eduMatFabBtn.setOnClickListener {
            if (viewModel.isInRootFolder()) {
                createEducationMaterialFolder()
            } else {
                createEducationalMaterial()
            }
        }

        // The data source and adapter helper are passed as class-name strings, along with the view
        // model and item classes, so the fragment can build them itself. Multi-select and the
        // search bar are turned off on GenericFragmentCore.copyConfig before it is passed in.
        val degsFragment = GenericListFragment.newInstance(
            EducationMaterialGDS::class.java.name,
            EducationMaterialGLFAH::class.java.name,
            EducationMaterialsViewModel::class.java,
            EducationMaterial::class.java,
            GenericFragmentCore.copyConfig.apply {
                this.isMultiSelectable = false
                this.searchBarEnabled = false
            })


        putFragment(degsFragment)

        // The event carries an EducationMaterialSimple, which is opened in CaseDetailActivity.
        viewModel.openEduMatLiveData.observe(this , EventObserver {list ->
            openEducationMaterialDetail(list)
        })

        viewModel.mustFinishActivity.observe(this , EventObserver {
            finish()
        })
        // A long press offers Rename and Delete. The dialog index i follows the order of the
        // options array: 0 is rename and 1 is delete.
        viewModel.itemLongPressedLiveData.observe(this, EventObserver { model ->
            val options = arrayOf<CharSequence>(getString(R.string.rename), getString(R.string.delete))
            this.showOptionsDialog(options, "") { i ->
                when (i) {
                    0 -> {
                        // The buffer is handed to the text dialog and read in its callback, so the
                        // typed name reaches renameEduMatListView.
                        val autoCompleteEdittext = StringBuffer()
                        this.showTextFieldDialog(null, autoCompleteEdittext,
                            null, if(model is EducationListModel.EducationMaterialSimple) getString(
                                R.string.enter_edu_mat_name) else getString(R.string.enter_folder_name), true, true,
                            false, 0, {}, {
                                viewModel.renameEduMatListView(model, autoCompleteEdittext.toString())
                            }, null)
                    }

                    1 -> {
                        // A single material gets its own warning. Any model that is not
                        // EducationMaterialSimple gets the folder warning.
                        val message =  if(model is EducationListModel.EducationMaterialSimple) getString(
                            R.string.em_delete_warning) else getString(R.string.em_folder_delete_warning)
                        this.showYesNoDialog(message, {}, {
                            viewModel.deleteEduMatListView(model)
                        })
                    }
                }
            }
        })
    }

    private fun createEducationMaterialFolder() {
        val autoCompleteEdittext = StringBuffer()
        this.showTextFieldDialog(null, autoCompleteEdittext, null, getString(R.string.enter_folder_name), true, true, false, 0,
            {}, {
                viewModel.createEduMatFolder(autoCompleteEdittext.toString())
            }, null)
    }

    /**
     * super is not called, so Back never closes the screen directly. The view model handles it,
     * and finish runs only through mustFinishActivity.
     */
    override fun onBackPressed() {
        viewModel.backButtonPressed()
    }

    private fun putFragment(fragment: Fragment) {
        this.supportFragmentManager
            .beginTransaction()
            .replace(R.id.eduMatFragmentContainerRL, fragment)
            .commitAllowingStateLoss()
        this.currentFragment = fragment
    }

    private fun createEducationalMaterial() {
        // Starts SendFilesActivity for a result in NEW mode as an education material, passing the
        // view model's currentFolderId.
        startActivityForResult(
            Intent(this, SendFilesActivity::class.java).apply {
                putExtra(SendFilesActivity.SEND_MODE_KEY, SendFileType.NEW)
                putExtra(SendFilesActivity.CONS_TYPE_KEY, ConsultationType.EDUCATION_MATERIAL)
                putExtra(SendFilesActivity.FOLDER_ID_KEY, viewModel.currentFolderId)
            }, Constant.NEW_EDUCATION_MATERIAL_REQUEST_CODE)
    }

    private fun openEducationMaterialDetail(educationMaterial: EducationListModel.EducationMaterialSimple) {
        // Opens the detail screen by plain id with the education material consultation type.
        startActivity(
            Intent(this, CaseDetailActivity::class.java).apply {
                putExtra(Constant.CONS_ID_KEY, educationMaterial.id)
                putExtra(Constant.CONS_ID_MODE_KEY, CaseIdType.ID)
                putExtra(Constant.CONS_DETAIL_TYPE_KEY, ConsultationType.EDUCATION_MATERIAL)
            }
        )
    }
}
