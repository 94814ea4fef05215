/*
 * Exposes the consultation repository's local case files as a live list of wrapped telepath files,
 * by mapping each value that source emits to its data property.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreFeatures.backgroundOperations.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.sylerex.genericlistfragment.view.GenericListItemWrapper
import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.tpCore.coreData.DataSource
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile

class TelepathFilesLiveDataDataSource(private val consultationRepository: ConsultationRepository)  :
    DataSource.RamDataSource.FetchRamPlainDataSource<LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>>> {


    override fun fetch(): LiveData<ArrayList<GenericListItemWrapper<TelepathFile>>> {

      // Transformations.map makes a new LiveData on every fetch call, and the lambda reruns on
      // each source emission, but only while the result has an active observer.
      return Transformations.map(consultationRepository.localCaseFilesMutableLiveData){
          it.data
      }
    }
}
