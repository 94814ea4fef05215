package com.calrenex.sanalmikroskopi.consultation.di

import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import com.calrenex.sanalmikroskopi.consultation.data.service.CaseDownloader
import com.calrenex.sanalmikroskopi.consultation.data.service.FileUploader
import com.calrenex.sanalmikroskopi.consultation.presentation.send.SendFileHolderViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * One ConsultationRepository for the app, since its LiveData are shared by every screen and
 * service; its downloader and uploader work on that same repository.
 */
val consultationModule = module {
    single { ConsultationRepository(androidApplication()) }
    single { CaseDownloader(get(), androidApplication()) }
    single { FileUploader(get(), androidApplication()) }
    viewModel { SendFileHolderViewModel(androidApplication()) }
}
