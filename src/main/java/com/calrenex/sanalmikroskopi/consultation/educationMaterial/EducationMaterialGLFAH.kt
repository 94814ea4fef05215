/*
 * Routes the list gestures (tap, cancel, retry and long press) to EducationMaterialsViewModel,
 * passing only the unwrapped list model and ignoring the position. glfHolderViewModel is cast on
 * every call, and the constructor accepts only that view model type, so the cast matches.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial

import com.sylerex.genericlistfragment.view.GenericListFragmentActionHandler
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.model.EducationListModel

class EducationMaterialGLFAH(viewModel: EducationMaterialsViewModel) :
    GenericListFragmentActionHandler<EducationListModel>(viewModel) {
    override fun onItemClicked(
        position: Int,
        item: GenericListItemWrapper<EducationListModel>
    ) {
        (glfHolderViewModel as EducationMaterialsViewModel).onEduMatItemClicked(item.item)
    }

    /**
     * Cancel and retry come from a row's progress controls; the view model decides what happens to
     * the item.
     */
    override fun onCancelProgressButtonClicked(
        position: Int,
        item: GenericListItemWrapper<EducationListModel>
    ) {
        (glfHolderViewModel as EducationMaterialsViewModel).eduMatCancelClicked(item.item)
    }

    override fun onRetryProgressButtonClicked(
        position: Int,
        item: GenericListItemWrapper<EducationListModel>
    ) {
        (glfHolderViewModel as EducationMaterialsViewModel).eduMatRetryClicked(item.item)
    }

    override fun onItemLongPressed(
        position: Int,
        item: GenericListItemWrapper<EducationListModel>
    ) {
        (glfHolderViewModel as EducationMaterialsViewModel).itemLongPressed(item.item)
    }
}
