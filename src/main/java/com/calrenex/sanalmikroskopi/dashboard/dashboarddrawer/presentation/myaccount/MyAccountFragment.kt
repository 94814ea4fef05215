/*
 * Shows a three-page account screen (group list, student list, balance) in a ViewPager and lets a
 * manager whose usage plan is not BEGINNER invite, remove or re-invite users. onViewCreated builds
 * the two list fragments and their configs, registers them with the pager adapter, and uses a page
 * listener to refresh the options menu. The add-user menu item opens a type dialog, then an e-mail
 * text dialog, whose text is validated and passed to the view model. Row option buttons reach
 * getActionInterface by fragment key, and any successful invite or removal reloads both lists.
 */
package com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.sylerex.genericlistfragment.view.ActionInterfaceInstance
import com.sylerex.genericlistfragment.view.GenericFragmentCore
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.sylerex.genericlistfragment.view.SimpleGenericFragmentHost
import com.sylerex.genericlistfragment.view.SimpleGenericListFragment
import com.sylerex.simpleanimationpopuplibrary.showErrorDialog
import com.sylerex.simpleanimationpopuplibrary.showWarningDialog
import com.calrenex.sanalmikroskopi.R
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.domain.myaccount.model.Student
import com.calrenex.sanalmikroskopi.dashboard.dashboarddrawer.presentation.myaccount.model.StudentGLIW
import com.calrenex.sanalmikroskopi.profile.domain.model.Status
import com.calrenex.sanalmikroskopi.profile.domain.model.UsagePlan
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.ExpertGenericModelWrapper
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.BaseFragment
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.showTextFieldDialog
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID

class MyAccountFragment : BaseFragment(), SimpleGenericFragmentHost {


    /**
     * Resolved lazily through Koin, so it is created on first use.
     */
    private val viewModel by viewModel<MyAccountViewModel>()
    private var myGroupFragment : SimpleGenericListFragment<MinimalExpertForListing>? = null
    private var myStudentFragment : SimpleGenericListFragment<Student>? = null
    private var showAddUserMenuItem = true
    /**
     * Each access calls requireView, so these getters only work while the fragment has a view and
     * throw otherwise.
     */
    private val tabLayout get() = requireView().findViewById<TabLayout>(R.id.tabLayout)
    private val viewPager get() = requireView().findViewById<ViewPager>(R.id.viewPager)

    companion object {
        const val MY_GROUP_TAG = "MY_GROUP_TAG"
        const val MY_STUDENTS_TAG = "MY_STUDENTS_TAG"
        const val STUDENT_TYPE = "student"
        const val DOCTOR_TYPE = "doctor"
        fun newInstance() = MyAccountFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so the options menu callbacks below are called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.my_account_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout.setupWithViewPager(viewPager)

        // The data source class name is passed as the list tag, while MY_GROUP_TAG is the key that
        // getActionInterface later receives for this list.
        val myGroupTag = MyGroupDataSource::class.java.simpleName
        val myGroupDataSourceConfig = GenericFragmentCore.copyConfig
        myGroupDataSourceConfig.options = listOf(getString(R.string.deleteUser))
        // The row options button uses the same manager and plan rule as the add-user menu item in
        // onPrepareOptionsMenu.
        myGroupDataSourceConfig.optsButtonEnabled = AppDataHolder.currentUser.isManager && AppDataHolder.currentUser.usagePlan != UsagePlan.BEGINNER
        myGroupDataSourceConfig.searchBarEnabled = true

        myGroupFragment = SimpleGenericListFragment.newInstance(myGroupTag, myGroupDataSourceConfig, MY_GROUP_TAG)

        val myStudentsTag = MyStudentsDataSource::class.java.simpleName
        val myStudentsDataSourceConfig = GenericFragmentCore.copyConfig
        myStudentsDataSourceConfig.options = listOf(getString(R.string.deleteUser))
        myStudentsDataSourceConfig.optsButtonEnabled = AppDataHolder.currentUser.isManager && AppDataHolder.currentUser.usagePlan != UsagePlan.BEGINNER
        myStudentsDataSourceConfig.searchBarEnabled = true

        myStudentFragment = SimpleGenericListFragment.newInstance(myStudentsTag, myStudentsDataSourceConfig, MY_STUDENTS_TAG)

        val adapter = MyAccountViewPager(childFragmentManager)
        // The order of addFrag calls sets the page indices: group 0, students 1, balance 2, which
        // the page listener's index check depends on.
        myGroupFragment?.let { adapter.addFrag(it, getString(R.string.my_group)) }
        myStudentFragment?.let { adapter.addFrag(it, getString(R.string.my_students)) }
        adapter.addFrag(BalanceFragment.getInstance(), getString(R.string.my_balance))

        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // The balance page (index 2) has no add-user action
                showAddUserMenuItem = position != 2
                // Invalidating makes the system call onPrepareOptionsMenu again, so the new flag
                // takes effect.
                activity?.invalidateOptionsMenu()
            }
        })

        // Both lists are reloaded because an invite or removal may change either of them.
        observeDataHolderAsMainFragment(viewModel.inviteUserLiveData, successBody = {
            myGroupFragment?.reloadData()
            myStudentFragment?.reloadData()
        })

        observeDataHolderAsMainFragment(viewModel.removeUserLiveData, successBody = {
            myGroupFragment?.reloadData()
            myStudentFragment?.reloadData()
        })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The item may be absent from the menu, so the safe call skips it.
        menu.findItem(R.id.addUserToMyGroup)?.apply {
            // Visible only off the balance page, for a manager, and on a plan other than BEGINNER;
            // for example, a manager on page 2 sees no item.
            isVisible = showAddUserMenuItem && AppDataHolder.currentUser.isManager && AppDataHolder.currentUser.usagePlan != UsagePlan.BEGINNER
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.my_account_menu, menu)
    }

    /**
     * The dialog writes the typed text into the StringBuffer, and the OK callback reads it back,
     * trims it and lowercases it before validation, so the addresses sent are lowercase.
     */
    fun askForMailAddresses(userType : String){
        runWithTheDialogHolderActivity {dialogActivity ->
            val textFieldContainer = StringBuffer()
            val tasks = fun() {
                val receiverInfo = textFieldContainer.toString().trim()
                val receiverInfo2 = receiverInfo.toLowerCase()
                validateEmailAddressesAndInvite(receiverInfo2, userType)
            }

            dialogActivity.showTextFieldDialog(
                messageStringBuffer = textFieldContainer,
                title = getString(R.string.invite),
                okBtnString = getString(R.string.addUser),
                hint = getString(R.string.pleaseEnterEmailAdresses),
                onOkButtonClickedCallback = tasks
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.addUserToMyGroup -> {
                // The warning dialog's OK button (expert) invites as DOCTOR_TYPE, and its other
                // button invites as STUDENT_TYPE.
                runWithTheDialogHolderActivity {dialogActivity ->
                    dialogActivity.showWarningDialog(
                        title = null,
                        message = null,
                        messageId = R.string.userTypeWarning,
                        okText = R.string.expert,
                        onOk = { askForMailAddresses(DOCTOR_TYPE) },
                        noTextResId = R.string.student,
                        noCallback = { askForMailAddresses(STUDENT_TYPE) }
                    )
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun validateEmailAddressesAndInvite(inputText: String, userType : String) {
        var valid = true
        val receivers: MutableList<String> = ArrayList()
        if (inputText.contains(",")) {
            // Pieces are trimmed, so spaces around the commas are not checked or sent.
            for (email in inputText.split(",").map { it.trim() }) {
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    receivers.add(email)
                } else {
                    valid = false
                }
            }
        } else if (Patterns.EMAIL_ADDRESS.matcher(inputText).matches()) {
            receivers.add(inputText)
        } else {
            valid = false
        }
        // receivers is only sent when every piece matched, so it is never empty here.
        if (valid) {
            viewModel.inviteUser(receivers, userType)
        } else {
            runWithTheDialogHolderActivity {dialogActivity ->
                dialogActivity.showErrorDialog(
                    message = null,
                    messageId = R.string.invalidReceiverInfo,
                    isCancellable = true
                )
            }
        }
    }

    /**
     * The key is the third argument given to SimpleGenericListFragment.newInstance, so each list
     * gets its own handler.
     */
    override fun <T> getActionInterface(fragmentKey: String): ActionInterfaceInstance<T> = when (fragmentKey) {
        MY_GROUP_TAG -> object : ActionInterfaceInstance<T>() {
            override fun optionsButtonClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                // The cast assumes the group list only holds ExpertGenericModelWrapper items and
                // throws otherwise.
                item as ExpertGenericModelWrapper
                // A DELETED row is re-invited by e-mail with the type matching its list; any other
                // status removes the user by id. The e-mail is asserted non-null, so a DELETED row
                // without one throws.
                if(item.item.status == Status.DELETED) {
                    val email = item.item.email!!
                    viewModel.inviteUser(listOf(email), DOCTOR_TYPE)
                } else {
                    viewModel.removeUser(item.item.id)
                }
            }
        }
        MY_STUDENTS_TAG -> object : ActionInterfaceInstance<T>() {
            override fun optionsButtonClickedFun(position: Int, item: GenericListItemWrapper<T>) {
                // Same rule as the group list, but rows are StudentGLIW and re-invites use
                // STUDENT_TYPE.
                item as StudentGLIW
                if(item.item.status == Status.DELETED) {
                    val email = item.item.email!!
                    viewModel.inviteUser(listOf(email), STUDENT_TYPE)
                } else {
                    viewModel.removeUser(item.item.id)
                }
            }
        }
        else -> object : ActionInterfaceInstance<T>() {}
    }

    override var scopeCreated: Boolean = false
    /**
     * A new random value is generated for each fragment instance.
     */
    override val uniqueScopeId = UUID.randomUUID().toString()
}
